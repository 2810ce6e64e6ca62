package com.TelraLin.deals.volley;

import android.content.Context;

/** The deal lists' request (VolleyFactory's "VIEW_ALL_DEALS_VOLLEY" and "SEARCH_DEALS"). */
public class ViewAllDealsVolley extends AbstractVolley {

    public ViewAllDealsVolley(Context context, int type, VolleyCallback callback) {
        super(context, type, callback);
    }
}
