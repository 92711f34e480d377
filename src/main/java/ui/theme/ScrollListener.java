/*
 * One RecyclerView scroll listener that plays two roles, chosen by kind. With kind 0 the target is
 * a ThemeListFragment, and a downward scroll near the end of the grid asks it for the next page.
 * Any other kind treats the target as a ScrollbarController and recomputes which bars it needs,
 * their thumb positions and sizes, and its state. The target is cast on every callback, so kind
 * and target type must match or a ClassCastException is thrown.
 */
package ui.theme;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.ScrollbarController;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollListener(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        switch (this.kind) {
            case 0: {
                // loads the next page when scrolling down near the end of the grid
                final ThemeListFragment themeListFragment = (ThemeListFragment) this.target;
                // The loading and endReached checks mirror the ones in loadNextPage and avoid
                // computing positions while a fetch is pending or after the last page.
                if (dy > 0) {
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager && !themeListFragment.loading && !themeListFragment.endReached) {
                        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        final int childCount = gridLayoutManager.getChildCount();
                        final int itemCount = gridLayoutManager.getItemCount();
                        // Example with 20 items, first visible position 12 and 8 children laid
                        // out: 12 + 8 = 20 >= 20, so the next page is requested.
                        if (gridLayoutManager.findFirstVisibleItemPosition() + childCount >= itemCount) {
                            themeListFragment.loadNextPage();
                        }
                    }
                }
                return;
            }
            default: {
                // recomputes which scrollbars are needed and where their thumbs sit
                final ScrollbarController scroller = (ScrollbarController) this.target;
                final int horizontalOffset = recyclerView.computeHorizontalScrollOffset();
                final int verticalOffset = recyclerView.computeVerticalScrollOffset();
                final int minimumRange = scroller.minimumRange;
                final int verticalRange = scroller.recyclerView.computeVerticalScrollRange();
                final int height = scroller.viewHeight;
                // A bar is needed only when the content is longer than the view and the view is at
                // least minimumRange pixels long on that axis. For example, a range of 3000 with
                // height 1000 needs a vertical bar if minimumRange is 1000 or less.
                scroller.needVerticalBar = verticalRange - height > 0 && height >= minimumRange;
                final int horizontalRange = scroller.recyclerView.computeHorizontalScrollRange();
                final int width = scroller.viewWidth;
                final boolean needHorizontal = horizontalRange - width > 0 && width >= minimumRange;
                scroller.needHorizontalBar = needHorizontal;
                final boolean needVertical = scroller.needVerticalBar;
                // With no bar needed the controller falls back to state 0. Otherwise it moves to
                // state 1 only from 0 or 1, so any other state is kept.
                if (!needVertical && !needHorizontal) {
                    if (scroller.state != 0) {
                        scroller.setState(0);
                    }
                } else {
                    if (needVertical) {
                        final float size = height;
                        // The thumb center maps the viewport center onto the track: height 1000,
                        // offset 500 and range 4000 give (500 + 500) * 1000 / 4000 = 250. The
                        // thumb length is height² / range in integer math, here 250, capped at the
                        // full height.
                        scroller.verticalThumbCenterY = (int) ((size / 2.0F + verticalOffset) * size / verticalRange);
                        scroller.verticalThumbHeight = Math.min(height, height * height / verticalRange);
                    }
                    if (scroller.needHorizontalBar) {
                        final float size = width;
                        scroller.horizontalThumbCenterX = (int) ((size / 2.0F + horizontalOffset) * size / horizontalRange);
                        scroller.horizontalThumbWidth = Math.min(width, width * width / horizontalRange);
                    }
                    final int state = scroller.state;
                    if (state == 0 || state == 1) {
                        scroller.setState(1);
                    }
                }
                return;
            }
        }
    }
}
