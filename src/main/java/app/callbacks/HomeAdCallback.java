/*
 * Handles full-screen events for HomeActivity's interstitial ad, where mode picks the screen to
 * open after the ad: 0 opens LauncherGridActivity and any other value opens PreviewThemeActivity.
 * Navigation happens whether the ad is dismissed or fails to show, but only a dismissal also
 * starts loading the next ad.
 */
package app.callbacks;

import android.content.Intent;

import com.calroro.activities.HomeActivity;
import com.calroro.activities.LauncherGridActivity;
import com.calroro.activities.PreviewThemeActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class HomeAdCallback extends FullScreenContentCallback {
    public final int mode;
    public final HomeActivity activity;

    public HomeAdCallback(HomeActivity a, int mode) {
        this.activity = a;
        this.mode = mode;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (mode) {
            case 0:
                // The intent for mode 0 uses the activity's own activity field as its context,
                // while the other mode uses the HomeActivity itself.
                activity.startActivity(new Intent(activity.activity, LauncherGridActivity.class));
                activity.loadInterstitialAd();
                break;
            default:
                activity.startActivity(new Intent(activity, PreviewThemeActivity.class));
                activity.loadInterstitialAd();
                break;
        }
    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (mode) {
            case 0: activity.interstitialAd = null; activity.startActivity(new Intent(activity.activity, LauncherGridActivity.class)); break;
            default: activity.interstitialAd = null; activity.startActivity(new Intent(activity, PreviewThemeActivity.class)); break;
        }
    }
    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the field as soon as the ad is on screen stops the same single-use ad from
        // being shown again.
        switch (mode) {
            case 0: activity.interstitialAd = null; break;
            default: activity.interstitialAd = null; break;
        }
    }
}
