/*
 * Immutable pair: both fields are final, set only in the constructor, and not checked for null.
 */
package callback;

import android.app.Activity;

/**
 * Pairs an activity with the callback object that its dialog reads back.
 */
public final class ActivityCallback {
    public final Activity activity;
    public final Object callback;

    public ActivityCallback(Activity activity, Object callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
