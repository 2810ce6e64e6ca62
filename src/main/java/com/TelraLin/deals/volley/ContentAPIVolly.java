/*
 * A static builder turns the search terms into a JSON object, and callRestAPI posts that object's
 * text as one form field to the search address. The reply reaches the callback with the type given
 * at construction.
 */
package com.TelraLin.deals.volley;

import android.content.Context;

import com.TelraLin.deals.utils.RestAPI;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/** The content API's search: a query (term, type, city, offset, limit) sent as the "query" form field. */
public class ContentAPIVolly extends AbstractVolley {

    public ContentAPIVolly(Context context, int type, VolleyCallback callback) {
        super(context, type, callback);
    }

    public static JSONObject generateContentAPIQueryObjectWith(Context context, String term, String type, String city,
                                                               int offset, int limit) {
        JSONObject query = new JSONObject();
        try {
            // put returns the same object, so the calls chain; a null term, type or city removes
            // that key instead of storing it.
            query.put("term", term).put("type", type).put("city", city).put("offset", offset).put("limit", limit);
        } catch (JSONException e) {
        }
        return query;
    }

    public void callRestAPI(JSONObject query) {
        send(Request.Method.POST, RestAPI.DEALS_SEARCH_API, Collections.singletonMap("query", query.toString()));
    }
}
