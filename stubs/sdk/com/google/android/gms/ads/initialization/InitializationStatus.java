// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no real ads are loaded or shown.
package com.google.android.gms.ads.initialization;

/** The outcome of MobileAds.initialize; the app does not read it. */
public final class InitializationStatus {
}
