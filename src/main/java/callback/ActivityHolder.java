/*
 * Plain holder: the activity is typed as Object, so readers must cast it.
 */
package callback;

/**
 * Holds the activity that the set-wallpaper dialog works on.
 */
public final class ActivityHolder {
    public final int kind;
    public final Object activity;

    public ActivityHolder(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
