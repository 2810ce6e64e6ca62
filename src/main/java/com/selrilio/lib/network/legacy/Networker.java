/*
 * Wraps Volley so callers pass headers and an optional body as JSONObjects and get back the raw
 * NetworkResponse instead of a parsed object. Each public verb method fixes its own caching and
 * body-format choices, then hands off to send. send checks connectivity first, then builds an
 * anonymous Request whose overrides turn the JSONObjects into a header map, form params or JSON
 * bytes. Every request goes to one shared RequestQueue, created lazily on the application context.
 */
package com.selrilio.lib.network.legacy;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.MyApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Volley transport of the legacy calls: sends a request with the given headers (and body) and hands back the
 * raw NetworkResponse (body and headers) to onSuccess, the VolleyError (with its networkResponse) to onFailure, or
 * calls onNetworkFailure when there is no connection. Answers arrive on the main thread.
 */
public class Networker {

    /**
     * Shared by every call, created on first use by getRequestQueue and never reset afterwards.
     */
    private static RequestQueue requestQueue;

    /**
     * Builds the queue lazily from the application instance, so starting Volley's dispatchers
     * happens on the first request rather than at class load.
     */
    private static RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        return requestQueue;
    }

    public static void get(JSONObject headers, String url, NetworkingCallbackInterface callback) {
        // GET is cached and marked as form data. With a null body, getParams returns null, so no
        // body is sent and the flag only picks the content type.
        send(Request.Method.GET, headers, null, url, callback, true, true);
    }

    /**
     * @param shouldCache whether Volley may keep the answer in its cache
     * @param isFormData  true: the body's keys go as form fields; false: the body goes as JSON text
     */
    public static void post(JSONObject headers, JSONObject body, String url, NetworkingCallbackInterface callback,
                            boolean shouldCache, boolean isFormData) {
        send(Request.Method.POST, headers, body, url, callback, shouldCache, isFormData);
    }

    public static void put(JSONObject headers, JSONObject body, String url, NetworkingCallbackInterface callback) {
        // PUT is never cached and always sends the body as form fields.
        send(Request.Method.PUT, headers, body, url, callback, false, true);
    }

    public static void delete(JSONObject headers, String url, NetworkingCallbackInterface callback) {
        // DELETE is never cached and sends no body.
        send(Request.Method.DELETE, headers, null, url, callback, false, true);
    }

    private static void send(int method, final JSONObject headers, final JSONObject body, String url,
                             final NetworkingCallbackInterface callback, boolean shouldCache, final boolean isFormData) {
        // The check runs before any Request is built, so an offline call never reaches the queue
        // and gets neither onSuccess nor onFailure.
        if (!NetworkUtils.isNetworkConnectionAvailable(MyApplication.getInstance())) {
            callback.onNetworkFailure("Your network connection seems to be down.");
            return;
        }
        Request<NetworkResponse> request = new Request<NetworkResponse>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any VolleyError, including HTTP error statuses and timeouts, goes to onFailure
                // without parsing.
                callback.onFailure(error);
            }
        }) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                // No parsing happens; the NetworkResponse itself is the result, and its cache
                // entry comes from the server's cache headers.
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                // Every success passes true as the second argument.
                callback.onSuccess(response, true);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Rebuilt from the JSONObject each time Volley asks; a null headers object yields
                // an empty map rather than null.
                return toMap(headers);
            }

            @Override
            protected Map<String, String> getParams() {
                // Only read by super.getBody, which form-encodes these fields; when isFormData is
                // false, getBody returns before reaching it.
                return body == null ? null : toMap(body);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is sent as the bytes of the JSON text, so {"a":1} goes out as that
                // text; getBytes with no argument uses the platform default charset.
                if (body != null && !isFormData)
                    return body.toString().getBytes();
                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                // Form mode keeps Volley's default form content type; JSON mode declares JSON so
                // the server reads the getBody bytes as JSON.
                return isFormData ? super.getBodyContentType() : "application/json; charset=utf-8";
            }
        };
        // Set before add, because the queue routes a request to its cache or network path when it
        // is added.
        request.setShouldCache(shouldCache);
        getRequestQueue().add(request);
    }

    /**
     * Flattens one level only: each value becomes its optString text, so {"n":5} gives "n" to "5"
     * and a nested object becomes its JSON text.
     */
    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        // A null JSONObject gives an empty map rather than null.
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
