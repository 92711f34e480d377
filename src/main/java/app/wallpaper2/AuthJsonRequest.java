/*
 * Sends a Volley JSON object request whose header map has a single entry: HTTP Basic authorization
 * built from fixed credentials encoded in Base64. It replaces whatever headers the superclass
 * would supply.
 */
package app.wallpaper2;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthJsonRequest extends JsonObjectRequest {
    @Override
    public final Map getHeaders() {
        HashMap map = new HashMap();
        // With NO_WRAP the encoded value has no trailing newline to break the
        // header.
        map.put("Authorization", "Basic " + Base64.encodeToString("YOUR_API_USER:YOUR_API_PASSWORD".getBytes(), Base64.NO_WRAP));
        // A new map is built on each call, so edits by a caller never carry over to the next call.
        return map;
    }

    public AuthJsonRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
