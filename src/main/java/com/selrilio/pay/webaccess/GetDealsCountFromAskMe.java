package com.selrilio.pay.webaccess;

import android.os.AsyncTask;

import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks the deals service how many deals a merchant has: {meta:{items}}; "Error" or "Internet Connectivity Issue" when it can't. */
public class GetDealsCountFromAskMe extends AsyncTask<Void, Void, String> {
    String merchantId;
    CRMListener callCrmListener;

    public GetDealsCountFromAskMe(CRMListener callCrmListener, String merchantId) {
        this.callCrmListener = callCrmListener;
        this.merchantId = merchantId;
    }

    protected String doInBackground(Void... params) {
        String url = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.URL_PAYDEALS) + "merchant/" + merchantId + "/count";
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            if (con.getResponseCode() != 200) {
                return "Error";
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer response = new StringBuffer();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            return response.toString();
        } catch (IOException e) {
            return "Internet Connectivity Issue";
        }
    }

    @Override
    protected void onPostExecute(String networkresponse) {
        callCrmListener.getCAllback(networkresponse);
    }
}
