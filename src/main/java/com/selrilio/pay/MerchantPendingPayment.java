/*
 * Shows one merchant transaction and lets the user act on it: accept a merchant's pending request
 * as an order, reject it, pay it from the wallet, retry it, or rate a paid one. The screen is
 * filled either from a serialized transaction passed in the intent extras, or, when opened by a
 * VIEW link, from a transaction id taken from the link path and loaded through OmsManager before
 * the same setup runs. initiateThings sets up the action bar and calls initializeControls, which
 * binds views, picks the visible panels from the from extra and the transaction status, and
 * attaches the click listeners. The shared merchantTransactionListDO must be set before that chain
 * starts. Network callbacks switch to the UI thread before touching views, and a successful action
 * usually starts another activity and finishes this one.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.common.PayDatabaseHelper;
import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.model.detail.MerchantTransactionDetailResponse;
import com.selrilio.lib.network.model.detail.OrderStateInfo;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.PayLoadResponse;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.customviews.MPinDialog;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.dataobjects.MerchantPaidData;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;
import com.google.android.gms.analytics.Tracker;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MPinDialog.MpinListner so a dialog created with this activity can hand the entered
 * PIN back through MpinPayAnywhere, which continues the wallet payment.
 */
public class MerchantPendingPayment extends BaseActivity implements MPinDialog.MpinListner {

    ActionBar ab;
    /**
     * All layout and view references are filled by initializeControls from FL_pending_payment and
     * stay null until initiateThings has run, so every listener and helper that touches them
     * depends on that call order.
     */
    LinearLayout FL_pending_payment, llRate, llPaymentStatus, merchantNameLayout, merchantIdLayout,
            payPendingWalletLayout, transactionWalletUDIOLayout, llAcceptReject;
    TextView tv_status, MerchantName, MerchantID, TransactionID,
            Transaction_Amount, Discount, Date, Time, Reject, PaymentStatus, accept, Total_amount,
            walletAmount, transactionCurrentWalletBalance, retry;
    ProgressBar wallet_progress_bar;
    Button RateButton, GotodashboardButton;
    CheckBox payWalletChkBox;
    private RatingBar ratingBar;
    /**
     * Values of the from extra. initializeControls tests only FROM_PENDING and
     * FROM_PAYMENT_FAILURE; any other value, including FROM_PAYMENT_SUCCESS and FROM_NOT_PENDING,
     * falls into the success layout. payViaWallet relaunches this screen with from set to the
     * literal payment, which equals FROM_PENDING.
     */
    public static String FROM_PAYMENT_SUCCESS = "pending_success";
    public static String FROM_PAYMENT_FAILURE = "pending_failure";
    public static String FROM_PENDING = "payment";
    public static String FROM_NOT_PENDING = "Expense";
    /**
     * The transaction on screen, shared by every action: accept, reject, retry, wallet pay and
     * rating all read its ids, amounts and status, and retry also writes user details and a new id
     * into it before passing it on.
     */
    MerchantTransactionListDO merchantTransactionListDO = null;
    /**
     * from, type, page and type1 come from intent extras, and initiateThings replaces a missing
     * type, page or type1 with an empty string so the later equalsIgnoreCase calls always have a
     * value. transactionStateId is set only on the link path.
     */
    String from = "", type = "", page = "", type1 = "", transactionStateId;
    /**
     * Taken from the byNotification extra; when true, back opens ViewOffersActivity instead of the
     * page-based handling.
     */
    boolean byNotification = false;
    private Tracker mTracker;
    /**
     * Whole-star rating picked by the user. Zero means nothing has been picked yet, and it blocks
     * the rate button.
     */
    private int rate = 0;
    private TrackerUtils trackerUtils;

    /**
     * Builds the content root. With no extras, or no pendingList extra, the screen counts as
     * opened from a link and its data is fetched asynchronously; otherwise the serialized
     * transaction is used at once. Either way the inflated layout is returned straight away and
     * its views are bound later in initializeControls, so on the link path the layout stays
     * unfilled until the fetch completes.
     */
    @Override
    public View initialize() {

        FL_pending_payment = (LinearLayout) getLayoutInflater().inflate(R.layout.pendingpayment, null);

        if (getIntent().getExtras() == null || getIntent().getExtras().getSerializable("pendingList") == null) {
            // Opened from a link: the transaction id follows the last "a/" in the path

            String action = getIntent().getAction();
            String data = getIntent().getDataString();
            // Only an ACTION_VIEW intent with a data string is read as a link; any other intent
            // without extras leaves transactionStateId null, and nothing is loaded.
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String path = null;
                try {

                    if (getIntent().getData() != null)
                        path = getIntent().getData().getPath();
                    // Example: a path ending in a/12345 gives a/12345 from the last a/, then 12345
                    // after the replace. A path with no a/ makes lastIndexOf return -1 and
                    // substring throw, and a null getData leaves path null; both failures are
                    // logged and leave transactionStateId null.
                    transactionStateId = path.substring(path.lastIndexOf("a/"))
                            .replace("a/", "");
                } catch (Exception ex) {
                    Crittercism.logHandledException(ex);
                }

            }

            // Every getOrderDetail callback hides the loader shown here.
            if (transactionStateId != null) {
                showLoder("Processing");
                getOrderDetail(transactionStateId);
            }

        } else {


            from = getIntent().getExtras().getString("from");
            // The extras must carry a serializable MerchantTransactionListDO under pendingList; a
            // null value skips setup and leaves the layout empty.
            merchantTransactionListDO = (MerchantTransactionListDO) getIntent().getExtras()
                    .getSerializable("pendingList");
            if (merchantTransactionListDO != null) {
                initiateThings();
            }
        }
        return FL_pending_payment;
    }

    /**
     * Second stage of setup, run either straight from initialize or from getOrderDetail once the
     * transaction has loaded. It reads the remaining extras, binds views through
     * initializeControls, then sets the action bar and tracking. Only a FROM_PENDING transaction
     * with status MerchantRequested gets the Pending Payment title; every other case shows
     * Transaction Detail. Each branch fires the same list-click event, and the Analytics screen
     * name is sent only when a network connection is available.
     */
    private void initiateThings() {
        // A missing extra becomes an empty string, so page and type can be compared later without
        // null checks; on the link path these lookups find nothing and end up empty.
        type = getIntent().getStringExtra("type") != null ? getIntent()
                .getStringExtra("type") : "";
        page = getIntent().getStringExtra("page") != null ? getIntent()
                .getStringExtra("page") : "";
        type1 = getIntent().getStringExtra("type1") != null ? getIntent()
                .getStringExtra("type1") : "";
        byNotification = getIntent().getBooleanExtra("byNotification", false);
        ab = getSupportActionBar();
        // Must run before any code that reaches the views, and needs merchantTransactionListDO
        // already set, because it reads that object's status straight away.
        initializeControls(FL_pending_payment);
        // trackerUtils is assigned after initializeControls has attached the listeners. Those
        // listeners read it only when a request completes, and every use of the field is
        // null-checked.
        trackerUtils = TrackerUtils.getInstance(this);
        if (from.equalsIgnoreCase(FROM_PENDING)) {
            if (merchantTransactionListDO.getStatus().equalsIgnoreCase("MerchantRequested")) {
                ab.setHomeAsUpIndicator(R.drawable.back_white);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle("Pending Payment");

                if (trackerUtils != null)
                    trackerUtils.FireEvent("Transactions Screen",
                            "List Item Click", "");
            } else {
                ab.setHomeAsUpIndicator(R.drawable.back_white);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle("Transaction Detail");
                if (trackerUtils != null)
                    trackerUtils.FireEvent("Transactions Screen",
                            "List Item Click", "");
            }
            // The screen name needs a connection, while the events above fire either way.
            if (NetworkUtils.isNetworkConnectionAvailable(getApplicationContext()))
                TrackerUtils.getInstance(this).setScreenNameInGA("Pending Payment Screen");

        } else {
            ab.setHomeAsUpIndicator(R.drawable.back_white);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Transaction Detail");

            if (NetworkUtils.isNetworkConnectionAvailable(getApplicationContext()))
                TrackerUtils.getInstance(this).setScreenNameInGA("Transactions Screen");
            if (trackerUtils != null)
                trackerUtils.FireEvent("Transactions Screen",
                        "List Item Click", "");
        }
    }

    /**
     * The default back handling runs first, then the extra navigation. With byNotification,
     * AppConstants.ViIEWOFFER is set to 2 and the offers screen opens. When page is WebView, the
     * dashboard starts as the root of a new task, which clears the back stack. Otherwise finish is
     * called explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (byNotification) {
            AppConstants.ViIEWOFFER = 2;
            startActivity(new Intent(MerchantPendingPayment.this, ViewOffersActivity.class));
        } else if (page.equalsIgnoreCase("WebView")) {
            Intent intent = new Intent(MerchantPendingPayment.this, AskUserDeshboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Enables or greys out the wallet option by comparing the amount shown in Transaction_Amount
     * with the wallet balance cached in preferences. The amount is read back from the view's text,
     * so initializeControls must have filled that view first. Example: a rupee sign followed by
     * 250 parses to 250.0; with a stored balance of 200 the wallet is inactive and the checkbox
     * unchecked, and with 300 it is active and checked, and the balance line is shown.
     */
    private void checkWalletBalance() {
        Double transactionAmount = 0.0;
        Double walletBalance = 0.0;
        try {
            // An empty amount, or text that still fails to parse after the rupee sign is removed,
            // counts as 0.0, so the wallet shows as active unless the stored balance is negative.
            if (Transaction_Amount.getText().toString().trim().equals("")) {
                transactionAmount = 0.0;
            } else {
                transactionAmount = Double.parseDouble(Transaction_Amount.getText().toString().replace("\u20B9", "").trim());
            }

        } catch (Exception e) {
            transactionAmount = 0.0;
        }
        walletBalance = 0.0;
        // A missing or empty balance, or one of the marker strings error, tokenExpired or
        // networkDown stored in its place, counts as zero, and so does any other value that fails
        // to parse. With a zero balance, any positive amount disables the wallet.
        if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE) == null
                || PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("")
                || PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("error")
                || PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("tokenExpired")
                || PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown")) {
            walletBalance = 0.0;
        } else {
            try {
                walletBalance = Double.parseDouble(PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE));
            } catch (Exception e) {
                walletBalance = 0.0;
            }
        }


        // The comparison is strict, so an amount equal to the balance still allows a wallet
        // payment.
        if (transactionAmount > walletBalance) {
            //Wallet should be inactive.
            payPendingWalletLayout.setClickable(false);
            payPendingWalletLayout.setBackgroundColor(Color.GRAY);
            payWalletChkBox.setVisibility(View.VISIBLE);
            payWalletChkBox.setClickable(false);
            transactionWalletUDIOLayout.setVisibility(View.VISIBLE);
            transactionCurrentWalletBalance.setVisibility(View.VISIBLE);
            payWalletChkBox.setChecked(false);
        } else {
            //Wallet should be active.
            payPendingWalletLayout.setClickable(true);
            payPendingWalletLayout.setBackgroundColor(this.getResources().getColor(R.color.universal_button_color));
            payWalletChkBox.setVisibility(View.VISIBLE);
            payWalletChkBox.setClickable(true);
            transactionCurrentWalletBalance.setVisibility(View.VISIBLE);
            transactionWalletUDIOLayout.setVisibility(View.VISIBLE);
            // The balance line shows the raw preference text rather than the parsed number.
            transactionCurrentWalletBalance.setText("Balance \u20B9 " + PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE) + " (Instant, one touch payment)");
            payWalletChkBox.setChecked(true);
        }
    }

    /**
     * Attaches the click and rating listeners. It is called once, at the end of
     * initializeControls, after the catch there, so the buttons respond even when filling the
     * fields failed. Reject, accept and wallet payment show the loader before their request is
     * sent; the rating request shows none.
     */
    private void settingListeners() {
        Reject.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loader is shown here, and rejectPayment's callbacks hide it.
                showLoder("Processing...");
                rejectPayment();

            }
        });

        ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The float rating is truncated, so 3.5 stars becomes 3. The listener is attached
                // after initializeControls has applied any saved rating, so rate stays 0 until the
                // user moves the bar.
                rate = (int) rating;

            }
        });
        GotodashboardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantPendingPayment.this, AskUserDeshboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // createOrder shows and hides its own loader.
                createOrder();

            }
        });
        retry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the wallet box unchecked, a retry request is sent for the existing
                // transaction. With it checked, the payment comes from the wallet, and the MPin
                // dialog is shown first when both the MPin-enabled flag and the MPin-feature flag
                // are true.
                if (!payWalletChkBox.isChecked()) {
                    showLoder("Processing...");
                    RequestHandler.retryPayment(merchantTransactionListDO, new NetworkingCallbackInterface() {
                        @Override
                        public void onSuccess(NetworkResponse response, boolean fromCache) {
                            // The loader is hidden before the body is parsed; every outcome below
                            // is either a navigation or a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoder();
                                }
                            });
                            // new String(byte[]) decodes the body with the platform default
                            // charset.
                            byte[] data = response.data;
                            final String dataResponse = new String(data);
                            Log.e("dataResponse", "dataResponse:" + dataResponse);
                            try {
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                // On status 1 the transaction receives the stored username, first
                                // and last name and email, with null names becoming empty strings.
                                // Its id is then replaced with transaction.id from the response,
                                // and it is passed to WebViewActivity together with the returned
                                // url.
                                if (jsonObject.optInt("status") == 1) {
                                    merchantTransactionListDO.setUsername(PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USERNAME));
                                    String first_name = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USER_FIRST_NAME);
                                    String last_name = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USER_LAST_NAME);
                                    String email = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USER_EMAIL);
                                    merchantTransactionListDO.setFirstName((first_name == null) ? "" : first_name);
                                    merchantTransactionListDO.setLastName((last_name == null) ? "" : last_name);
                                    merchantTransactionListDO.setEmail((email == null) ? "" : email);
                                    final String url = jsonObject.optString("url");
                                    // getJSONObject and getString throw when transaction or id is
                                    // missing; that lands in the catch below and shows the generic
                                    // retry message.
                                    merchantTransactionListDO.setId(jsonObject.getJSONObject("transaction").getString("id"));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(MerchantPendingPayment.this, WebViewActivity.class);
                                            intent.putExtra("url", "" + url);
                                            intent.putExtra("object", merchantTransactionListDO);
                                            intent.putExtra("type", "Retry");
                                            startActivity(intent);
                                            // finish removes this screen, so back from the web
                                            // view goes to whatever was beneath it.
                                            finish();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoder();
                                            // The server's msg is shown as is; optString gives an
                                            // empty string when it is absent.
                                            Toast.makeText(MerchantPendingPayment.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                Crittercism.logHandledException(e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoder();
                                        Toast.makeText(MerchantPendingPayment.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }

                        // An error that carries a body is parsed as JSON. Status 0 with the
                        // message Sorry! Login again to continue., compared without case, opens
                        // the logout dialog, and any other parsed body toasts its msg. An error
                        // without a body gets the generic message, and a body that is not JSON
                        // goes to showErrorMessage with the original error. The wallet-payment
                        // callback repeats this pattern, and the rating callback does too, except
                        // that it toasts a fixed message.
                        @Override
                        public void onFailure(VolleyError error) {
                            try {
                                if (error != null && error.networkResponse != null) {
                                    byte[] dataByte = error.networkResponse.data;
                                    String dataResponse = new String(dataByte);
                                    final JSONObject jsonObject = new JSONObject(dataResponse);
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoder();
                                                    LogoutSessionDialog logoutDialog = new LogoutSessionDialog(MerchantPendingPayment.this, MerchantPendingPayment.this);
                                                    logoutDialog.show();
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoder();
                                                    Toast.makeText(MerchantPendingPayment.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoder();
                                                Toast.makeText(MerchantPendingPayment.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoder();
                                            Toast.makeText(MerchantPendingPayment.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {

                                showErrorMessage(error);
                            }
                        }

                        @Override
                        public void onNetworkFailure(String s) {
                            // Losing the connection before any response arrives gets its own
                            // message, separate from server errors.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoder();
                                    Toast.makeText(MerchantPendingPayment.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    });
                } else {
                    // The dialog reports the entered PIN through MpinPayAnywhere; without MPin,
                    // payViaWallet runs with an empty PIN.
                    if (PreferenceManager.getBooleanParam(MerchantPendingPayment.this, PreferenceManager.MPIN_ENABLED) && PreferenceManager.getBooleanParam(MerchantPendingPayment.this, PreferenceManager.isMpinFeatureEnabled)) {
                        MPinDialog dialog = new MPinDialog(MerchantPendingPayment.this);
                        dialog.show();
                    } else {
                        payViaWallet("");
                    }


                }
            }
        });
        RateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // rate stays zero until the user touches the bar, so a saved rating on its own is
                // never sent again.
                if (rate != 0) {

                    Log.d("RATE",
                            merchantTransactionListDO.getId().toString() + "");
                    // The rating goes out as a string along with the transaction id.
                    RequestHandler.userRating(MerchantPendingPayment.this, merchantTransactionListDO.getId().toString(), rate + "", new NetworkingCallbackInterface() {
                        @Override
                        public void onSuccess(NetworkResponse response, boolean fromCache) {
                            Log.d("RATE", "1");
                            byte[] data = response.data;
                            String dataResponse = new String(data);
                            Log.d("RATE", dataResponse + "");
                            // The text rate followed by the transaction id is removed before
                            // parsing; for id 12345, for example, every occurrence of rate12345 is
                            // deleted from the body.
                            String cleanedResponse = dataResponse.replace("rate" + merchantTransactionListDO.getId(), "");
                            try {
                                final JSONObject jsonObject = new JSONObject(cleanedResponse);
                                // On status 1 the saved rating from transactionDetail is stored on
                                // the transaction, and the button and bar are locked, which is the
                                // same state initializeControls shows for a paid transaction with
                                // a positive rating.
                                if (jsonObject.optInt("status") == 1) {


                                    JSONObject transactionDetail = jsonObject.getJSONObject("transactionDetail");
                                    String userRating = transactionDetail.optString("userRating");
                                    merchantTransactionListDO.setUserRating(userRating);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("RATE", "Done");
                                            RateButton.setVisibility(View.GONE);
                                            Toast toast = Toast
                                                    .makeText(
                                                            MerchantPendingPayment.this,
                                                            "Thank You.Your feedback is important for us.",
                                                            Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            RateButton.setVisibility(View.GONE);
                                            ratingBar.setEnabled(false);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("RATE", "Done");
                                            // A rejected rating also hides the rate button, but
                                            // the bar stays enabled.
                                            RateButton.setVisibility(View.GONE);
                                            String errorMessage = jsonObject.optString("msg");
                                            Toast.makeText(MerchantPendingPayment.this, errorMessage, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Crittercism.logHandledException(e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("RATE", "Exception");
                                        Toast.makeText(MerchantPendingPayment.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            Log.e("merchantRating", "dataResponse:" + dataResponse);
                        }

                        @Override
                        public void onFailure(VolleyError error) {

                            try {
                                Log.d("RATE", "Failure");
                                if (error != null && error.networkResponse != null) {
                                    byte[] dataByte = error.networkResponse.data;
                                    String dataResponse = new String(dataByte);
                                    final JSONObject jsonObject = new JSONObject(dataResponse);
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoder();
                                                    LogoutSessionDialog logoutDialog = new LogoutSessionDialog(MerchantPendingPayment.this, MerchantPendingPayment.this);
                                                    logoutDialog.show();
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoder();
                                                    Toast.makeText(MerchantPendingPayment.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoder();
                                                Toast.makeText(MerchantPendingPayment.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } else {
                                    Toast.makeText(MerchantPendingPayment.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {

                                showErrorMessage(error);
                            }


                        }

                        @Override
                        public void onNetworkFailure(String s) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoder();
                                    Toast.makeText(MerchantPendingPayment.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });

                } else {
                    Toast.makeText(
                            MerchantPendingPayment.this,
                            "Please give your rating first!",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Returns the installed versionName, which createOrder sends with each order; a failed lookup
     * gives an empty string rather than an exception.
     */
    public String getVersion() {
        String v = "";
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {

        }
        return v;
    }


    /**
     * Tells the order service that the user rejects the merchant's request. Only the state id and
     * the transaction id are sent, both parsed with Long.parseLong, so both must be numeric
     * strings; a non-numeric value throws before any request goes out. The click handler has
     * already shown the loader.
     */
    private void rejectPayment() {
        String ua = PreferenceManager.getAppParam(this, PreferenceManager.UA);
        merchantTransactionListDO.getStateId();
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        rechargePayLoad.setStateId(Long.parseLong(merchantTransactionListDO.getStateId()));
        rechargePayLoad.setTxnId(Long.parseLong(merchantTransactionListDO.getId()));
        createOrderRequest.setRechargePayLoad(rechargePayLoad);
        createOrderRequest.setAction("Reject Payment");


        OmsManager.getInstance(this).rejectPending(ua, createOrderRequest, new OmsManager.RejectPendingRequestListener() {
            @Override
            public void onResponse(CreateOrderResponse createOrderResponse) {
                hideLoder();
                // Status is compared without case. SUCCESS opens the URI built below as a VIEW
                // intent in a fresh task, clearing the back stack. FAILURE with response code 700
                // shows the server's message, while other failures and unknown statuses show the
                // generic error string. Each outcome fires the order status event with True or
                // False.
                if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Merchants screen", "API order create status", "True");

                    // Fixed custom-scheme URI, opened as the destination after a successful
                    // rejection.
                    String data = "getit://" + "askmepay" + "/" + "home";

                    CoreUtils.showToast(MerchantPendingPayment.this, R.string.reject_request);

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")) {
                    hideLoder();

                    if (createOrderResponse.getResponseCode().intValue() == 700) {
                        CoreUtils.showToast(MerchantPendingPayment.this, createOrderResponse.getResponseMessage());
                    } else {
                        CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
                    }

                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Merchants screen", "API order create status", "False");
                } else {
                    CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Merchants screen", "API order create status", "False");
                }
            }

            @Override
            public void onFailure(String reason) {
                hideLoder();
                if (trackerUtils != null)
                    trackerUtils.FireEvent("Merchants screen", "API order create status", "False");
                CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
            }
        });

    }

    /**
     * Confirms the merchant's request as an order. The payload carries the transaction and state
     * ids, the mid and the net amount as a Double, together with the confirmPayment action, the
     * stored device id, a fixed client tag and the app version. Long.valueOf and Double.valueOf
     * throw on non-numeric strings. The response's next action decides which screen follows.
     */
    private void createOrder() {
        showLoder("Processing...");
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        rechargePayLoad.setTxnId(Long.valueOf(merchantTransactionListDO.getId()));
        rechargePayLoad.setStateId(Long.valueOf(merchantTransactionListDO.getStateId()));
        rechargePayLoad.setMid(merchantTransactionListDO.getMid());
        rechargePayLoad.setAmount(Double.valueOf(merchantTransactionListDO.getNetAmount()));
        createOrderRequest.setRechargePayLoad(rechargePayLoad);
        createOrderRequest.setAction("confirmPayment");
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(this, PreferenceManager.DEVICEID));
        createOrderRequest.setClientInfo("ASKMEPAY");
        createOrderRequest.setAppVersion(getVersion());

        String UA = PreferenceManager.getAppParam(this, PreferenceManager.UA);
        String url = "store/v1/collect/orderPayment";
        OmsManager.getInstance(this).createOrder(url, true, createOrderRequest, UA, new OmsManager.CreateOrderListener() {
            @Override
            public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse) {
                hideLoder();

                if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS")) {


                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Merchants screen", "API order create status", "True");
                    // REDIRECT opens the returned post URL in WebViewRechargeActivity with the
                    // whole response and keeps this screen on the stack. COMPLETE and STATUSCHECK
                    // go straight to the recharge detail screen and finish this one. Any other
                    // action only hides the loader and fires the success event.
                    if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
                        Intent intent = new Intent(MerchantPendingPayment.this, WebViewRechargeActivity.class);
                        intent.putExtra("url", "" + createOrderResponse.getNextActionResponse().getPostUrl());
                        intent.putExtra("type", "" + "Payment");
                        intent.putExtra("CreateOrderResponse", createOrderResponse);
                        startActivity(intent);
                    } else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("COMPLETE") || createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("STATUSCHECK")) {
                        PayLoadResponse payLoadResponse = createOrderResponse.getPayLoadResponse();
                        // The payload is marked SUCCESS and PAYMENT and given the merchant name
                        // before conversion, so the detail screen shows a completed merchant
                        // payment for both COMPLETE and STATUSCHECK.
                        payLoadResponse.setPaymentStatus("SUCCESS");
                        payLoadResponse.setType("PAYMENT");
                        payLoadResponse.setMerchantName(merchantTransactionListDO.getMerchantName());
                        RechargeDetailsDO rechargeDetailsDo = TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse);
                        Intent myIntent = new Intent(MerchantPendingPayment.this,
                                RechargeTransactionDetailActivity.class);
                        myIntent.putExtra("rechargeDetailsDo", rechargeDetailsDo);
                        startActivity(myIntent);
                        finish();
                    }
                } else if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")) {
                    hideLoder();
                    // Only response code 408 surfaces the server's message; every other failure
                    // code shows the generic error string.
                    if (createOrderResponse.getResponseCode().intValue() == 408) {
                        CoreUtils.showToast(MerchantPendingPayment.this, createOrderResponse.getResponseMessage());
                    } else {
                        CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
                    }
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Merchants screen", "API order create status", "False");
                } else {
                    CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Merchants screen", "API order create status", "False");
                }
            }

            @Override
            public void OnCreateOrderFetchFailure(String reason) {
                hideLoder();
                if (trackerUtils != null)
                    trackerUtils.FireEvent("Merchants screen", "API order create status", "False");
                CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
            }
        });
    }

    /**
     * Binds every view from the given layout, chooses which panels show, fills the fields from
     * merchantTransactionListDO and finally attaches the listeners. The panels depend on from. For
     * FROM_PENDING the status decides: MerchantRequested gives accept and reject,
     * PaymentInProgress gives reject only, and Paid gives rating and the dashboard button.
     * FROM_PAYMENT_FAILURE shows a failure message, and any other from shows the success layout
     * with rating.
     */
    public void initializeControls(LinearLayout FL_activity_Transaction) {
        transactionWalletUDIOLayout = (LinearLayout) FL_activity_Transaction
                .findViewById(R.id.transactionWalletUDIOLayout);
        ratingBar = (RatingBar) FL_activity_Transaction
                .findViewById(R.id.transactionratingBar);
        walletAmount = (TextView) FL_activity_Transaction.findViewById(R.id.payAnyWhereWalletAmount);
        transactionCurrentWalletBalance = (TextView) FL_activity_Transaction.findViewById(R.id.transactionCurrentWalletBalance);
        wallet_progress_bar = (ProgressBar) FL_activity_Transaction.findViewById(R.id.wallet_progress_bar);

        tv_status = (TextView) FL_activity_Transaction.findViewById(R.id.tv_status);
        MerchantName = (TextView) FL_activity_Transaction.findViewById(R.id.MerchantName);
        MerchantID = (TextView) FL_activity_Transaction.findViewById(R.id.MerchantID);
        TransactionID = (TextView) FL_activity_Transaction.findViewById(R.id.TransactionID);
        Transaction_Amount = (TextView) FL_activity_Transaction.findViewById(R.id.Transaction_Amount);
        Discount = (TextView) FL_activity_Transaction.findViewById(R.id.Discount);
        Total_amount = (TextView) FL_activity_Transaction.findViewById(R.id.Total_amount);
        Date = (TextView) FL_activity_Transaction.findViewById(R.id.Date);
        Time = (TextView) FL_activity_Transaction.findViewById(R.id.Time);
        Reject = (TextView) FL_activity_Transaction.findViewById(R.id.Reject);
        accept = (TextView) FL_activity_Transaction.findViewById(R.id.accept);
        retry = (TextView) FL_activity_Transaction.findViewById(R.id.retry);
        payPendingWalletLayout = (LinearLayout) FL_activity_Transaction.findViewById(R.id.payPendingWalletLayout);
        llAcceptReject = (LinearLayout) FL_activity_Transaction
                .findViewById(R.id.llAcceptReject);
        llPaymentStatus = (LinearLayout) FL_activity_Transaction
                .findViewById(R.id.llPaymentStatus);
        PaymentStatus = (TextView) FL_activity_Transaction.findViewById(R.id.PaymentStatus);

        llRate = (LinearLayout) FL_activity_Transaction.findViewById(R.id.llRate);
        merchantNameLayout = (LinearLayout) FL_activity_Transaction
                .findViewById(R.id.merchantNameLayout);
        merchantIdLayout = (LinearLayout) FL_activity_Transaction.findViewById(R.id.merchantIdLayout);

        RateButton = (Button) FL_activity_Transaction.findViewById(R.id.RateButton);
        GotodashboardButton = (Button) FL_activity_Transaction.findViewById(R.id.GotodashboardButton);
        payWalletChkBox = (CheckBox) FL_activity_Transaction.findViewById(R.id.payWalletChkBox);
        // merchantTransactionListDO must be non-null by this point.
        Log.d("MYSTAT", "" + merchantTransactionListDO.getStatus());
        if (from.equalsIgnoreCase(FROM_PENDING)) {


            // In the pending flow the status must be non-null, because this comparison sits
            // outside the try below.
            if (merchantTransactionListDO.getStatus().equalsIgnoreCase(
                    "MerchantRequested")) {
                llAcceptReject.setVisibility(View.VISIBLE);
                accept.setVisibility(View.VISIBLE);


            } else {
                llAcceptReject.setVisibility(View.GONE);
            }

            llPaymentStatus.setVisibility(View.GONE);


            if (merchantTransactionListDO.getStatus().equalsIgnoreCase("Paid")) {
                GotodashboardButton.setVisibility(View.VISIBLE);
                llRate.setVisibility(View.VISIBLE);
                retry.setVisibility(View.GONE);
                RateButton.setVisibility(View.VISIBLE);
            } else if (merchantTransactionListDO.getStatus().equalsIgnoreCase("PaymentInProgress")) {

                GotodashboardButton.setVisibility(View.GONE);
                llRate.setVisibility(View.GONE);
                llAcceptReject.setVisibility(View.VISIBLE);
                accept.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                RateButton.setVisibility(View.GONE);
            } else {
                GotodashboardButton.setVisibility(View.GONE);
                llRate.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                RateButton.setVisibility(View.GONE);
            }

        } else if (from.equalsIgnoreCase(FROM_PAYMENT_FAILURE)) {
            GotodashboardButton.setVisibility(View.GONE);
            llAcceptReject.setVisibility(View.GONE);
            llPaymentStatus.setVisibility(View.VISIBLE);
            PaymentStatus.setText("Payment has failed");
            llRate.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            RateButton.setVisibility(View.GONE);
        } else {
            GotodashboardButton.setVisibility(View.VISIBLE);
            llAcceptReject.setVisibility(View.GONE);
            llPaymentStatus.setVisibility(View.VISIBLE);
            PaymentStatus.setText("Payment done successfully");
            llRate.setVisibility(View.VISIBLE);
            RateButton.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }

        // Errors while filling the fields are printed and swallowed, so a bad value leaves the
        // fields after it unset.
        try {
            // Both the literal string null and the empty string count as absent and hide the row;
            // an actual null name throws and skips the rest of the block.
            if (merchantTransactionListDO.getMerchantName().equals("null")
                    || merchantTransactionListDO.getMerchantName().equals("")) {
                MerchantName.setText("no merchant name");
                merchantNameLayout.setVisibility(View.GONE);
            } else {
                merchantNameLayout.setVisibility(View.VISIBLE);
                MerchantName.setText(merchantTransactionListDO
                        .getMerchantName());
            }
            if (merchantTransactionListDO.getMerchantId().equals("null")
                    || merchantTransactionListDO.getMerchantId().equals("")) {
                MerchantID.setText("");
                merchantIdLayout.setVisibility(View.GONE);
            } else {
                merchantIdLayout.setVisibility(View.VISIBLE);
                MerchantID.setText(merchantTransactionListDO.getMerchantId());
            }

            TransactionID.setText(merchantTransactionListDO.getId());
            Transaction_Amount.setText("\u20B9 "
                    + merchantTransactionListDO.getNetAmount());
            Discount.setText(merchantTransactionListDO.getDiscountAmount());
            tv_status.setText(merchantTransactionListDO.getStatusDisplay());
            String status = merchantTransactionListDO.getStatus();
            // Quote characters are stripped and Success is renamed to Paid, so the checks below
            // only need Paid. Example: a status of Success wrapped in quotes becomes Success, then
            // Paid, and gets the green badge.
            status = status.replaceAll("\"", "");
            if (status.equalsIgnoreCase("Success")) {
                status = "Paid";
                tv_status.setText("Paid");
            }

            if (status.equalsIgnoreCase("Paid")) {
                // Each time a paid transaction is shown, its merchant name, store id and amount
                // are written to the local database through PayDatabaseHelper.
                MerchantPaidData merchantPaidData = new MerchantPaidData();
                merchantPaidData.setMerchantName(merchantTransactionListDO.getMerchantName());
                merchantPaidData.setStoreId(merchantTransactionListDO.getMerchantId());
                merchantPaidData.setAmount(merchantTransactionListDO.getNetAmount());
                insertinDatabase(merchantPaidData);
            }

            // Load transactions never offer rating, whichever layout the from branch chose.
            if (type.equalsIgnoreCase("Load")) {
                llRate.setVisibility(View.GONE);
                RateButton.setVisibility(View.GONE);
            }

            // Failed and PaymentFailed show statusDisplay when it is non-empty and Failed
            // otherwise, and both are folded into Failed for the colour step.
            if (status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("PaymentFailed")) {
                if (merchantTransactionListDO.getStatusDisplay() != null && !merchantTransactionListDO.getStatusDisplay().equals(""))
                    tv_status.setText(merchantTransactionListDO.getStatusDisplay());
                else
                    tv_status.setText("Failed");

                status = "Failed";
            }


            // Badge colour is green for Paid and the error colour for UserRejected and Failed. Any
            // other status gets the warning colour, and its text is forced to Pending, overriding
            // statusDisplay.
            if (status.equalsIgnoreCase("Paid")) {
                tv_status.setBackgroundColor(getResources().getColor(R.color.green_primary));
            } else if (status.equalsIgnoreCase("UserRejected") || status.equalsIgnoreCase("Failed")
                    || status.equalsIgnoreCase("PaymentFailed")) {
                tv_status.setBackgroundColor(getResources().getColor(R.color.error_primary));
            } else {
                tv_status.setBackgroundColor(getResources().getColor(R.color.warning_primary));
                tv_status.setText("Pending");
            }

            // The total row is hidden, though its text is still set.
            Total_amount.setVisibility(View.GONE);
            Total_amount.setText("\u20B9 " + merchantTransactionListDO.getNetAmount());
            if (status.equalsIgnoreCase("PAID")) {
                String ratingStr = "0";
                // A null rating becomes 0, and the literal null or an empty string skips the
                // rating step. The value must be a whole number, because Integer.parseInt throws
                // on decimals, and that would skip the date and time fields. A rating above zero
                // locks the bar and hides the rate button; zero leaves rating open.
                ratingStr = merchantTransactionListDO.getUserRating() != null ? merchantTransactionListDO.getUserRating() : "0";
                if (!ratingStr.equals("null") && !ratingStr.isEmpty()) {
                    int rating = Integer.parseInt(ratingStr);
                    Log.d("RATE", "VaLUE " + rating);

                    if (rating > 0) {
                        RateButton.setVisibility(View.GONE);
                        ratingBar.setEnabled(false);

                    }
                    ratingBar.setRating(rating);
                }
            }
            // The time is epoch milliseconds as text. convertDateFromTimestamp formats it as
            // dd-MM-yyyy HH:mm a, and splitting on spaces gives the date, the 24-hour time and the
            // marker. Only the first two are reformatted; for example, 14:05 becomes 02:05 PM. A
            // missing or non-numeric time gives null, the split throws, and both fields stay
            // empty.
            String t = merchantTransactionListDO.getTime();
            String timeStr = convertDateFromTimestamp(t);
            String[] dateTime = timeStr.split(" ");
            Date.setText(getDate(dateTime[0]));
            Time.setText(getTime(dateTime[1]));


        } catch (Exception e) {
            e.printStackTrace();
        }

        settingListeners();
    }

    /**
     * Stores a summary of the paid transaction through the shared PayDatabaseHelper instance.
     */
    private void insertinDatabase(MerchantPaidData merchantPaidData) {

        PayDatabaseHelper.getInstance(this).insertMerchantData(merchantPaidData);
    }

    /**
     * Pays the transaction's net amount to its merchant id from the wallet, with the PIN from
     * MPinDialog, or an empty string when MPin is off. Success needs status 1 and msg ok, compared
     * without case. The response's transaction is then turned into a new
     * MerchantTransactionListDO, and this activity is started again with it as pendingList, from
     * set to payment, type Payment and type1 payByWallet, so the new instance shows the result
     * through the pending flow. This instance finishes.
     */
    public void payViaWallet(final String mpin) {


        showLoder("Processing...");
        final String amount = merchantTransactionListDO.getNetAmount();
        // This local string shadows the MerchantID text view field; only the id string is sent.
        final String MerchantID = merchantTransactionListDO.getMerchantId();

        RequestHandler.tryWalletPayment(mpin, MerchantID, amount, new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean fromCache) {
                byte[] data = response.data;
                final String dataResponse = new String(data);
                Log.e("Payment", "dataResponse: " + dataResponse);


                try {
                    JSONObject jsonObject = new JSONObject(dataResponse);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");

                    //- if status is 1, it means the request was successful.
                    if (status == 1 && msg.equalsIgnoreCase("ok")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The body is parsed a second time on the UI thread. The local
                                    // transaction object below shadows the field, so the
                                    // transaction on the current screen is left unchanged.
                                    JSONObject jsonObject = new JSONObject(dataResponse);
                                    JSONObject transaction = jsonObject
                                            .getJSONObject("transaction");

                                    MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();

                                    merchantTransactionListDO.setMerchantName(transaction
                                            .optString("merchantName"));
                                    merchantTransactionListDO.setMerchantId(transaction
                                            .optString("merchantId"));
                                    merchantTransactionListDO.setId(transaction.optString("id"));
                                    merchantTransactionListDO.setNetAmount(transaction
                                            .optString("netAmount"));
                                    merchantTransactionListDO.setDiscountAmount(transaction
                                            .optString("discountAmount"));
                                    merchantTransactionListDO
                                            .setTime(transaction.optString("time"));
                                    merchantTransactionListDO
                                            .setStatus(transaction.optString("status"));
                                    merchantTransactionListDO.setUserRating(transaction
                                            .optString("userRating"));

                                    merchantTransactionListDO.setStatusDisplay(transaction
                                            .optString("statusDisplay"));

                                    Intent intent = new Intent(MerchantPendingPayment.this, MerchantPendingPayment.class);
                                    intent.putExtra("pendingList", merchantTransactionListDO);
                                    intent.putExtra("type", "Payment");
                                    intent.putExtra("from", "payment");
                                    intent.putExtra("type1", "payByWallet");
                                    // On this path the loader stays up while the body is parsed
                                    // and is hidden just before navigating.
                                    hideLoder();
                                    startActivity(intent);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(MerchantPendingPayment.this, msg, Toast.LENGTH_LONG).show();
                                            hideLoder();
                                        }
                                    });
                                }


                            }
                        });
                    }
                    //- We show the error message the back-end send to us.
                    else {

                        // Any other status or message shows the server's msg in the centre of the
                        // screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();
                                Toast toast = Toast.makeText(MerchantPendingPayment.this, msg, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }


                } catch (Exception e) {
                    // If the first parse fails, the body is parsed again only to show msg; a
                    // second failure is just logged, leaving the loader hidden and no message
                    // shown.
                    Crittercism.logHandledException(e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();

                            try {
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                Toast.makeText(MerchantPendingPayment.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            } catch (Exception e1) {
                                Crittercism.logHandledException(e1);
                            }
                        }
                    });
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(VolleyError error) {

                try {
                    if (error != null && error.networkResponse != null) {
                        byte[] dataByte = error.networkResponse.data;
                        String dataResponse = new String(dataByte);
                        final JSONObject jsonObject = new JSONObject(dataResponse);
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoder();
                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(MerchantPendingPayment.this, MerchantPendingPayment.this);
                                        logoutDialog.show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoder();
                                        Toast.makeText(MerchantPendingPayment.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoder();
                                    Toast.makeText(MerchantPendingPayment.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();
                                Toast.makeText(MerchantPendingPayment.this, "Please try again/later", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    showErrorMessage(error);
                }
            }

            @Override
            public void onNetworkFailure(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoder();
                        Toast.makeText(MerchantPendingPayment.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    /**
     * Converts a 24-hour HH:mm string to 12-hour hh:mm a form in the default locale, for example
     * 14:05 to 02:05 PM. Input that fails to parse is returned unchanged.
     */
    public static String getTime(String Time) {
        String _24HourTime = Time;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            java.util.Date _24HourDt = _24HourSDF.parse(_24HourTime);
            Time = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Time;
    }

    /**
     * Turns epoch milliseconds given as decimal text into dd-MM-yyyy HH:mm a in the device's time
     * zone. The pattern keeps a 24-hour hour and still appends the marker, which is why callers
     * split on spaces and use only the first two parts. Null input, or text that is not a long,
     * returns null.
     */
    public static String convertDateFromTimestamp(String certificateDate) {
        String d = null;
        try {
            if (certificateDate != null) {
                long t = Long.parseLong(certificateDate);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy' 'HH:mm a");
                Timestamp timeStampDate = new Timestamp(t);
                Date date = new Date(timeStampDate.getTime());
                d = sdf.format(date);
            }
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Reads yyyy-MM-dd HH:mm as UTC and writes it back in the same pattern in the device's default
     * zone; on a device at UTC+05:30, 10:00 becomes 15:30 on the same day. Input that fails to
     * parse is returned unchanged.
     */
    private String convertDate(String date) {
        String str = date;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = formatter.parse(date);

            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");

            dateFormatter.setTimeZone(TimeZone.getDefault());
            str = dateFormatter.format(value);

        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Reformats dd-MM-yyyy into MMM dd, yyyy, with the month written as its short name in the
     * default locale; for example, day 07 of month 01 gives Jan 07 followed by the year. Input
     * that fails to parse is returned unchanged.
     */
    public static String getDate(String Date) {

        String _24HourTime = Date;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("MMM dd, yyyy");
            java.util.Date _24HourDt = _24HourSDF.parse(_24HourTime);
            Date = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Date;
    }

    /**
     * The Up button follows the page rule of onBackPressed: for WebView it restarts the dashboard
     * as a new task, and otherwise it finishes. It does not check byNotification and does not run
     * the default back handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:

                if (page.equalsIgnoreCase("WebView")) {
                    Intent intent = new Intent(MerchantPendingPayment.this, AskUserDeshboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * MPinDialog calls this with the entered PIN, and it continues the wallet payment started from
     * the retry button.
     */
    @Override
    public void MpinPayAnywhere(String mpin) {
        payViaWallet(mpin);
    }

    /**
     * Loads a transaction for the link path. On a SUCCESS status, compared without case, it builds
     * merchantTransactionListDO from the order state info: mid is used as both the merchant id and
     * the mid, numbers are turned into strings, and the status is always MerchantRequested with
     * display text Pending. A null response, any other status and any failure all show the generic
     * error.
     */
    private void getOrderDetail(String transactionId) {
        PreferenceManager.getAppParam(this, PreferenceManager.UA);

        OmsManager.getInstance(this).getTransactionDetail(this, transactionId, new OmsManager.FetchTransactionDetailListener() {
            @Override
            public void onResponse(MerchantTransactionDetailResponse merchantTransactionDetailResponse) {

                hideLoder();

                if (merchantTransactionDetailResponse != null && merchantTransactionDetailResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

                    OrderStateInfo orderStateInfo = merchantTransactionDetailResponse.getMerchantTransactionPayload().getOrderStateInfo();

                    merchantTransactionListDO = new MerchantTransactionListDO();
                    merchantTransactionListDO.setMerchantName(orderStateInfo.getMerchantDisplayName());
                    merchantTransactionListDO.setMerchantId(orderStateInfo.getMid());
                    merchantTransactionListDO.setStateId(orderStateInfo.getStateId() + "");
                    merchantTransactionListDO.setId(orderStateInfo.getOrderId() + "");
                    merchantTransactionListDO.setNetAmount(orderStateInfo.getAmount() + "");
                    merchantTransactionListDO.setMid(orderStateInfo.getMid());
                    merchantTransactionListDO.setTime(orderStateInfo.getTimestamp() + "");
                    merchantTransactionListDO.setStatus("MerchantRequested");
                    merchantTransactionListDO.setStatusDisplay("Pending");

                    hideLoder();

                    // from must be set before initiateThings, which reads it at once; FROM_PENDING
                    // with status MerchantRequested makes the screen offer accept and reject.
                    from = FROM_PENDING;
                    initiateThings();
                } else {
                    hideLoder();

                    CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
                }
            }

            @Override
            public void onFailure(String reason) {
                hideLoder();
                CoreUtils.showToast(MerchantPendingPayment.this, R.string.error_string);
            }
        });
    }
}
