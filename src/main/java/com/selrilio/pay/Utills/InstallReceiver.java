/*
 * Handles the install referrer broadcast. It URL-decodes the "referrer" extra and, if the result
 * is non-empty, registers it through RequestHandler. It then passes the same intent on to the
 * Google Analytics and Mixpanel referrer receivers so each can record the campaign.
 */
package com.selrilio.pay.Utills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.webaccess.RequestHandler;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String rawReferrer = intent.getStringExtra("referrer");
        // A missing referrer skips only the server registration; the forwarding below still runs.
        if (rawReferrer != null) {
            trackReferrerAttributes(rawReferrer, context);
        }

        CampaignTrackingReceiver googleCampaignReferrerTracking = new CampaignTrackingReceiver();
        googleCampaignReferrerTracking.onReceive(context, intent);


        InstallReferrerReceiver mixpanelReferrerTracking = new InstallReferrerReceiver();
        mixpanelReferrerTracking.onReceive(context, intent);

    }

    private void trackReferrerAttributes(String rawReferrer, Context context) {
        String referrer;
        try {
            // Malformed percent escapes raise IllegalArgumentException, and the method then
            // returns without registering anything.
            referrer = URLDecoder.decode(rawReferrer, "UTF-8");
            Log.e("memberCode", "referrer: " + referrer);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return;
        }

        if(referrer!=null && !referrer.equalsIgnoreCase("")){
            RequestHandler.RegisterRefferal(referrer, new NetworkingCallbackInterface() {
                @Override
                public void onSuccess(NetworkResponse networkResponse, boolean b) {

                    // The response body is only logged, decoded with the platform default charset;
                    // the failure callbacks do nothing.
                    byte[] data = networkResponse.data;
                    String dataResponse = new String(data);
                    Log.e("RegisterRefferal", "dataResponse:" + dataResponse);
                }

                @Override
                public void onFailure(VolleyError volleyError) {

                }

                @Override
                public void onNetworkFailure(String s) {

                }
            });
        }
    }
}
