/*
 * Volley string request that sends HTTP Basic authentication with every call and passes the
 * caller's method, URL and listeners through unchanged.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class AuthStringRequest extends StringRequest {
    public AuthStringRequest(int method, String url,
            Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override public java.util.Map<String, String> getHeaders() {
        String username = "api_user";
        String password = "API_PASSWORD_PLACEHOLDER";
        // The header value is "Basic " followed by the Base64 of "user:password"; NO_WRAP keeps
        // the encoding on one line, because a line break would corrupt the header.
        String credentials = username + ":" + password;
        String auth = "Basic " + android.util.Base64.encodeToString(
                credentials.getBytes(), android.util.Base64.NO_WRAP);
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        headers.put("Authorization", auth);
        return headers;
    }
}
