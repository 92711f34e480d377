/*
 * Returns a span of 6 for items whose adapter view type is a multiple of 6, and a span of 1 for
 * every other item.
 */
package app.callbacks;

import com.calroro.activities.HomeActivity;

public final class GridSpanLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
    public final int itemCount;
    public final HomeActivity activity;

    public GridSpanLookup(HomeActivity a, int count) { this.activity = a; this.itemCount = count; }

    // Span size for the given position
    @Override
    public int getSpanSize(int position) {
        // Positions outside 0 to itemCount-1 never reach the adapter and get 1. For example, view
        // type 0 or 12 gives 6, and type 7 gives 1.
        if (position >= 0 && position < itemCount
                && activity.adapter.getItemViewType(position) % 6 == 0) return 6;
        return 1;
    }
}
