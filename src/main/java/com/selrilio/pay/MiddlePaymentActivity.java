/*
 * Acts as a pass-through screen that shows a progress bar while it asks the server for the latest
 * state of one transaction, then opens a result screen and closes itself. onCreate reads the
 * transaction object and the flow kind from the launching intent's extras, and
 * getTransactionDetail sends the request keyed by that transaction's id. A parsed reply forwards a
 * fresh object built from the server's fields, while an error or an unreachable network forwards
 * the object received from the intent. Each branch that starts a screen runs on the UI thread and
 * then calls finish, so this screen does not stay on the back stack.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MiddlePaymentActivity extends BaseActivity {

    View contentView;
    CircularProgressBar progressBar;
    /**
     * These fields start empty and are overwritten in onCreate with the intent extras of the same
     * names.
     */
    String url = "", type = "", operation = "";
    String paymentSource = "", amount = "", currency = "";
    String transactionStatus = "", transactionId = "";
    /**
     * onCreate replaces this default with the "pendingList" extra, which is null when that extra
     * is absent; onFailure checks for that case.
     */
    MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        merchantTransactionListDO = (MerchantTransactionListDO) getIntent().getExtras().getSerializable("pendingList");
        // type chooses the route: "load" leads to the wallet-load screen and "payment" to the
        // pending-payment screen, compared ignoring case.
        type = getIntent().getExtras().getString("type");
        operation = getIntent().getExtras().getString("operation");
        paymentSource = getIntent().getExtras().getString("paymentSource");
        amount = getIntent().getExtras().getString("amount");
        currency = getIntent().getExtras().getString("currency");
        transactionStatus = getIntent().getExtras().getString("transactionStatus");
        transactionId = getIntent().getExtras().getString("transactionId");
        // settingIds dereferences contentView, which only initialize assigns, so initialize must
        // have run before this call.
        settingIds();

        final ActionBar actionBar = getSupportActionBar();
        // The up indicator is a cancel icon, and the title is fixed to "Payment" whatever the
        // flow.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_cancel);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Payment");
        // The request starts as soon as the screen is built, with no user action needed.
        getTransactionDetail();
    }

    private void getTransactionDetail () {
        // The lookup uses the id of the transaction from the intent, so the caller must supply
        // "pendingList" with an id set.
        RequestHandler.getTransaction1(merchantTransactionListDO.getId(), new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean fromCache) {
                byte[] dataByte = response.data;
                // The bytes are decoded with the platform's default charset before being parsed as
                // a JSON object.
                String dataResponse = new String(dataByte);
                try {
                    JSONObject jsonObject = new JSONObject(dataResponse);
                    int status = jsonObject.optInt("status");
                    // getJSONObject throws when "transactionDetail" is missing or is not an
                    // object, so that reply goes to the catch block below instead of reaching the
                    // screen switch.
                    final JSONObject jsonObj = jsonObject.getJSONObject("transactionDetail");
                    // Posts the object building and navigation to the UI thread, so the screen
                    // switch happens there whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // optString returns an empty string for a missing key, so every field
                            // of this new object is a non-null string.
                            MerchantTransactionListDO merchantTransactionListDO1 = new MerchantTransactionListDO();
                            merchantTransactionListDO1.setMerchantName(jsonObj.optString("merchantName"));
                            merchantTransactionListDO1.setMerchantId(jsonObj.optString("merchantId"));
                            merchantTransactionListDO1.setId(jsonObj.optString("id"));
                            String amt = jsonObj.optString("netAmount");
                            merchantTransactionListDO1.setNetAmount(amt);
                            merchantTransactionListDO1.setDiscountAmount(jsonObj.optString("discountAmount"));
                            merchantTransactionListDO1.setTime(jsonObj.optString("time"));
                            String status = jsonObj.optString("status");
                            merchantTransactionListDO1.setStatus(status);
                            merchantTransactionListDO1.setUserRating(jsonObj.optString("userRating"));
                            merchantTransactionListDO1.setStatusDisplay(jsonObj.optString("statusDisplay"));

                            TrackerUtils trackerUtils= TrackerUtils.getInstance(MiddlePaymentActivity.this);
                            if (type.equalsIgnoreCase("load")) {
                                if(status != null && ("success".equalsIgnoreCase(status) || "paid".equalsIgnoreCase(status))){
                                    // The tracker event is sent only for a status of "success" or
                                    // "paid" in any letter case; the net amount text is parsed to
                                    // a double, e.g. "250.50" gives 250.5.
                                    trackerUtils.eventSuccess(TrackerUtils.EVENT.load, Double.parseDouble(amt));

                                }
                                // In the load flow the wallet-load screen opens whatever the
                                // status, always with "from" set to "load".
                                Intent intent = new Intent(MiddlePaymentActivity.this, LoadWalletTransactionActivity.class);
                                intent.putExtra("pendingList", merchantTransactionListDO1);
                                intent.putExtra("from", "load");
                                startActivity(intent);
                                finish();
                            } else if(type.equalsIgnoreCase("payment")) {
                                if(status != null && ("success".equalsIgnoreCase(status) || "paid".equalsIgnoreCase(status))){
                                    trackerUtils.eventSuccess(TrackerUtils.EVENT.payment, Double.parseDouble(amt));

                                }
                                Intent intent = new Intent(MiddlePaymentActivity.this, MerchantPendingPayment.class);
                                intent.putExtra("pendingList", merchantTransactionListDO1);
                                intent.putExtra("page", "WebView");
                                // The server status picks the "from" extra: "Paid" becomes
                                // "Success" with the success route, "Failed" takes the failure
                                // route, "PaymentInProgress" takes the pending route, and any
                                // other value, e.g. an empty status from a missing field, also
                                // takes the failure route.
                                if (status.equalsIgnoreCase("Paid")) {
                                    merchantTransactionListDO1.setStatus("Success");
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_SUCCESS);
                                    intent.putExtra("type", type);
                                } else if (status.equalsIgnoreCase("Failed")) {
                                    merchantTransactionListDO1.setStatus("Failed");
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_FAILURE);
                                    intent.putExtra("type", type);
                                }else if (status.equalsIgnoreCase("PaymentInProgress")) {
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PENDING);
                                    intent.putExtra("type", type);
                                } else {
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_FAILURE);
                                    intent.putExtra("type", type);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A malformed body or a missing detail object is logged as a handled
                    // exception.
                    Crittercism.logHandledException(e);
                    // The failure path is reused with a null error, so the user still leaves this
                    // screen carrying the transaction from the intent.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Falls back to the transaction received from the intent, since no fresh detail is
                // available.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(merchantTransactionListDO != null) {
                            // Unlike the success path, any type other than "load" is sent to the
                            // pending-payment screen here.
                            if (type.equalsIgnoreCase("load")) {
                                Intent intent = new Intent(MiddlePaymentActivity.this, LoadWalletTransactionActivity.class);
                                intent.putExtra("pendingList", merchantTransactionListDO);
                                intent.putExtra("from", "load");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(MiddlePaymentActivity.this, MerchantPendingPayment.class);
                                intent.putExtra("pendingList", merchantTransactionListDO);
                                intent.putExtra("page", "WebView");
                                // This uses the same status-to-route mapping as the success path,
                                // applied to the intent's object, which is rewritten to "Success"
                                // when its status is "Paid".
                                if (merchantTransactionListDO.getStatus().equalsIgnoreCase("Paid")) {
                                    merchantTransactionListDO.setStatus("Success");
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_SUCCESS);
                                    intent.putExtra("type", type);
                                } else if (merchantTransactionListDO.getStatus().equalsIgnoreCase("Failed")) {
                                    merchantTransactionListDO.setStatus("Failed");
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_FAILURE);
                                    intent.putExtra("type", type);
                                } else if (merchantTransactionListDO.getStatus().equalsIgnoreCase("PaymentInProgress")) {
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PENDING);
                                    intent.putExtra("type", type);
                                } else {
                                    intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_FAILURE);
                                    intent.putExtra("type", type);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetworkFailure(String error) {
                // Handles an unreachable network with the same routing as onFailure, using the
                // intent's transaction.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(type.equalsIgnoreCase("load")) {
                            Intent intent = new Intent(MiddlePaymentActivity.this, LoadWalletTransactionActivity.class);
                            intent.putExtra("pendingList", merchantTransactionListDO);
                            intent.putExtra("from", "load");
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent = new Intent(MiddlePaymentActivity.this, MerchantPendingPayment.class);
                            intent.putExtra("pendingList", merchantTransactionListDO);
                            intent.putExtra("page", "WebView");
                            if (merchantTransactionListDO.getStatus().equalsIgnoreCase("Paid")) {
                                merchantTransactionListDO.setStatus("Success");
                                intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_SUCCESS);
                                intent.putExtra("type", type);
                            } else if (merchantTransactionListDO.getStatus().equalsIgnoreCase("Failed")) {
                                merchantTransactionListDO.setStatus("Failed");
                                intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_FAILURE);
                                intent.putExtra("type", type);
                            } else if (merchantTransactionListDO.getStatus().equalsIgnoreCase("PaymentInProgress")) {
                                intent.putExtra("from", MerchantPendingPayment.FROM_PENDING);
                                intent.putExtra("type", type);
                            } else {
                                intent.putExtra("from", MerchantPendingPayment.FROM_PAYMENT_FAILURE);
                                intent.putExtra("type", type);
                            }
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public View initialize() {
        // The layout is inflated with no parent, and the stored view is what settingIds later
        // searches.
        contentView = getLayoutInflater().inflate(R.layout.middle_payment_layout, null);
        return contentView;
    }

    private void settingIds() {
        // The progress bar is only stored; nothing in this class changes its state.
        progressBar = (CircularProgressBar) contentView.findViewById(R.id.middle_payment_progress_bar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // A selection whose id equals R.id.home is consumed here and does nothing more; every
        // other item goes to the base class.
        if (id == R.id.home) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

}
