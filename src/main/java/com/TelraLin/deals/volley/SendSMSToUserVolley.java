/*
 * Posts mobile, text and name as form fields to the service, with the sendsms method chosen in the
 * query string. The reply goes to the callback unparsed, with this request's type.
 */
package com.TelraLin.deals.volley;

import android.content.Context;

import com.TelraLin.deals.utils.RestAPI;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/** Sends a text to a mobile number through the deals shop's SMS service. */
public class SendSMSToUserVolley extends AbstractVolley {

    public SendSMSToUserVolley(Context context, int type, VolleyCallback callback) {
        super(context, type, callback);
    }

    public void callRestAPI(String mobile, String text, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("text", text);
        params.put("name", name);
        send(Request.Method.POST, RestAPI.DEALS_SERVICE_API + "?method=sendsms", params);
    }
}
