// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no real ads are loaded or shown.
package com.google.android.gms.ads;

/** An ad request; it carries nothing here. */
public class AdRequest {
    public static class Builder {
        /**
         * Builds an empty request here; the SDK's builder also takes keywords and other targeting
         * options.
         */
        public AdRequest build() { return new AdRequest(); }
    }
}
