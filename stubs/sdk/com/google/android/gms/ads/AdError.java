// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no real ads are loaded or shown.
package com.google.android.gms.ads;

/** Why an ad failed; the app only passes it on. */
public class AdError {
}
