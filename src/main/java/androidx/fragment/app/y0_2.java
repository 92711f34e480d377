package androidx.fragment.app;

/**
 * Holds the activity that the set-wallpaper dialog works on.
 */
public final class y0_2 {
    public final int kind;
    public final Object n;

    public y0_2(int kind, Object n) {
        this.kind = kind;
        this.n = n;
    }
}
