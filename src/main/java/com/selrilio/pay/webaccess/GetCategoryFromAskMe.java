/*
 * Runs a GET on a background thread against a categories address built from the stored
 * merchant-search address and the typed text. onPostExecute then hands the caller's CRMListener
 * the body, or one of two fixed strings on failure.
 */
package com.selrilio.pay.webaccess;

import android.net.Uri;
import android.os.AsyncTask;

import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the merchant search for the categories that match the typed text, [{cat3_desc}], beside the search address;
 * "Error" or "Internet Connectivity Issue" when it can't.
 */
public class GetCategoryFromAskMe extends AsyncTask<Void, Void, String> {
    String text;
    CRMListener callCrmListener;

    public GetCategoryFromAskMe(CRMListener callCrmListener, String text) {
        this.callCrmListener = callCrmListener;
        this.text = text;
    }

    protected String doInBackground(Void... params) {
        String searchUrl = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.URL_MERCHANT_SEARCH);
        // The search address's last path part is swapped for the categories path: one ending in
        // /api/search becomes /api/categories?q=tea%20shop when the text is "tea shop".
        String url = searchUrl.substring(0, searchUrl.lastIndexOf('/')) + "/categories?q=" + Uri.encode(text);
        return read(url, PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.KEY_CATEGORY_SERACH));
    }

    /** GETs the address (with the Authorization header when one is given) and answers its body as text. */
    static String read(String url, String authorization) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            // The Authorization header is added only when a key is stored.
            if (authorization != null) {
                con.setRequestProperty("Authorization", authorization);
            }
            // Any status other than 200 gives "Error" and leaves the body unread.
            if (con.getResponseCode() != 200) {
                return "Error";
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer response = new StringBuffer();
            String inputLine;
            try {
                // readLine drops the line breaks, so the body's lines are joined with nothing
                // between them.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                in.close();
            }
            return response.toString();
        } catch (IOException e) {
            // Any I/O failure, including an address that can't be parsed, gives this string.
            return "Internet Connectivity Issue";
        } finally {
            // The connection is closed on every path out, including the early "Error" return.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String networkresponse) {
        // This runs on the main thread, so the listener may update views directly, and it must
        // tell the two failure strings apart from a real body.
        callCrmListener.getCAllback(networkresponse);
    }
}
