package app.wallpaper2;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

// Custom Request class to pass HTTP Basic Auth headers
public final class AuthHeaderRequest extends StringRequest {
    public AuthHeaderRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Replaces all default headers with this single Authorization header. The credentials are
        // joined as user:password.
        Map<String, String> headers = new HashMap<>();
        String auth = "YOUR_API_USER" + ":" + "YOUR_API_PASSWORD";
        // NO_WRAP keeps a newline out of the header value.
        headers.put("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
        return headers;
    }
}
