/*
 * Watches the wallpaper grid and triggers a silent, appending load through activity.loadWallpapers
 * for the current category. It acts only on downward scrolls while loading is clear and fetchDone
 * is false; WallpapersPageTask resets both flags when a page lands.
 */
package app.wallpaper2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.background.WallpapersActivity;

/**
 * Scroll listener of the wallpaper grid: near the end of the grid, while scrolling down, it loads
 * the next 20 wallpapers silently, unless a load is running or every page has been fetched.
 */
public final class WallpapersScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final WallpapersActivity activity;
    public final LinearLayoutManager layoutManager;

    public WallpapersScrollListener(int kind, WallpapersActivity activity, LinearLayoutManager layoutManager) {
        this.kind = kind;
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // onScrolled fires many times per gesture; the loading check skips requests while one is
        // still running.
        if (dy > 0 && !activity.loading && !activity.fetchDone) {
            int childCount = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();
            // Example: first visible 14 plus 6 visible children against 20 items gives 20 >= 20,
            // so the next page loads.
            if (layoutManager.findFirstVisibleItemPosition() + childCount >= itemCount) {
                activity.loadWallpapers(activity.selectedCategory, true);
            }
        }
    }
}
