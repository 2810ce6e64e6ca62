/*
 * Runs as an IntentService that fetches merchant statistics, stores them as app parameters through
 * PreferenceManager, and broadcasts "MERCHANT_STATS" with Service_complete set to true. The
 * figures themselves are not put in the broadcast, so receivers read revenue, customer count and
 * transaction count from preferences after being notified. On an HTTP failure the error body is
 * inspected: status 0 with a message containing "Invalid access token" sets isAccessTokenExpired
 * to true. Other failure and error paths set it to false, and the success broadcast leaves it out.
 */
package com.selrilio.pay.backgroundservice;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.webaccess.RequestHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class MerchantStatsService extends IntentService {

    private static final String CLASS_NAME = "MerchantStatsService";


    public MerchantStatsService() {
        super(CLASS_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getMerchantStats();
    }



    public void getMerchantStats() {
        // Preferences are written inside the callback before the broadcast, so the stored values
        // are current when receivers react.
        RequestHandler.getMerchantStats(new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isCachedResponse) {
                // The body bytes are decoded with the platform default charset.
                byte[] dataByte = response.data;
                String dataResponse = new String(dataByte);
                try {
                    JSONObject jsonObject = new JSONObject(dataResponse);
                    Log.d("WALLET", "" + jsonObject);
                    int status = jsonObject.optInt("status");
                    // A missing or non-numeric status reads as 0 through optInt and goes to the
                    // else branch, so no preference is updated.
                    if(status == 1) {
                        JSONObject jObjStats = new JSONObject();

                        // getJSONObject throws when stats is absent, which skips all preference
                        // writes and reaches the JSONException broadcast.
                        jObjStats = jsonObject.getJSONObject("stats");
                        final String totalRevenue=jObjStats.optString("revenue");
                        final String totalCustomer=jObjStats.optString("customerCount");
                        final String totalTransaction=jObjStats.optString("transactionCount");

                        // A numeric revenue is stored with two decimals, so "1234.5" becomes
                        // "1234.50" and "7" becomes "7.00"; a value that does not parse is stored
                        // as received, and an empty string is stored as empty.
                        if(totalRevenue!=null && !totalRevenue.equals("")) {
                            try {
                                Double bal = Double.parseDouble(totalRevenue);
                                NumberFormat formatter = new DecimalFormat("#0.00");
                                String amount = formatter.format(bal);
                                PreferenceManager.setAppParam(MerchantStatsService.this, PreferenceManager.TOTAL_REVENUE, amount);
                            } catch (Exception e) {
                                PreferenceManager.setAppParam(MerchantStatsService.this, PreferenceManager.TOTAL_REVENUE, totalRevenue);
                            }
                        }
                        else {
                            PreferenceManager.setAppParam(MerchantStatsService.this, PreferenceManager.TOTAL_REVENUE, totalRevenue);
                        }
                        // The counts are stored exactly as received, with no number formatting.
                        PreferenceManager.setAppParam(MerchantStatsService.this,PreferenceManager.TOTAL_CUSTOMER,totalCustomer);
                        PreferenceManager.setAppParam(MerchantStatsService.this,PreferenceManager.TOTAL_TRANSACTION,totalTransaction);

                        // The success broadcast carries no isAccessTokenExpired extra, so
                        // receivers see whatever default they read it with.
                        Intent i = new Intent("MERCHANT_STATS");
                        i.putExtra("Service_complete", true);
                        sendBroadcast(i);

                    }
                    else {
                        Intent i = new Intent("MERCHANT_STATS");
                        i.putExtra("isAccessTokenExpired", false);
                        i.putExtra("Service_complete", true);
                        sendBroadcast(i);
                    }

                } catch (JSONException e) {
                    Intent i = new Intent("MERCHANT_STATS");
                    i.putExtra("Service_complete", true);
                    i.putExtra("isAccessTokenExpired", false);
                    sendBroadcast(i);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                try {
                    // Only a failure that carries an HTTP response body can signal an expired
                    // token; a missing response goes to the plain completion broadcast.
                    if (volleyError != null && volleyError.networkResponse != null) {
                        byte[] dataByte = volleyError.networkResponse.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        int status=jsonObject.optInt("status");
                        if(status==0) {
                            String msg = jsonObject.optString("msg");
                            // The match is a case-sensitive substring test on msg.
                            if (msg.contains("Invalid access token")) {
                                Intent i = new Intent("MERCHANT_STATS");
                                i.putExtra("isAccessTokenExpired", true);
                                i.putExtra("Service_complete", true);

                                sendBroadcast(i);
                            }
                            else {
                                Intent i = new Intent("MERCHANT_STATS");
                                i.putExtra("isAccessTokenExpired", false);
                                i.putExtra("Service_complete", true);

                                sendBroadcast(i);
                            }
                        }
                        else {
                            Intent i = new Intent("MERCHANT_STATS");
                            i.putExtra("isAccessTokenExpired", false);
                            i.putExtra("Service_complete", true);

                            sendBroadcast(i);
                        }

                    }
                    else {
                        Intent i = new Intent("MERCHANT_STATS");
                        i.putExtra("isAccessTokenExpired", false);
                        i.putExtra("Service_complete", true);
                        sendBroadcast(i);
                    }

                } catch (Exception e) {
                    Intent i = new Intent("MERCHANT_STATS");
                    i.putExtra("isAccessTokenExpired", false);
                    i.putExtra("Service_complete", true);
                    sendBroadcast(i);
                }
            }

            @Override
            public void onNetworkFailure(String cachedResponse) {
                // The cached response is ignored, and no stored statistics are changed.
                Intent i = new Intent("MERCHANT_STATS");
                i.putExtra("isAccessTokenExpired", false);
                i.putExtra("Service_complete", true);
                sendBroadcast(i);
            }
        });
    }

}
