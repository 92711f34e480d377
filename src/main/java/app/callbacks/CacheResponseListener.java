/*
 * Handles a successful Volley response for LauncherGridActivity. It hides the progress view,
 * stores the JSON text and the time it arrived in the activity's preference cache, then hands the
 * text to a BackgroundTask on the activity's executor.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.Response;
import com.calroro.activities.LauncherGridActivity;

import prefs.PrefsManager;
import tasks.BackgroundTask;

public final class CacheResponseListener implements Response.Listener {
    public final LauncherGridActivity activity;

    public CacheResponseListener(LauncherGridActivity a) { this.activity = a; }

    @Override public void onResponse(Object response) {
        String jsonStr = (String) response;
        LauncherGridActivity a = activity;
        a.loadingProgress.setVisibility(View.GONE);
        PrefsManager cache = a.launcherCache;
        String dataKey = PrefsManager.dataKey();
        String timestampKey = PrefsManager.timestampKey();
        // The timestamp is in milliseconds since the epoch; apply() below commits the edit
        // asynchronously, so the UI thread does not wait on the disk.
        long now = System.currentTimeMillis();
        // Cache the response together with the time it was received
        ((SharedPreferences) cache.preferences).edit()
                .putString(dataKey, jsonStr).putLong(timestampKey, now).apply();
        // Submitting to a shut-down executor throws RejectedExecutionException, so the task is
        // skipped once the executor is gone, while the cache write above still happens.
        if (a.executor != null && !a.executor.isShutdown()) {
            a.executor.execute(
                new BackgroundTask(a, jsonStr, 6, false));
        }
    }
}
