/*
 * Runnable that initialises the Google Mobile Ads SDK with the LauncherApp as context, and passes
 * an AdsInitListener to receive the completion callback.
 */
package tasks;

import com.calroro.background.LauncherApp;
import com.google.android.gms.ads.MobileAds;

import app.wallpaper2.AdsInitListener;

/**
 * Start-up work of the application, run off the main thread: initialises the ads SDK.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final LauncherApp app;

    public RunnableTask(int kind, LauncherApp app) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final void run() {
        MobileAds.initialize(app, new AdsInitListener());
    }
}
