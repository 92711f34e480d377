/*
 * Registered enabled through super(true), so it takes every back press while it stays registered,
 * and it ends the ThemesActivity it was given by calling finish.
 */
package app.callbacks;

import androidx.activity.OnBackPressedCallback;

import com.calroro.activities.ThemesActivity;

/** Back-press callback of the themes screen: back finishes the activity. */
public final class ThemesBackCallback extends OnBackPressedCallback {
    public final ThemesActivity activity;
    public final int kind;

    public ThemesBackCallback(ThemesActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finish();
    }
}
