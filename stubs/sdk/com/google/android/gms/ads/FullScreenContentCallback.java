// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no real ads are loaded or shown.
package com.google.android.gms.ads;

/** Events of a full-screen ad; each does nothing unless overridden. */
public class FullScreenContentCallback {
    /**
     * The SDK's class also has onAdImpression and onAdClicked, which this one lacks.
     */
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
