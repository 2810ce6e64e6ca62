/*
 * Searches merchants by keyword, city and area in the background and passes the raw response to a
 * CRMListener. The query string is built from the constructor values plus the current FilterModel
 * radius, rating and category. The GET carries an Authorization value from preferences. Failure or
 * a non-200 status yields an empty string.
 */
package com.selrilio.pay.webaccess;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.FilterModel;
import com.selrilio.pay.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GetMerchantsFromAskMe extends AsyncTask<Void, Void, String> {
    String keyword, city, area, lat, lang;
    CRMListener callCrmListener;
    Context context;
    String networkresponse;


    public GetMerchantsFromAskMe(CRMListener callSendFeedbackFromCRM, String keyword, String city, String area, String lat, String lang, Context context) {
        this.callCrmListener = callSendFeedbackFromCRM;
        this.keyword = keyword;
        this.city = city;
        this.area = area;
        this.lat = lat;
        this.lang = lang;
        this.context = context;
    }

    /**
     * lat and lang must be non-null; both must be non-empty for coordinates to be sent, otherwise
     * the search is by city and area only.
     */
    protected String doInBackground(Void... params) {

        String networkresponse = null;
        if (isCancelled()) {
            Log.d("NEW", "ASYNC CANCELED!!!");
        } else {
            String url = "";
            // Text values go through URLEncoder, which turns a space into "+"; lat and lon are
            // appended unencoded, giving for example "&lat=12.97&lon=77.59".
            if (!lat.equals("") && !lang.equals(""))
                url = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.URL_MERCHANT_SEARCH) + "?kw=" + URLEncoder.encode(keyword) + "&city=" + URLEncoder.encode(city) + "&area=" + URLEncoder.encode(area) + "&lat=" + lat + "&lon=" + lang;
            else {
                url = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.URL_MERCHANT_SEARCH) + "?kw=" + URLEncoder.encode(keyword) + "&city=" + URLEncoder.encode(city) + "&area=" + URLEncoder.encode(area);

            }
            // The filters are always appended after the base query, so the URL always carries
            // radius, rating and category even when no coordinates were given.
            url += "&radius=" + FilterModel.getRadius() + "&rating=" + FilterModel.getRating() + "&category=" + URLEncoder.encode(FilterModel.getBusinessTypeChecked());


            networkresponse = getParseJsonCategoryWebService(url);

            this.networkresponse = networkresponse;

        }

        return networkresponse;
    }

    @Override
    protected void onPostExecute(String networkresponse) {

        Log.d("CATER", "3" + this.networkresponse);
        // Called on the main thread with the raw body, or with an empty string after a failed
        // request.
        callCrmListener.getCAllback(this.networkresponse);
    }

    public String getParseJsonCategoryWebService(String sUrl) {

        String fresponse = "";
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(sUrl).openConnection();
            con.setRequestMethod("GET");
            // Uses the area-pincode key from preferences as the Authorization header, unlike the
            // location lookup's key.
            con.setRequestProperty("Authorization", PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.KEY_AREA_PINCODE));
            if (con.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } finally {
                    in.close();
                }

                fresponse = response.toString();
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
