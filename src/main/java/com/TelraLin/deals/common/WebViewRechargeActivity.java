/*
 * Loads the payment URL in a WebView with JavaScript and DOM storage on and caching off, showing a
 * progress bar while each page loads. Every finished page is tested for the updatePaymentStatus?
 * marker. The first match turns the parcelled order response into receipt details and hands them,
 * with all of this screen's extras, to RechargeTransactionDetailActivity, then closes this screen.
 * The isCalled flag keeps later finished pages, such as redirects or reloads, from opening a
 * second receipt. Leaving through the up button only logs a tracker event and closes the page; no
 * receipt opens then.
 */
package com.TelraLin.deals.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.TelraLin.deals.R;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

/**
 * The payment page of an order (extras url, type, CreateOrderResponse, and from a deal the deal's extras), as
 * WebViewActivity is for a retried payment. When the page ends at updatePaymentStatus, the order's receipt opens with
 * the order and the extras this screen was given.
 */
public class WebViewRechargeActivity extends BaseActivity {

    RelativeLayout webViewLayout;
    WebView webView;
    String url = "";
    CreateOrderResponse createOrderResponse;
    private ProgressBar mPocketBar;
    private TrackerUtils trackerUtils;
    /**
     * Set once paymentEnded has opened the receipt, so repeated onPageFinished calls do nothing.
     */
    boolean isCalled = false;

    @Override
    public View initialize() {
        webViewLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.webview_layout, null);
        url = getIntent().getExtras().getString("url");
        createOrderResponse = getIntent().getExtras().getParcelable("CreateOrderResponse");

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_action_cancel);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Payment");

        trackerUtils = TrackerUtils.getInstance(this);
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Payment screen", "display", "");
        }

        webView = (WebView) webViewLayout.findViewById(R.id.webView);
        mPocketBar = (ProgressBar) webViewLayout.findViewById(R.id.pocket);
        // Invisible until onPageStarted shows it; onPageFinished sets it to GONE.
        mPocketBar.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPocketBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPocketBar.setVisibility(View.GONE);
                // Only a URL carrying the marker followed by a query matches, e.g.
                // ".../updatePaymentStatus?orderId=1"; the path without '?' does not.
                if (url.contains("updatePaymentStatus?")) {
                    paymentEnded();
                }
            }
        });
        return webViewLayout;
    }

    private void paymentEnded() {
        if (!isCalled) {
            Intent intent = new Intent(WebViewRechargeActivity.this, RechargeTransactionDetailActivity.class);
            // Copies url, type, CreateOrderResponse and any deal extras such as dealTitle and
            // offerTitle, which the receipt reads; rechargeDetailsDo is then added alongside them.
            intent.putExtras(getIntent());
            intent.putExtra("rechargeDetailsDo", TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse));
            startActivity(intent);
            finish();
            // finish only schedules the close, so setting the flag after it still blocks a later
            // page callback.
            isCalled = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (trackerUtils != null) {
                trackerUtils.FireEvent("Payment screen", "Back Clicked", "");
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
