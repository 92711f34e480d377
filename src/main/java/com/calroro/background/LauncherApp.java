/*
 * Holds the app-wide networking state. On creation the application stores itself in a static field
 * and starts a background task. It lazily builds one Volley request queue, which all tagged
 * requests share. Requests added here carry a tag, so cancelPendingRequests can drop them as a
 * group.
 */
package com.calroro.background;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import helpers.PrefManager;
import tasks.RunnableTask;

import java.util.concurrent.Executors;

public class LauncherApp extends android.app.Application {
    public static final String TAG = "LauncherApp";
    /**
     * Volatile so other threads see the instance that onCreate sets; it stays null until onCreate
     * runs.
     */
    private static volatile LauncherApp mInstance;
    private volatile RequestQueue mRequestQueue;
    private volatile PrefManager pref;
    public static boolean isShowingAd;

    public static LauncherApp getInstance() {
        return mInstance;
    }

    /**
     * Before onCreate sets the instance, each call builds a separate new queue from the
     * application context. cancelPendingRequests cannot reach requests on such a queue.
     */
    public static RequestQueue queueFor(Context context) {
        if (mInstance != null) return mInstance.getRequestQueue();
        return Volley.newRequestQueue(context.getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // A new single-thread executor runs RunnableTask off the main thread, and onCreate does
        // not wait for it to finish.
        Executors.newSingleThreadExecutor().execute(new RunnableTask(19,this));
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels
        // requests added with tag "".
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // When no queue exists yet there is nothing to cancel, and this check avoids building a
        // queue just to cancel on it.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Lazily creates the preferences manager.
     */
    public PrefManager getPrefManger() {
        if (pref == null) {
            synchronized (this) {
                if (pref == null) {
                    PrefManager manager = new PrefManager();
                    getSharedPreferences("AwesomeWallpapers", MODE_PRIVATE);
                    pref = manager;
                }
            }
        }
        return pref;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            synchronized (this) { // Double-checked locking
                if (mRequestQueue == null) {
                    // Use application context to avoid leaking Activity contexts
                    mRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
            }
        }
        return mRequestQueue;
    }

}
