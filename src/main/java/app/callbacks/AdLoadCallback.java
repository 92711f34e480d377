/*
 * Receives the result of an interstitial ad load for one of three activities, chosen by mode, and
 * writes the loaded ad or null into that activity's interstitialAd field. A loaded ad gets a
 * WallpaperAdCallback that holds this object, so later show events reach the same activity through
 * owner.
 */
package app.callbacks;

import com.calroro.activities.HomeActivity;
import com.calroro.background.WallpaperDetailActivity;
import com.calroro.background.WallpapersActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    /**
     * 0 means HomeActivity, 1 means WallpaperDetailActivity and any other value means
     * WallpapersActivity; owner must be of that class or the casts below throw ClassCastException.
     */
    public final int mode;
    public final AppCompatActivity owner;

    public AdLoadCallback(AppCompatActivity owner, int mode) { this.mode = mode; this.owner = owner; }

    @Override public void onAdLoaded(InterstitialAd ad) {
        // Load modes 0, 1 and other map to WallpaperAdCallback modes 0, 2 and 3, and each of those
        // unwraps this callback to reach its activity.
        switch (mode) {
            case 0: ((HomeActivity) owner).interstitialAd = ad; ((HomeActivity) owner).interstitialAd.setFullScreenContentCallback(new WallpaperAdCallback(0, this)); break;
            case 1: ((WallpaperDetailActivity) owner).interstitialAd = ad; ((WallpaperDetailActivity) owner).interstitialAd.setFullScreenContentCallback(new WallpaperAdCallback(2, this)); break;
            default: ((WallpapersActivity) owner).interstitialAd = ad; ((WallpapersActivity) owner).interstitialAd.setFullScreenContentCallback(new WallpaperAdCallback(3, this)); break;
        }
    }
    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (mode) {
            case 0: ((HomeActivity) owner).interstitialAd = null; break;
            case 1: ((WallpaperDetailActivity) owner).interstitialAd = null; break;
            default: ((WallpapersActivity) owner).interstitialAd = null; break;
        }
    }
}
