/*
 * Shows a two-column grid of themes, loaded page by page from the URL in the fragment arguments.
 * loadNextPage runs once from onCreateView and then from ScrollListener near the grid's end. It
 * serves a page from the "theme_api_cache" preferences when it was saved under a day ago, and
 * otherwise queues a ThemeJsonRequest whose listeners cache the body. Both paths end in
 * handleResponse, which fills items and advances page. The loading flag blocks overlapping fetches
 * until the cache path or a listener clears it, and endReached stops paging.
 */
package ui.theme;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calroro.entity.LauncherResponse;
import com.google.gson.Gson;
import com.theme.redmagic8.computer.theme.R;

import app.launcher.LauncherAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThemeListFragment extends Fragment {
    public FragmentActivity host;
    public ProgressDialog progressDialog;
    public LauncherAdapter adapter;
    /**
     * The 1-based page to load next. It advances only after a non-empty page is handled.
     */
    public int page;
    public boolean loading;
    public RequestQueue requestQueue;
    /**
     * Only ever set to true here, so once the end is reached paging stops for the fragment's
     * lifetime.
     */
    public boolean endReached;
    public String url;
    /**
     * The list given to LauncherAdapter. handleResponse changes it in place and then calls
     * notifyDataSetChanged.
     */
    public final ArrayList items;

    public ThemeListFragment() {
        this.items = new ArrayList();
        this.endReached = false;
        this.page = 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_fragment_layout, group, false);
        // host stays null when getActivity() is. The dialog, cache and request queue all depend on it.
        this.host = getActivity();
        this.progressDialog = new ProgressDialog(new ContextThemeWrapper(this.host, R.style.AlertDialogCustom));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(" Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle("Loading");
        BaseBundle arguments = getArguments();
        // A null or empty url makes every loadNextPage call return at once, leaving an empty grid
        // and no dialog.
        this.url = null;
        if (arguments != null) {
            this.url = arguments.getString("url");
            arguments.getString("screen");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this.host, 2));
        recyclerView.setAdapter(this.adapter = new LauncherAdapter(this.host, this.items));
        recyclerView.addOnScrollListener(new ScrollListener(0, this));
        loadNextPage();
        return view;
    }

    /**
     * Loads the next page of theme data.
     * A cached page younger than a day is shown directly;
     * otherwise the page is fetched from the API with Volley and cached.
     */
    public final void loadNextPage() {
        if (this.loading) {
            return;
        }

        if (this.endReached) {
            return;
        }

        if (this.url == null) {
            return;
        }

        if (this.url.isEmpty()) {
            return;
        }

        // Set before any work so repeated scroll callbacks return early. Every path that finishes
        // the fetch must clear it again.
        this.loading = true;
        if (this.page == 1) {
            this.progressDialog.show();
        }

        // For example, a url whose hashCode is 123 on page 2 gives the key cache_123_page_2 and
        // the timestamp key cache_123_page_2_timestamp.
        String cacheKey = "cache_" + this.url.hashCode() + "_page_" + this.page;
        String cached = null;
        try {
            SharedPreferences preferences = this.host.getSharedPreferences("theme_api_cache", Context.MODE_PRIVATE);
            long savedAt = preferences.getLong(cacheKey.concat("_timestamp"), 0L);
            long now = System.currentTimeMillis();
            // 86400000 ms is 24 hours. A stored timestamp of 0 means the page was never saved, so
            // it skips the cache. An entry saved 23 hours ago is used.
            if (savedAt > 0L && now - savedAt < 86400000L) {
                cached = preferences.getString(cacheKey, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cached != null) {
            try {
                if (this.page == 1) {
                    Dialog dialog = this.progressDialog;
                    if (dialog != null && dialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
                handleResponse(cached);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.loading = false;
            return;
        }

        // The queue is created on the first network fetch and reused after that. onDestroy stops
        // it and sets it to null.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.host);
        }

        // The page number is passed as a query parameter.
        Request<JSONObject> request = new ThemeJsonRequest(Request.Method.GET, this.url + "?page=" + this.page, null,
                new CacheResponseListener(this, cacheKey), new ErrorResponseListener(this));
        // The tag lets onDestroy cancel every pending page request in one call.
        request.setTag("ThemeRequest");
        this.requestQueue.add(request);
    }

    /**
     * Parses the JSON response and updates the RecyclerView.
     */
    public final void handleResponse(String response) {
        ArrayList list;
        int currentPage;
        try {
            LauncherResponse launcherResponse = new Gson().fromJson(response, LauncherResponse.class);
            // A null body or missing data ends paging rather than retrying.
            if (launcherResponse == null || launcherResponse.getData() == null) {
                this.endReached = true;
                return;
            }
            list = new ArrayList<>(launcherResponse.getData());
            currentPage = this.page;
        } catch (Exception e) {
            e.printStackTrace();
            this.endReached = true;
            return;
        }

        try {
            // Page 1 replaces the list and later pages append to it.
            if (currentPage != 1) {
                this.items.addAll(list);
            } else {
                this.items.clear();
                this.items.addAll(list);
            }

            // After pages 1 and 2 have data, page is 3. If page 3 comes back empty, endReached is
            // set and page stays at 3.
            if (!list.isEmpty()) {
                this.page = this.page + 1;
            } else {
                this.endReached = true;
            }

            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            this.endReached = true;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // The dialog is dismissed here so it does not outlive the fragment.
            Dialog dialog = this.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue belongs to this fragment alone: its pending requests and worker threads end here.
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll("ThemeRequest");
            this.requestQueue.stop();
            this.requestQueue = null;
        }
    }
}
