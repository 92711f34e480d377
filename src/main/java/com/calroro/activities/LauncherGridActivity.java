/*
 * Shows launchers in a two-column grid backed by the launchers list. onCreate either hands a
 * cached copy to BackgroundTask on a single-thread executor or sends an authenticated GET tagged
 * with TAG, whose answer goes to CacheResponseListener and whose errors go to LoadErrorListener.
 * onDestroy cancels by that tag and stops the executor, so no late result reaches a destroyed
 * screen.
 */
package com.calroro.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.calroro.background.LauncherApp;
import com.theme.redmagic8.computer.theme.R;

import app.callbacks.AuthStringRequest;
import app.callbacks.CacheResponseListener;
import app.callbacks.LoadErrorListener;
import app.launcher.LauncherAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.PrefsManager;
import tasks.BackgroundTask;

/**
 * Grid of launchers to apply a theme in. The list comes from the API and is cached for a day;
 * BackgroundTask parses it off the main thread and fills the grid.
 */
public class LauncherGridActivity extends AppCompatActivity {
    public static final String TAG = "LauncherGridActivity";
    public ProgressBar loadingProgress;
    public PrefsManager launcherCache;
    public ExecutorService executor;
    public RecyclerView launchersView;
    /**
     * Final, so the list handed to LauncherAdapter in onCreate is always the one this field names.
     */
    public final ArrayList launchers = new ArrayList();
    public LauncherAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_launcher_grid);
        Window window = getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        loadingProgress = findViewById(R.id.pb_launchers);
        launchersView = findViewById(R.id.rv_launchers);
        // Two columns.
        launchersView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new LauncherAdapter(this, launchers);
        launchersView.setAdapter(adapter);
        // Must exist before a cache hit is handed to it below.
        executor = Executors.newSingleThreadExecutor();
        launcherCache = new PrefsManager(getSharedPreferences("launcher_cache", Context.MODE_PRIVATE));

        SharedPreferences prefs = launcherCache.preferences;
        String cached = prefs.getString(PrefsManager.dataKey(), null);
        // A missing timestamp reads as 0, so the copy counts as stale: now minus 0 is far more
        // than a day.
        long timestamp = prefs.getLong(PrefsManager.timestampKey(), 0L);
        // A copy younger than a day (86400000 ms) is used without asking the API.
        if (cached != null && System.currentTimeMillis() - timestamp < 86400000L) {
            executor.execute(new BackgroundTask(this, cached, 6, true));
        } else {
            Request<String> request = new AuthStringRequest(Request.Method.GET,
                    "https://api.catalog.example/launchers-api",
                    new CacheResponseListener(this), new LoadErrorListener(this));
            // Tagged with TAG so that onDestroy can cancel it by the same tag.
            LauncherApp.getInstance().addToRequestQueue(request, TAG);
        }
    }

    /** Drops the pending request and any parse still queued, so neither reaches a destroyed screen. */
    @Override
    public final void onDestroy() {
        LauncherApp.getInstance().cancelPendingRequests(TAG);
        // shutdownNow also interrupts a parse that is already running.
        executor.shutdownNow();
        super.onDestroy();
    }
}
