/*
 * Mutable holder of scrollbar geometry for one RecyclerView; the fields are public and written
 * directly, and only changes of state go through setState.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/** Scrollbar state of a RecyclerView, updated by ui.theme.ScrollListener as it scrolls. */
public class ScrollbarController {
    public RecyclerView recyclerView;
    /** 0 idle (no bar needed), 1 bars shown. */
    public int state;
    public int minimumRange;
    public int viewHeight;
    public int viewWidth;
    public boolean needVerticalBar;
    public boolean needHorizontalBar;
    public int verticalThumbCenterY;
    public int verticalThumbHeight;
    public int horizontalThumbCenterX;
    public int horizontalThumbWidth;

    /**
     * Stores the state, then invalidates the view so the next draw uses it; recyclerView must be
     * set before the first call.
     */
    public void setState(int state) {
        this.state = state;
        recyclerView.invalidate();
    }
}
