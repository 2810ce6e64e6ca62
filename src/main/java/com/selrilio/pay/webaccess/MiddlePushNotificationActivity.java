package com.selrilio.pay.webaccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.MerchantPendingPayment;
import com.selrilio.pay.R;
import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.lib.core.activity.BaseActivity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;

/** Opened by a user's transactional push: fetches the transaction and shows it, or My Transactions when it can't. */
public class MiddlePushNotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.setAppParam(this, PreferenceManager.USER_NOTIFICATION_DATA, "");
        RequestHandler.getTransaction1(getIntent().getStringExtra("transactionId"), new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean fromCache) {
                try {
                    JSONObject jsonObj = new JSONObject(new String(response.data)).getJSONObject("transactionDetail");
                    MerchantTransactionListDO transaction = new MerchantTransactionListDO();
                    transaction.setMerchantName(jsonObj.optString("merchantName"));
                    transaction.setMerchantId(jsonObj.optString("merchantId"));
                    transaction.setId(jsonObj.optString("id"));
                    transaction.setNetAmount(jsonObj.optString("netAmount"));
                    transaction.setDiscountAmount(jsonObj.optString("discountAmount"));
                    transaction.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObj.optString("time")).getTime() + "");
                    transaction.setStatus(jsonObj.optString("status"));
                    transaction.setUserRating(jsonObj.optString("userRating"));
                    transaction.setStatusDisplay(jsonObj.optString("statusDisplay"));
                    transaction.setStateId(jsonObj.optString("stateId"));
                    transaction.setMid(jsonObj.optString("mid"));
                    Intent intent = new Intent(MiddlePushNotificationActivity.this, MerchantPendingPayment.class);
                    intent.putExtras(getIntent());
                    intent.putExtra("pendingList", transaction);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    openTransactions();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                openTransactions();
            }

            @Override
            public void onNetworkFailure(String error) {
                openTransactions();
            }
        });
    }

    private void openTransactions() {
        Intent intent = new Intent(this, ViewOffersActivity.class);
        intent.putExtra("byNotification", true);
        startActivity(intent);
        finish();
    }

    @Override
    public View initialize() {
        return getLayoutInflater().inflate(R.layout.middle_payment_layout, null);
    }
}
