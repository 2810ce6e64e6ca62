/*
 * Fetches location suggestions for a typed string in the background and returns the raw response
 * body to a CRMListener. The base URL and Authorization value come from app preferences. The
 * encoded query is appended to the URL and a GET is issued off the main thread. Any failure or
 * non-200 status yields an empty string instead of null.
 */
package com.selrilio.pay.webaccess;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetAutoSuggestLocationFromAskMe extends AsyncTask<Void, Void, String> {
    String data;
    CRMListener callCrmListener;
    String networkresponse;
    Context context;

    public GetAutoSuggestLocationFromAskMe(CRMListener callSendFeedbackFromCRM, String data, Context context) {
        this.callCrmListener = callSendFeedbackFromCRM;
        this.data = data;
        this.context = context;
    }


    /**
     * Returns null only when cancelled before starting; AsyncTask then skips onPostExecute, so the
     * listener is not called.
     */
    protected String doInBackground(Void... params) {
        String networkresponse = null;
        if (isCancelled()) {
            Log.d("NEW", "ASYNC CANCELED!!!");
        } else {

            networkresponse = getParseJsonCategoryWebService(data);
            this.networkresponse = networkresponse;

        }

        return networkresponse;
    }

    @Override
    protected void onPostExecute(String networkresponse) {

        Log.d("CATER", "3" + this.networkresponse);
        // Delivers on the main thread; the field and the parameter hold the same string.
        callCrmListener.getCAllback(this.networkresponse);
    }

    public String getParseJsonCategoryWebService(String sName) {

        String fresponse = "";
        String url = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.URL_AUTO_SUGGEST_LOCATION);


        HttpURLConnection con = null;
        try {
            // Uri.encode escapes the query, so "MG Road" is appended as "MG%20Road". A missing
            // base URL makes a malformed URL, an IOException, and so an empty result.
            URL obj = new URL(url + Uri.encode(sName));
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Authorization", PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.KEY_CATEGORY_SERACH));
            int responseCode = con.getResponseCode();


            if (responseCode == 200) {

                BufferedReader in = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                try {
                String inputLine;
                StringBuffer response = new StringBuffer();


                // Lines are joined without separators, which suits a JSON body but drops newlines.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);


                }
                fresponse = response.toString();
                } finally {
                in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (con != null) {
                con.disconnect();
            }
        }


        return fresponse;
    }


}
