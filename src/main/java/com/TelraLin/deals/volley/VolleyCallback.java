package com.TelraLin.deals.volley;

import com.android.volley.VolleyError;

/** Receives a deals request's answer (with the type it was made with) or its error. */
public interface VolleyCallback {

    void parseResponse(String response, int type);

    void parseException(VolleyError error);
}
