package com.TelraLin.deals.volley;

import android.content.Context;

import com.android.volley.Request;

/** Asks the deals shop's service for a free offer's voucher. */
public class DealVoucherDownloadVolley extends AbstractVolley {

    public DealVoucherDownloadVolley(Context context, int type, VolleyCallback callback) {
        super(context, type, callback);
    }

    public void callRestAPI(String url) {
        send(Request.Method.GET, url, null);
    }
}
