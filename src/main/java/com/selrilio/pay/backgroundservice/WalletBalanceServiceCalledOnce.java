/*
 * Refreshes the locally stored wallet balance once per start: onHandleIntent checks for a saved
 * wallet access token and either requests the balance directly or logs in first to obtain tokens.
 * A successful login stores the access token, refresh token and expiry in preferences and then
 * requests the balance. A balance failure whose error body reports an invalid access token goes
 * back through login. The balance response is saved as the balance (formatted to two decimals
 * where possible), the maximum credit amount and the PIN-enabled flag. All shared state passes
 * through PreferenceManager, and results arrive asynchronously through NetworkingCallbackInterface
 * callbacks.
 */
package com.selrilio.pay.backgroundservice;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on a worker thread and handles one intent at a time.
 */
public class WalletBalanceServiceCalledOnce extends IntentService {

    /**
     * Serves both as the worker thread name passed to super and as the log tag.
     */
    private static final String CLASS_NAME = "WalletBalanceService";
    public WalletBalanceServiceCalledOnce() {
        super(CLASS_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null or empty token means no session has been established, so login has to run first
        // to obtain one.
        String accesstoken = PreferenceManager.getAppParam(MyApplication
                        .getInstance(),
                PreferenceManager.WALLET_ACCESS_TOKEN);

        if (accesstoken != null && !accesstoken.equals("")) {
            getWalletBalance();
        } else {
            //get accessToken after Login
            getWalletLogin();
        }
    }


     /**
      * Reads the saved username and login URL and calls the wallet login endpoint. When the
      * response body has status 1, it takes the tokens from the response headers rather than from
      * the body. A network failure here still falls through to a balance request.
      */
     public void getWalletLogin() {
        String username = PreferenceManager.getAppParam(MyApplication
                .getInstance(), PreferenceManager.USERNAME);
        String url = PreferenceManager.getAppParam(MyApplication.getInstance(),
                PreferenceManager.USER_WALLET_LOGIN_URL);
        Log.e(CLASS_NAME, "WalletBalance Login: username: " + username + " url :" + url);
        RequestHandler.loginWallet(username, url,
                new NetworkingCallbackInterface() {
                    @Override
                    public void onSuccess(NetworkResponse response, boolean isFromCache) {
                        byte[] dataByte = response.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(dataResponse);
                            Log.d("WALLET", "" + jsonObject);
                            // optInt returns 0 when status is absent or not numeric, so any
                            // response without status 1 stores nothing.
                            int status = jsonObject.optInt("status");
                            if (status == 1) {
                                String accessToken = response.headers
                                        .get("accessToken");
                                String refreshToken = response.headers
                                        .get("refreshToken");
                                // expiresIn is stored exactly as the header gives it. If the
                                // header is missing, parseLong throws before any write, and the
                                // catch below skips all three writes and the balance request.
                                long expire = Long.parseLong(response.headers
                                        .get("expiresIn"));
                                String expires = Long.toString(expire);
                                PreferenceManager.setAppParam(
                                        WalletBalanceServiceCalledOnce.this,
                                        PreferenceManager.WALLET_ACCESS_TOKEN,
                                        accessToken);
                                PreferenceManager
                                        .setAppParam(
                                                WalletBalanceServiceCalledOnce.this,
                                                PreferenceManager.WALLET_REFRESH_ACCESS_TOKEN,
                                                refreshToken);
                                PreferenceManager.setAppParam(WalletBalanceServiceCalledOnce.this,
                                        PreferenceManager.WALLET_EXPIRES, expires);
                                //get wallet balance after login
                                getWalletBalance();
                            }
                        } catch (Exception e) {
                            Crittercism.logHandledException(e);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                    }

                    @Override
                    public void onNetworkFailure(String error) {
                        getWalletBalance();
                    }
                });
    }

    /**
     * Requests the wallet details and, on status 1, saves the balance, maximum credit amount and
     * PIN-enabled flag from the nested wallet object. An error response reporting an invalid
     * access token calls getWalletLogin, which calls back into this method after it stores new
     * tokens.
     */
    public void getWalletBalance() {
        String username = PreferenceManager.getAppParam(this, PreferenceManager.USERNAME);
        String stimestamp = PreferenceManager.getAppParam(this, PreferenceManager.WALLET_EXPIRES);
        String currenttimestamp = RequestHandler.getCurrentTimeStamp();
        RequestHandler.getWallet(new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isFromCache) {
                byte[] dataByte = response.data;
                String dataResponse = new String(dataByte);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(dataResponse);
                    Log.d("WALLET", ""+jsonObject);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // getJSONObject throws JSONException if wallet is missing, so nothing is
                        // saved in that case. The opt calls below default to an empty string or
                        // false for absent fields.
                        JSONObject jobjwallet = jsonObject.getJSONObject("wallet");
                        String balance = jobjwallet.optString("balance");
                        String maxWalletCredit = jobjwallet.optString("maxCreditAmount");
                        boolean ismpinEnabled = jobjwallet.optBoolean("isMpinEnabled");

                        // Example: a balance of "1234.5" is stored as "1234.50" and "7" as "7.00",
                        // while text that does not parse as a number, such as "NA", is stored
                        // unchanged by the inner catch. An empty balance is stored as the empty
                        // string.
                        if(balance != null && !balance.equals("")) {
                            try {
                                Double bal = Double.parseDouble(balance);
                                NumberFormat formatter = new DecimalFormat("#0.00");
                                String amount = formatter.format(bal);
                                PreferenceManager.setAppParam(WalletBalanceServiceCalledOnce.this,
                                        PreferenceManager.WALLET_BALANCE, amount);
                            }catch (Exception e){
                                PreferenceManager.setAppParam(WalletBalanceServiceCalledOnce.this,
                                        PreferenceManager.WALLET_BALANCE, balance);
                            }
                        }else{
                            PreferenceManager.setAppParam(WalletBalanceServiceCalledOnce.this,
                                    PreferenceManager.WALLET_BALANCE, balance);
                        }

                        // These two values are saved whenever status is 1, however the balance was
                        // handled.
                        PreferenceManager.setAppParam(WalletBalanceServiceCalledOnce.this,
                                PreferenceManager.MAX_WALLET_CREDIT, maxWalletCredit);
                        PreferenceManager.setBooleanParam(WalletBalanceServiceCalledOnce.this,
                                PreferenceManager.MPIN_ENABLED, ismpinEnabled);

                    }
                } catch (JSONException e) {
                    Crittercism.logHandledException(e);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                try {
                // Only failures that carry a response body are inspected. Re-login runs only when
                // that body is JSON with status 0 and a msg containing the exact phrase. Any
                // parsing error is ignored.
                if (error != null && error.networkResponse != null) {
                    byte[] dataByte = error.networkResponse.data;
                    String dataResponse = new String(dataByte);
                    JSONObject jsonObject = new JSONObject(
                            dataResponse);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");
                    if (status == 0
                            && msg.contains("Invalid access token")) {
                        getWalletLogin();
                    }
                }
                } catch (Exception e) {

                }

            }

            @Override
            public void onNetworkFailure(String error) {
            }
        });
    }

    /**
     * Obtains new tokens through the access-token endpoint with argument 1 and, on status 1,
     * stores them and fetches the balance. Unlike getWalletLogin, it stores the expiry as an
     * absolute time in epoch milliseconds.
     */
    private void getAccessToken() {

        RequestHandler.getAccessTokenWallet(1,
                new NetworkingCallbackInterface() {
                    @Override
                    public void onSuccess(NetworkResponse response, boolean isFromCache) {
                        byte[] dataByte = response.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject = null;
                        Log.e("JSONObject", "dataResponse:" + dataResponse);
                        try {

                            jsonObject = new JSONObject(dataResponse);

                            int status = jsonObject.optInt("status");
                            if (status == 1) {
                                String accessToken = response.headers
                                        .get("accessToken");
                                String refreshToken = response.headers
                                        .get("refreshToken");
                                long expire = Long.parseLong(response.headers
                                        .get("expiresIn"));
                                // expiresIn is taken as seconds from now: a header of 3600 becomes
                                // the current millisecond time plus 3,600,000.
                                expire = System.currentTimeMillis() + expire * 1000;
                                String expires = Long.toString(expire);
                                PreferenceManager
                                        .setAppParam(
                                                WalletBalanceServiceCalledOnce.this,
                                                PreferenceManager.WALLET_ACCESS_TOKEN,
                                                accessToken);
                                PreferenceManager
                                        .setAppParam(
                                                WalletBalanceServiceCalledOnce.this,
                                                PreferenceManager.WALLET_REFRESH_ACCESS_TOKEN,
                                                refreshToken);
                                PreferenceManager
                                        .setAppParam(
                                                WalletBalanceServiceCalledOnce.this,
                                                PreferenceManager.WALLET_EXPIRES,
                                                expires);

                                getWalletBalance();
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {

                    }

                    @Override
                    public void onNetworkFailure(String error) {

                    }
                });
    }
}
