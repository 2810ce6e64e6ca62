/*
 * Runs as an IntentService that fetches the latest pending transactions and broadcasts them under
 * the action "LATEST_TRANSACTION". Each start calls getPendingTransaction, whose callback parses
 * the JSON reply into at most three MerchantTransactionListDO objects collected in
 * mTransactionList. Every outcome the callback handles sends the same action with Service_complete
 * set to true and the current list: a success, a non-1 status, a JSON error, an HTTP failure or a
 * network failure. Because of that, receivers can always stop waiting, but they must accept an
 * empty list.
 */
package com.selrilio.pay.backgroundservice;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.webaccess.RequestHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class LatestPendingTransactionService extends IntentService {

    private static final String CLASS_NAME = "LatestPendingTransactionService";
    /**
     * This single list is sent by every branch; if parsing throws partway through the loop, the
     * entries added before the error are still broadcast.
     */
    public ArrayList<MerchantTransactionListDO> mTransactionList =new ArrayList<>();


    public LatestPendingTransactionService() {
        super(CLASS_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's extras are not read; every start triggers the same request.
        getPendingTransaction();
    }



    public void getPendingTransaction() {
        RequestHandler.getLatestPendingTransaction(new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isCachedResponse) {
                byte[] dataByte = response.data;
                // The body bytes are decoded with the platform default charset.
                String dataResponse = new String(dataByte);
                Log.i("Pending",dataResponse);
                try {
                    JSONObject jsonObject = new JSONObject(dataResponse);
                    Log.d("WALLET", "" + jsonObject);
                    // optInt yields 0 when status is missing or non-numeric, which takes the else
                    // branch with an empty list.
                    int status = jsonObject.optInt("status");
                    if(status == 1) {
                        // getJSONArray throws if transactionList is absent; the catch below then
                        // broadcasts the empty list.
                        JSONArray jsonArray = jsonObject.getJSONArray("transactionList");
                        int length= jsonArray.length();
                        // only the first 3 pending transactions are kept
                        if(length>3)
                        {
                            length = 3;
                        }
                        // For example, a reply with 7 entries yields 3 objects and one with 2
                        // yields 2; optString gives "" for any missing field, while an element
                        // that is not an object throws JSONException.
                        for (int i = 0; i < length; i++) {
                            MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();

                            merchantTransactionListDO.setMerchantName(jsonArray.getJSONObject(i).optString("merchantName"));
                            merchantTransactionListDO.setMerchantId(jsonArray.getJSONObject(i).optString("merchantId"));
                            merchantTransactionListDO.setId(jsonArray.getJSONObject(i).optString("id"));
                            merchantTransactionListDO.setNetAmount(jsonArray.getJSONObject(i).optString("netAmount"));
                            merchantTransactionListDO.setDiscountAmount(jsonArray.getJSONObject(i).optString("discountAmount"));
                            merchantTransactionListDO.setTime(jsonArray.getJSONObject(i).optString("time"));
                            merchantTransactionListDO.setStatus(jsonArray.getJSONObject(i).optString("status"));
                            merchantTransactionListDO.setUserRating(jsonArray.getJSONObject(i).optString("userRating"));
                            merchantTransactionListDO.setStatusDisplay(jsonArray.getJSONObject(i).optString("statusDisplay"));
                            merchantTransactionListDO.setStateId(jsonArray.getJSONObject(i).optString("stateId"));
                            mTransactionList.add(merchantTransactionListDO);
                        }
                        Intent intent = new Intent("LATEST_TRANSACTION");
                        intent.putExtra("Service_complete", true);
                        // The ArrayList travels as a Serializable extra, so its elements must be
                        // serializable when the broadcast is delivered.
                        intent.putExtra("transactionList", mTransactionList);
                        sendBroadcast(intent);

                    } else {
                        // A status other than 1 is reported as completion with no transactions.
                        Intent intent = new Intent("LATEST_TRANSACTION");
                        intent.putExtra("Service_complete", true);
                        intent.putExtra("transactionList", mTransactionList);
                        sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    Intent intent = new Intent("LATEST_TRANSACTION");
                    intent.putExtra("Service_complete", true);
                    intent.putExtra("transactionList", mTransactionList);
                    sendBroadcast(intent);

                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // The error body is ignored, unlike in MerchantStatsService; receivers get the
                // same completion message as for an empty result.
                Intent i = new Intent("LATEST_TRANSACTION");
                i.putExtra("Service_complete", true);
                i.putExtra("transactionList", mTransactionList);
                sendBroadcast(i);

            }

            @Override
            public void onNetworkFailure(String cachedResponse) {
                // The cached response passed in is ignored.
                Intent i = new Intent("LATEST_TRANSACTION");
                i.putExtra("Service_complete", true);
                i.putExtra("transactionList", mTransactionList);
                sendBroadcast(i);
            }
        });
    }


}
