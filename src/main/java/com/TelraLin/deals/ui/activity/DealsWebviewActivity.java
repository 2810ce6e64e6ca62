/*
 * Shows one page in a WebView with a header title and a back button. onCreate binds the views,
 * reads the target URL and title from the launching intent, then sets up the WebView and loads the
 * URL only when a network is available. For ACTION_VIEW launches the URL comes from the intent
 * data; otherwise the extras supply it along with the title and checkout flags. A shared progress
 * overlay is shown before loads and hidden by page progress or by page finish.
 */
package com.TelraLin.deals.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelraLin.deals.R;
import com.TelraLin.deals.utils.GlobalFunctions;
import com.crittercism.app.Crittercism;

import java.util.HashMap;
import java.util.Map;

public class DealsWebviewActivity extends AppCompatActivity {

    WebView mWebView;

    TextView pageHeader;
    ImageView backButton;
    private RelativeLayout mRlProgressBar;
    boolean isNotificationLaunch = false;

    /**
     * Url can be internal or external
     **/
    private String targetURL;

    /**
     * Title shown in the page header
     **/
    private String pageTitle;

    /**
     * mIsCheckout : If opened From Checkout Page
     * checkoutID : if mIsCheckout is true then value is present else NULL
     */
    private boolean mIsCheckout;
    /**
     * These are set only when the extras flag a checkout. View-action launches and non-checkout
     * extras leave them null.
     */
    private String mCheckoutID, mCheckoutType;


    WebViewClient mWebClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        initViews();
        // This must be found before initializeWebView, whose chrome client and load step show and
        // hide this overlay.
        mRlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);
        // This runs before the header text is set because pageTitle comes from the extras. A
        // view-action launch never sets pageTitle, so the header stays empty.
        procressIntent(getIntent());
        pageHeader.setText(pageTitle);
        // The client must exist before initializeWebView attaches it to the WebView.
        mWebClient = new MyWebViewClient();
        initializeWebView();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Swaps in the reverse slide animation for this close before the activity
                // finishes.
                DealsWebviewActivity.this.overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);


                DealsWebviewActivity.this.finish();
            }
        });
    }


    private void initViews() {
        mWebView = (WebView) findViewById(R.id.web_view);
        pageHeader = (TextView) findViewById(R.id.page_header);
        backButton = (ImageView) findViewById(R.id.web_view_back);
    }

    protected void procressIntent(Intent intent) {

        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                isNotificationLaunch = intent.getBooleanExtra("notification launch", false);
                // Keeps everything after the last "webpage/" in the data string. For example, data
                // ending in webpage/abc yields abc. A blank remainder leaves targetURL unchanged.
                String url = data.substring(data.lastIndexOf("webpage/") + "webpage/".length());
                if (url != null && url.trim().length() > 0) {
                    targetURL = url;
                    mIsCheckout = false;
                }

            } catch (Exception ex) {
                // Parsing failures are reported as handled exceptions instead of ending the
                // launch, and targetURL keeps its previous value.
                Crittercism.logHandledException(ex);
            }

        } else {
            // This reads getIntent() rather than the intent parameter, so the branch relies on
            // being called with the activity's own intent, as onCreate does.
            Bundle dataBundle = getIntent().getExtras();
            if (dataBundle != null) {
                targetURL = dataBundle.getString("web_url");
                pageTitle = dataBundle.getString("header_text");
                isNotificationLaunch = dataBundle.getBoolean("notification launch", false);
                mIsCheckout = dataBundle.getBoolean("Is_Doing_checkout", false);
                if (mIsCheckout) {
                    mCheckoutID = dataBundle.getString("checkout_Id");
                    mCheckoutType = dataBundle.getString("checkout_type");
                }

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle so the WebView pauses and resumes its own work along
        // with the activity.
        mWebView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    private void initializeWebView() {
        Map<String, String> extraHeaders = new HashMap<>();
        // These headers go only with the initial loadUrl below. Pages loaded later through the
        // client's loadUrl are sent without them.
        extraHeaders.put("Authorization", "x-embed-agent:askmeapp");
        mWebView.setWebViewClient(mWebClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        Crittercism.instrumentWebView(mWebView);
        mWebView.getSettings().setDefaultFontSize(20);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Makes monospace text use the same font family as regular text.
        mWebView.getSettings().setFixedFontFamily(mWebView.getSettings().getStandardFontFamily());


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // render the web view with a software layer
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

                // Hides the overlay once progress reaches 70, so it can disappear before
                // onPageFinished runs.
                if (newProgress >= 70) {
                    mRlProgressBar.setVisibility(View.GONE);
                }

            }
        });


        // With no network, only a toast is shown and no URL is loaded.
        if (GlobalFunctions.isNetworkAvailable(this)) {
            mRlProgressBar.setVisibility(View.VISIBLE);

            mWebView.loadUrl(targetURL, extraHeaders);
        } else {
            GlobalFunctions.showToastForNoNetwork(DealsWebviewActivity.this);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Shows the overlay for each followed link and loads the link in this same WebView, so
            // navigation stays inside this activity.
            mRlProgressBar.setVisibility(View.VISIBLE);

            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the overlay only if page progress has not already hidden it.
            if (mRlProgressBar.getVisibility() == View.VISIBLE) {
                mRlProgressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }
    }


}
