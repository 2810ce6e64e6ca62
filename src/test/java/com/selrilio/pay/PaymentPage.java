package com.selrilio.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The browser's part on a payment page, which a WebView under Robolectric doesn't load: fetches the page the screen's
 * WebView was asked for, follows its link ("pay" or "cancel") to the end address, and hands that to the WebView's client.
 */
final class PaymentPage {

    static String follow(Activity page, String link) throws IOException {
        WebView webView = (WebView) page.findViewById(R.id.webView);
        URL address = new URL(shadowOf(webView).getLastLoadedUrl());
        String html;
        try (InputStream in = address.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher href = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(html);
        if (!href.find()) {
            throw new AssertionError("no " + link + " link on " + address);
        }
        HttpURLConnection end = (HttpURLConnection) new URL(address, href.group(1)).openConnection();
        end.getInputStream().close();
        String endAddress = end.getURL().toString();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, endAddress);
        return endAddress;
    }
}
