/*
 * Handles full-screen events for interstitial ads in the home and wallpaper screens, where mode
 * says what owner is. Mode 1 means the WallpaperDetailActivity itself, while 0, 2 and 3 mean an
 * AdLoadCallback whose owner is a HomeActivity, WallpaperDetailActivity or WallpapersActivity.
 * Showing the ad clears the activity's interstitialAd field in every mode. Dismissal and a failed
 * show also clear it for modes 1 to 3, and mode 1 closes its activity as well.
 */
package app.callbacks;

import com.calroro.activities.HomeActivity;
import com.calroro.background.WallpaperDetailActivity;
import com.calroro.background.WallpapersActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class WallpaperAdCallback extends FullScreenContentCallback {
    public final int mode;
    /**
     * Each handler's casts assume owner matches mode; a mismatch throws ClassCastException.
     */
    public final Object owner;

    public WallpaperAdCallback(int mode, Object owner) { this.mode = mode; this.owner = owner; }

    @Override public void onAdDismissedFullScreenContent() {
        switch (mode) {
            case 0: // AdLoadCallback wrapping HomeActivity
                // On dismissal, mode 0 leaves the field alone, since onAdShowedFullScreenContent
                // already cleared it when the ad appeared.
                break;
            case 1: // WallpaperDetailActivity
                ((WallpaperDetailActivity) owner).interstitialAd = null;
                ((WallpaperDetailActivity) owner).finish();
                break;
            case 2: // AdLoadCallback wrapping WallpaperDetailActivity
                ((WallpaperDetailActivity)
                        ((AdLoadCallback) owner).owner).interstitialAd = null;
                break;
            default: // AdLoadCallback wrapping WallpapersActivity
                ((WallpapersActivity)
                        ((AdLoadCallback) owner).owner).interstitialAd = null;
                break;
        }
    }
    @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (mode) {
            case 1: ((WallpaperDetailActivity) owner).interstitialAd = null; ((WallpaperDetailActivity) owner).finish(); break;
            case 2: ((WallpaperDetailActivity) ((AdLoadCallback) owner).owner).interstitialAd = null; break;
            case 3: ((WallpapersActivity) ((AdLoadCallback) owner).owner).interstitialAd = null; break;
            // Mode 0 and unknown modes fall through to the base class handler and leave the field
            // as it is.
            default: super.onAdFailedToShowFullScreenContent(adError); break;
        }
    }
    @Override public void onAdShowedFullScreenContent() {
        switch (mode) {
            case 0: ((HomeActivity) ((AdLoadCallback) owner).owner).interstitialAd = null; break;
            case 1: ((WallpaperDetailActivity) owner).interstitialAd = null; break;
            case 2: ((WallpaperDetailActivity) ((AdLoadCallback) owner).owner).interstitialAd = null; break;
            default: ((WallpapersActivity) ((AdLoadCallback) owner).owner).interstitialAd = null; break;
        }
    }
}
