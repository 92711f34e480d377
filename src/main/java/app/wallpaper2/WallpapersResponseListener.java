/*
 * Stores each fetched wallpaper page in the activity's cache under its key, then hands parsing to
 * the activity's executor as a WallpapersPageTask, passing the forceRefresh flag through.
 */
package app.wallpaper2;

import com.android.volley.Response;
import com.calroro.background.WallpapersActivity;

// Listener for successful wallpaper list fetches
public final class WallpapersResponseListener implements Response.Listener<String> {
    public final WallpapersActivity activity;
    public final String cacheKey;
    public final boolean forceRefresh;

    public WallpapersResponseListener(WallpapersActivity activity, String cacheKey, boolean forceRefresh) {
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void onResponse(String response) {
        WallpapersActivity activity = this.activity;
        activity.cacheResponse(cacheKey, response);
        // If the executor is missing or shut down, the page is cached but not processed.
        if (activity.executor != null && !activity.executor.isShutdown()) {
            activity.executor.execute(new WallpapersPageTask(activity, response, forceRefresh));
        }
    }
}
