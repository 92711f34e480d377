/*
 * Issues a plain Volley string request whose retry policy gives a slow server more time per
 * attempt.
 */
package app.wallpaper2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

// Custom Request class to increase timeout duration
public final class LongTimeoutRequest extends StringRequest {
    public LongTimeoutRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public final RetryPolicy getRetryPolicy() {
        // 15000 ms per attempt, one retry and a multiplier of 1.0, so the retry also waits 15000
        // ms.
        return new DefaultRetryPolicy(15000, 1, 1.0f);
    }
}
