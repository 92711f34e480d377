// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no real ads are loaded or shown.
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError extends AdError {
}
