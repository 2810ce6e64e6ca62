/*
 * Hosts a payment web page in a WebView and turns the page's completion into navigation.
 * initialize reads the target URL, a flow type and a transaction object from the intent, sets up
 * the action bar, and passes the inflated layout to initializeControls, which configures the
 * WebView and loads the page. When a finished page's URL contains updatePaymentStatus?, its query
 * parameters go to updatePaymentStatus. That method starts MiddlePaymentActivity once, guarded by
 * isCalled, and then closes this screen. Both the toolbar home button and the hardware back key go
 * through a confirmation dialog that can cancel the payment in the page before finishing.
 */
package com.selrilio.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class WebViewActivity extends BaseActivity {

    RelativeLayout FL_pending_payment;
    ActionBar ab;
    WebView webView;
    String url = "";
    /**
     * Flow label taken from the intent. The value Retry, in any letter case, is rewritten to
     * Payment when forwarded, and on cancel it also triggers a refresh broadcast.
     */
    String type = "";
    boolean isFirst = true;
    /**
     * Replaced in initialize by the object extra and forwarded unchanged to the next screen as
     * pendingList.
     */
    MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();
    private ProgressBar mPocketBar;
    boolean flag = true;
    private TrackerUtils trackerUtils;
    /**
     * Set by the first updatePaymentStatus call, so later finished loads of a status URL do not
     * start a second result screen.
     */
    boolean isCalled = false;

    @Override
    public View initialize() {

        FL_pending_payment = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.webview_layout, null);
        // getExtras() is null when the intent carries no extras, and a missing type extra leaves
        // type null, which then fails at type.equalsIgnoreCase; callers must supply url, type and
        // object.
        url = getIntent().getExtras().getString("url");
        type = getIntent().getExtras().getString("type");
        merchantTransactionListDO = (MerchantTransactionListDO) getIntent().getExtras().getSerializable("object");

        // Assumes the theme provides a support action bar; otherwise ab is null and the next line
        // throws.
        ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_action_cancel);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Payment");


        // The tracker may be null, so every FireEvent call in this class is guarded.
        trackerUtils = TrackerUtils.getInstance(WebViewActivity.this);

        if (trackerUtils != null) {
            trackerUtils.FireEvent("Payment screen", "display", "");
        }

        // Must run after url is read, because initializeControls starts loading it straight away.
        initializeControls(FL_pending_payment);

        return FL_pending_payment;
    }

    /**
     * Looks up the WebView and progress bar inside the given layout, so it must receive the layout
     * inflated from webview_layout.
     */
    public void initializeControls(RelativeLayout FL_activity_Transaction) {

        webView = (WebView) FL_activity_Transaction.findViewById(R.id.webView);

        mPocketBar = (ProgressBar) FL_activity_Transaction.findViewById(R.id.pocket);
        // Kept hidden until a page starts loading.
        mPocketBar.setVisibility(View.INVISIBLE);

        JavaScriptInterface jsInterface = new JavaScriptInterface(this);
        // JavaScript must be on both for the page's own scripts and for the
        // javascript:cancelPayment() call made from the cancel dialog.
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of reusing a cached payment
        // page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes the @JavascriptInterface methods of jsInterface to page scripts as
        // window.jsInterface.
        webView.addJavascriptInterface(jsInterface, "jsInterface");
        // Enables localStorage and sessionStorage for the page's scripts.
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Shows the progress bar whenever a page starts; onPageFinished hides it again.
                runOnUiThread(new Runnable() {
                    public void run() {

                        if (WebViewActivity.this != null) {
                            mPocketBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("OverrideUrlLoading", "url:" + url);
                view.loadUrl(url);

                return true;
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.e("shouldInterceptRequest", "url:" + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.e("onPageFinished", "url:" + url);

                try {
                    // Only the host part of the finished URL is reported, without path or query.
                    URL baseUrl = new URL(url);
                    String base = baseUrl.getHost();
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Payment screen", "display", base);
                    }

                } catch (MalformedURLException mue) {
                    Log.e("AskMePay",
                            "MalformedURLException", mue);
                } catch (Exception je) {
                    Log.e("AskMePay",
                            "Unable to add properties to JSONObject",
                            je);
                }

                // Hides the progress bar once the page has finished.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (WebViewActivity.this != null) {
                            mPocketBar.setVisibility(View.GONE);
                        }
                    }
                });


                // The marker may appear anywhere in the URL. For a finished URL ending in
                // updatePaymentStatus?tid=T1&operation=pay&source=card&amount=100&status=ok, this
                // block calls updatePaymentStatus with pay, card, 100, INR, ok and T1.
                if (url.contains("updatePaymentStatus?")) {
                    if (url != null && !url.equalsIgnoreCase("")) {

                        Uri uri = Uri.parse(url);
                        String tid;
                        String operation;
                        String source;
                        String amount;
                        String status;

                        try {
                            // getQueryParameter returns null for an absent parameter, so missing
                            // values are forwarded as null extras; for an opaque URI it throws
                            // UnsupportedOperationException, and then nothing is forwarded.
                            tid = uri.getQueryParameter("tid");
                            Log.e("UpdatePaymentStatus", "tid: " + tid);

                            operation = uri.getQueryParameter("operation");

                            Log.e("UpdatePaymentStatus", "operation: " + operation);

                            source = uri.getQueryParameter("source");

                            Log.e("UpdatePaymentStatus", "source: " + source);

                            amount = uri.getQueryParameter("amount");

                            Log.e("UpdatePaymentStatus", "amount: " + amount);

                            status = uri.getQueryParameter("status");

                            Log.e("UpdatePaymentStatus", "status: " + status);
                        } catch (UnsupportedOperationException e) {
                            return;
                        }

                        // The argument order differs from the parsing order (tid goes last), and
                        // currency is the fixed literal INR rather than a page parameter.
                        updatePaymentStatus(operation, source, amount, "INR", status, tid);


                    } else {

                        Toast.makeText(WebViewActivity.this, "Error: Not found values.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    public class JavaScriptInterface {
        private Activity activity;

        public JavaScriptInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void updatePaymentStatus(String operation, String paymentSource, String amount, String currency, String transactionStatus, String transactionId) {

            Log.e("updatePaymentStatus", "updatePaymentStatus called");

            Log.e("updatePaymentStatus", "operation:" + operation);
            Log.e("updatePaymentStatus", "paymentSource:" + paymentSource);
            Log.e("updatePaymentStatus", "amount:" + amount);
            Log.e("updatePaymentStatus", "currency:" + currency);
            Log.e("updatePaymentStatus", "transactionStatus:" + transactionStatus);
            Log.e("updatePaymentStatus", "transactionId:" + transactionId);

        }

        @JavascriptInterface
        public void updatePaymentStatus(String operation, String paymentSource, double amount, String currency, String transactionStatus, String transactionId) {

            Log.e("updatePaymentStatus", "double");

            Log.e("updatePaymentStatus", "updatePaymentStatus called");

            Log.e("updatePaymentStatus", "operation:" + operation);
            Log.e("updatePaymentStatus", "paymentSource:" + paymentSource);
            Log.e("updatePaymentStatus", "amount:" + amount);
            Log.e("updatePaymentStatus", "currency:" + currency);
            Log.e("updatePaymentStatus", "transactionStatus:" + transactionStatus);
            Log.e("updatePaymentStatus", "transactionId:" + transactionId);

        }

    }

    /**
     * Forwards the payment result and the pending transaction to MiddlePaymentActivity, then
     * closes this screen. Only the first call has any effect.
     */
    public void updatePaymentStatus(String operation, String paymentSource, String amount, String currency, String transactionStatus, String transactionId) {

        // Guards against a second navigation, for example when a page with the status URL finishes
        // loading more than once.
        if (!isCalled) {
            Intent intent = new Intent(WebViewActivity.this, MiddlePaymentActivity.class);
            intent.putExtra("pendingList", merchantTransactionListDO);

            // A retried payment is reported to the next screen as a normal Payment; any other type
            // passes through unchanged.
            if (type.equalsIgnoreCase("Retry")) {
                intent.putExtra("type", "Payment");
            } else {
                intent.putExtra("type", type);

            }
            intent.putExtra("operation", operation);
            intent.putExtra("paymentSource", paymentSource);
            intent.putExtra("amount", amount);
            intent.putExtra("currency", currency);
            intent.putExtra("transactionStatus", transactionStatus);
            intent.putExtra("transactionId", transactionId);
            startActivity(intent);

            // finish() only schedules this activity's destruction, so setting isCalled afterwards
            // still blocks any call that arrives before the activity is gone.
            finish();

            isCalled = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no option entries appear; the home button is still
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true tells the framework the home press was consumed here.
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Payment screen", "Back Clicked", "");
                }
                // The home button never closes the screen directly; closing happens only through
                // the dialog's Yes button.
                createAlertDialog();
                break;
            default:
                // Any other item falls back to the superclass, and its result is returned.
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Builds and shows the cancel confirmation dialog used by both the home button and the back
     * key.
     */
    public void createAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(WebViewActivity.this);
        builder1.setMessage("Pressing back would cancel your current transaction. Proceed to cancel?");
        // The dialog cannot be dismissed with the back key or by tapping outside it, so the user
        // must choose Yes or No.
        builder1.setCancelable(false);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Asks the page to cancel through its own cancelPayment function, which
                        // the loaded page must define.
                        webView.loadUrl("javascript:cancelPayment();");

                        dialog.cancel();
                        if (trackerUtils != null) {
                            trackerUtils.FireEvent("Payment screen", "button click", "Confirm cancellation");
                        }

                        // For a retried payment, sends the REFRESH_TRANSACTION broadcast with
                        // Service_complete set to true so that a registered receiver can react.
                        if (type.equalsIgnoreCase("Retry")) {
                            Intent i = new Intent("REFRESH_TRANSACTION");
                            i.putExtra("Service_complete", true);
                            sendBroadcast(i);
                        }

                        // Finishes right after queuing the script, without waiting for the page to
                        // respond.
                        finish();

                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (trackerUtils != null) {
                            trackerUtils.FireEvent("Payment screen", "button click", "Cancel cancellation");
                        }

                        // Choosing No only closes the dialog; the payment page stays loaded.
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void onBackPressed() {

        if (trackerUtils != null) {
            trackerUtils.FireEvent("Payment screen", "Hardware Back Clicked", "");
        }

        createAlertDialog();
    }
}
