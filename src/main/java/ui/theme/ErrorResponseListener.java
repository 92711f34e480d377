/*
 * Volley error listener for ThemeListFragment requests. It clears loading, closes the first-page
 * dialog and logs the message. Nothing is cached, and page and endReached are left unchanged, so
 * the next loadNextPage call requests the same page again.
 */
package ui.theme;

import android.app.Dialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResponseListener implements Response.ErrorListener {
    public final ThemeListFragment fragment;

    public ErrorResponseListener(final ThemeListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        ThemeListFragment fragment = this.fragment;
        fragment.loading = false;
        try {
            if (fragment.page == 1) {
                Dialog dialog = fragment.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("LauncherGridActivity", "Error: " + error.getMessage());
    }
}
