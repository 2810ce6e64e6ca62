/*
 * Callback contract passed to Networker, receiving a Volley response, a Volley error or a
 * network-failure message.
 */
package com.selrilio.lib.network.legacy;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public interface NetworkingCallbackInterface {

    void onSuccess(final NetworkResponse networkResponse, boolean fromSuccessListener);

    void onFailure(final VolleyError volleyError);
    void onNetworkFailure(String message);
}
