package com.selrilio.pay.webaccess;

import android.os.AsyncTask;

import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;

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
        return GetCategoryFromAskMe.read(url, null);
    }

    @Override
    protected void onPostExecute(String networkresponse) {
        callCrmListener.getCAllback(networkresponse);
    }
}
