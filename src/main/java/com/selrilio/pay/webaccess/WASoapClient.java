/*
 * Builds a GET URL from the server setting, the call's path and the query parameters, and sends it
 * through HttpHelper with the token as the Authorization header, returning what HttpHelper
 * returns.
 */
package com.selrilio.pay.webaccess;

import android.net.Uri;

import com.selrilio.pay.DataObjects.ConHeader;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;

import java.util.HashMap;
import java.util.Map;

/** Sends a legacy web-access call to the app's server over HttpHelper and returns the body. */
public class WASoapClient {

    public String sendRequest(WSMethods method, HashMap<String, String> parameters, String tokenId) {
        Uri.Builder url = Uri.parse(MyApplication.getInstance().getString(R.string.server_url) + method.path).buildUpon();
        if (parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                url.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        // A null token still sends the header, with an empty value.
        ConHeader[] headers = {new ConHeader("Authorization", tokenId == null ? "" : tokenId)};
        return new HttpHelper().sendGETRequest(url.build().toString(), headers);
    }
}
