/*
 * Parses launcher-list JSON with Gson on whatever thread runs it, then posts the result to the
 * activity's main thread, where the activity's launchers list and adapter are refilled. The work
 * is split this way because run() may execute off the main thread, while views and the adapter
 * must only be touched on it.
 */
package tasks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calroro.activities.LauncherGridActivity;
import com.calroro.entity.LauncherResponse;
import com.google.gson.Gson;
import com.theme.redmagic8.computer.theme.R;

/**
 * kind 6: parses a LauncherResponse off the main thread, then fills the launcher grid on it.
 * fromCache is true when the JSON came from the cache, where the loading indicator is still shown.
 */
public final class BackgroundTask implements Runnable {
    public final LauncherGridActivity activity;
    public final String json;
    public final int kind;
    public final boolean fromCache;

    public BackgroundTask(LauncherGridActivity activity, String json, int kind, boolean fromCache) {
        this.activity = activity;
        this.json = json;
        this.kind = kind;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        LauncherResponse response = null;
        try {
            response = new Gson().fromJson(json, LauncherResponse.class);
        } catch (Exception e) {
            // Any parse failure, malformed JSON included, is logged and leaves response null,
            // which fillGrid turns into the error toast.
            Log.e("BackgroundTask", "Launcher list parse failed", e);
        }
        // The lambda cannot capture response because it is reassigned, so a final copy is taken.
        final LauncherResponse parsed = response;
        activity.runOnUiThread(() -> fillGrid(parsed));
    }

    /** Main thread. A missing, failed or empty-data response shows the error toast instead. */
    public void fillGrid(LauncherResponse response) {
        // Hidden before the result check, so a failed cached load still clears the indicator; when
        // fromCache is false, this method leaves the indicator as it is.
        if (fromCache) activity.loadingProgress.setVisibility(View.GONE);
        if (response == null || !response.isSuccess() || response.getData() == null) {
            Toast.makeText(activity, R.string.failed_to_load_data, Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing before addAll replaces the list rather than appending to it, so a reload never
        // duplicates rows.
        activity.launchers.clear();
        activity.launchers.addAll(response.getData());
        activity.adapter.notifyDataSetChanged();
    }
}
