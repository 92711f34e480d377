/*
 * UI-thread step of WallpaperSetTask that hides the spinner of the activity the task holds.
 */
package app.wallpaper2;

import android.view.View;

/**
 * UI-thread end of the launcher-only apply: the launcher copy is saved, so the spinner goes at
 * once. onPostExecute then reports the success.
 */
public final class HideProgressTask implements Runnable {
    public final int kind;
    public final WallpaperSetTask task;

    public HideProgressTask(int kind, WallpaperSetTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        // The spinner is touched only when the activity has one bound.
        if (task.activity.progressBar != null) task.activity.progressBar.setVisibility(View.GONE);
    }
}
