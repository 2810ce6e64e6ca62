/*
 * Sends a GET with no form fields to the full detail URL the caller builds; the reply goes to the
 * callback with this request's type.
 */
package com.TelraLin.deals.volley;

import android.content.Context;

import com.android.volley.Request;

/** Fetches a deal's detail. */
public class DealDetailVolley extends AbstractVolley {

    public DealDetailVolley(Context context, int type, VolleyCallback callback) {
        super(context, type, callback);
    }

    public void callRestAPI(String url) {
        send(Request.Method.GET, url, null);
    }
}
