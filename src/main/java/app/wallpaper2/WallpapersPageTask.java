/*
 * Runs in two stages: the JSON is parsed on whatever thread runs this task, then the result is
 * posted to the activity's mainHandler, where the list, paging state and views are changed.
 * Because all state changes happen on the main thread, WallpapersScrollListener sees a consistent
 * loading, fetchDone and offset. A parse failure is treated like an empty page.
 */
package app.wallpaper2;

import android.view.View;

import com.calroro.background.WallpapersActivity;
import com.calroro.entity.WallpapersResponse;
import com.google.gson.Gson;

/**
 * Parses one page of wallpapers off the main thread, then adds it to the grid on the main thread.
 * A page that is not silent starts the list afresh; a silent one is appended.
 */
public final class WallpapersPageTask implements Runnable {
    public final WallpapersActivity activity;
    public final String json;
    public final boolean silent;

    public WallpapersPageTask(WallpapersActivity activity, String json, boolean silent) {
        this.activity = activity;
        this.json = json;
        this.silent = silent;
    }

    @Override
    public final void run() {
        WallpapersResponse parsed = null;
        try {
            parsed = new Gson().fromJson(json, WallpapersResponse.class);
        } catch (Exception e) {
            // A bad body leaves parsed null, which the main-thread step reads as the end of
            // paging.
            e.printStackTrace();
        }
        final WallpapersResponse response = parsed;
        activity.mainHandler.post(() -> {
            if (!silent) {
                // Clearing comes first, so a fresh load that returns nothing leaves an empty grid.
                activity.wallpapers.clear();
            }
            // No page, an empty page or no has_more ends paging.
            if (response == null || response.data == null || response.data.isEmpty()) {
                activity.fetchDone = true;
            } else {
                activity.wallpapers.addAll(response.data);
                // Example: offset 20 and a page of 20 items gives offset 40 for the next request.
                activity.offset += response.data.size();
                // A page without pagination data also ends paging.
                activity.fetchDone = response.pagination == null || !response.pagination.hasMore;
            }
            // Cleared on every outcome, so the scroll listener can start the next load.
            activity.loading = false;
            if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
            if (activity.wallpapersView != null) activity.wallpapersView.setVisibility(View.VISIBLE);
            // A full refresh, because a fresh load may have replaced the whole list.
            activity.wallpapersAdapter.notifyDataSetChanged();
        });
    }
}
