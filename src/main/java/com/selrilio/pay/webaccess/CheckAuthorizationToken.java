/*
 * Supplies a bearer token for a named web service, refreshing it first when the stored expiry time
 * has passed. The token, the refresh token and the absolute expiry are kept in app preferences.
 * Every path ends by calling the caller's GetAuthorizationToken with a token and the same service
 * name. A failed refresh passes the cached token instead.
 */
package com.selrilio.pay.webaccess;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;

import java.util.Map;

public class CheckAuthorizationToken {
    public static  void getAuthorizationToken(final GetAuthorizationToken getAuthorizationToken, final String webService, final Context ctxt)
    {
        // An expiry that is missing or not a number stays 0, so the check below always triggers a
        // refresh.
        long expiresTime = 0;
        String expiresTimeStr = PreferenceManager.getAppParam(ctxt,PreferenceManager.Expires);
        try{
            expiresTime = (Long.parseLong(expiresTimeStr));
        }catch(Exception e){

        }
        long currentTimeInMS  = System.currentTimeMillis();

        // if the token has expired, fetch a new one
        if(currentTimeInMS > expiresTime)
        {
            RequestHandler.getAccessToken(1, new NetworkingCallbackInterface() {
                @Override
                public void onSuccess(NetworkResponse response, boolean isStringResponse) {
                    Map<String,String> responseHeader = response.headers;
                    String accessTokenDetail = responseHeader.get("accessToken");
                    String refreshTokenDetail = responseHeader.get("refreshToken");
                    // expiresIn arrives in seconds and is stored as an absolute time in
                    // milliseconds; "3600" becomes now plus 3,600,000. A missing or non-numeric
                    // header throws here, before anything is stored or the callback runs.
                    long expiresIn = Long.parseLong(responseHeader.get("expiresIn")) * 1000;
                    expiresIn = System.currentTimeMillis() + (expiresIn);
                    // store the data into shared preference - to use it later
                    PreferenceManager.setAppParam(MyApplication.getInstance(), PreferenceManager.ACCESS_TOKEN, accessTokenDetail);
                    PreferenceManager.setAppParam(MyApplication.getInstance(), PreferenceManager.REFRESH_TOKEN, refreshTokenDetail);
                    PreferenceManager.setAppParam(MyApplication.getInstance(), PreferenceManager.Expires, Long.toString(expiresIn));

                    PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.REFRESH_TOKEN);
                    getAuthorizationToken.onGettingAuthorizationToken(accessTokenDetail,webService);
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On an HTTP error the caller still gets the previously stored token, which
                    // may already be expired.
                    String accessTokenDetail = PreferenceManager.getAppParam(ctxt,PreferenceManager.ACCESS_TOKEN);
                    getAuthorizationToken.onGettingAuthorizationToken(accessTokenDetail,webService);
                }

                @Override
                public void onNetworkFailure(String error) {
                    String accessTokenDetail = PreferenceManager.getAppParam(ctxt,PreferenceManager.ACCESS_TOKEN);
                    getAuthorizationToken.onGettingAuthorizationToken(accessTokenDetail,webService);
                }
            });
        }
        else{
            String accessTokenDetail = PreferenceManager.getAppParam(ctxt,PreferenceManager.ACCESS_TOKEN);
            getAuthorizationToken.onGettingAuthorizationToken(accessTokenDetail,webService);
        }
    }

    /**
     * Callback through which the token and the originating service name are returned, so one
     * listener can serve several services.
     */
    public interface GetAuthorizationToken {

        void onGettingAuthorizationToken(String Authorization, String wService);
    }
}
