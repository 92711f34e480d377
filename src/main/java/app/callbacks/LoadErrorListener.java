/*
 * Handles a failed Volley request for LauncherGridActivity by hiding the progress view, telling
 * the user with a short toast and logging the error message under the activity's tag.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calroro.activities.LauncherGridActivity;
import com.theme.redmagic8.computer.theme.R;

public final class LoadErrorListener implements Response.ErrorListener {
    public final LauncherGridActivity activity;

    public LoadErrorListener(LauncherGridActivity a) { this.activity = a; }

    @Override public void onErrorResponse(VolleyError volleyError) {
        LauncherGridActivity a = activity;
        a.loadingProgress.setVisibility(View.GONE);
        // The toast is skipped while the activity is finishing, because the user is already
        // leaving; the log line is written either way.
        if (!a.isFinishing())
            Toast.makeText(a, R.string.failed_to_load_data, Toast.LENGTH_SHORT).show();
        Log.e("LauncherGridActivity", "Error: " + volleyError.getMessage());
    }
}
