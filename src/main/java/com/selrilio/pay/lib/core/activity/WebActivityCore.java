/*
 * Inflates the web layout and titles the action bar from the "title" extra. It sets up a WebView
 * with JavaScript and DOM storage and loads the "url" extra. A progress bar shows when each page
 * starts and hides when it finishes. The home arrow closes the activity.
 */
package com.selrilio.pay.lib.core.activity;

import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selrilio.pay.lib.core.R;

/** The in-app browser: shows the page of the extra "url" under the extra "title". */
public class WebActivityCore extends BaseActivity {

    WebView webView;
    private ProgressBar mPocketBar;

    @Override
    public View initialize() {

        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.webview_layout_core, null);
        String url = getIntent().getStringExtra("url");

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getIntent().getStringExtra("title"));

        mPocketBar = (ProgressBar) layout.findViewById(R.id.pocket);
        webView = (WebView) layout.findViewById(R.id.webView);
        // JavaScript and DOM storage let script-driven pages run and keep local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again for each new page, including redirects and links followed.
                mPocketBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPocketBar.setVisibility(View.GONE);
            }
        });
        // Loaded after the client is set, so the first page's start and finish also reach the
        // progress bar.
        webView.loadUrl(url);

        return layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
