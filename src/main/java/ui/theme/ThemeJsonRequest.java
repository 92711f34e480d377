package ui.theme;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ThemeJsonRequest extends JsonObjectRequest {

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Every request carries a Basic auth header. NO_WRAP keeps the
        // encoded value free of line breaks that would corrupt the header.
        headers.put("Authorization", "Basic " + Base64.encodeToString("YOUR_API_USER:YOUR_API_PASSWORD".getBytes(), Base64.NO_WRAP));
        return headers;
    }

    public ThemeJsonRequest(final int method, final String url, final JSONObject body, final Response.Listener listener, final Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }


}
