package com.crittercism.app;

import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for the Crittercism crash-reporting SDK, which no registry here serves:
 * it writes the app's handled exceptions and breadcrumbs to the log and reports nothing remote.
 */
public class Crittercism {

    private static final String TAG = "Crittercism";

    public static void logHandledException(Throwable throwable) {
        Log.w(TAG, "handled exception", throwable);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.i(TAG, String.valueOf(breadcrumb));
    }

    public static void instrumentWebView(WebView webView) {
    }
}
