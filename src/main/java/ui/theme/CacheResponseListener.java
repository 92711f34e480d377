/*
 * Volley success listener for one ThemeListFragment page request, built by loadNextPage with that
 * page's cache key. It stores the JSON body under the key, plus a "_timestamp" entry that
 * loadNextPage later compares against one day to decide whether the cache is fresh. It then hands
 * the body to handleResponse and only afterwards clears loading, which reopens loadNextPage for
 * the next page.
 */
package ui.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

public final class CacheResponseListener implements Response.Listener {
    public final String cacheKey;
    public final ThemeListFragment fragment;

    public CacheResponseListener(final ThemeListFragment fragment, final String cacheKey) {
        super();
        this.cacheKey = cacheKey;
        this.fragment = fragment;
    }

    /**
     * Handles a success response:
     * - Dismisses the progress dialog if it is showing.
     * - Saves the response to SharedPreferences with a timestamp.
     * - Passes the response to handleResponse() for further processing.
     * - Sets loading to false.
     */
    @Override
    public final void onResponse(final Object o) {
        JSONObject response = (JSONObject) o;
        ThemeListFragment fragment = this.fragment;
        try {
            // Only page 1 shows the dialog in loadNextPage, so later pages have nothing to
            // dismiss.
            if (fragment.page == 1) {
                Dialog dialog = fragment.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cacheKey = this.cacheKey;
        String body = response.toString();
        try {
            // Cache write failures are only logged, so the page is still displayed even when it
            // could not be saved.
            SharedPreferences.Editor editor = fragment.host.getSharedPreferences("theme_api_cache", Context.MODE_PRIVATE).edit();
            editor.putString(cacheKey, body);
            editor.putLong(cacheKey.concat("_timestamp"), System.currentTimeMillis());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.handleResponse(response.toString());
        fragment.loading = false;
    }
}
