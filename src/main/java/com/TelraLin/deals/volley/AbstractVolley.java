package com.TelraLin.deals.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/** A deals request: sent on one shared queue; its answer goes, with the request's type, or its error to the callback. */
public abstract class AbstractVolley {

    private static RequestQueue sRequestQueue;

    protected final int mType;
    protected final VolleyCallback mCallback;

    public AbstractVolley(Context context, int type, VolleyCallback callback) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mType = type;
        mCallback = callback;
    }

    /** Sends a request with these form fields (none for a GET). */
    protected void send(int method, String url, final Map<String, String> params) {
        sRequestQueue.add(new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mCallback.parseResponse(response, mType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.parseException(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
