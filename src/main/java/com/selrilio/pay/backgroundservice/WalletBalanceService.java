/*
 * Refreshes the stored wallet details in the background: it reuses the saved access token or logs
 * in first, then requests the wallet record from the server. On success the balance (normalised to
 * two decimals), the maximum credit amount and the MPIN flag are written to preferences; failures
 * store a marker such as "error", "networkDown" or "tokenExpired" in WALLET_BALANCE. Every
 * finished path ends with a "WALLET_BALANCE" broadcast carrying Service_complete true, which tells
 * listeners to reread preferences. Login and the wallet request call each other, so a rejected
 * token leads to a new login and then a second wallet request.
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

public class WalletBalanceService extends IntentService {
    /**
     * Serves as worker thread name and log tag.
     */
    private static final String CLASS_NAME = "WalletBalanceService";

    public WalletBalanceService() {
        super(CLASS_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An absent or empty token means login must run first; a stale token is only detected when
        // the wallet request fails.
        String wallet_access_token = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_ACCESS_TOKEN);
        if (wallet_access_token != null && !wallet_access_token.equals("")) {
            getWalletBalance();
        } else {
            getWalletLogin();
        }
    }

    /**
     * Logs in with the stored username and login URL; success saves the header tokens and moves on
     * to getWallet, while every failure stores a marker and broadcasts immediately.
     */
    public void getWalletLogin() {

        String username = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USERNAME);
        String url = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USER_WALLET_LOGIN_URL);
        Log.e(CLASS_NAME, "WalletBalance Login: username: " + username + " url :" + url);
        RequestHandler.loginWallet(username, url, new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isCacheResponse) {
                byte[] dataByte = response.data;
                String dataResponse = new String(dataByte);
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(dataResponse);
                    Log.d("WALLET", "" + jsonObject);
                    // A missing or non-numeric "status" becomes 0 through optInt, which is treated
                    // as a failed login.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        String accesstoken = response.headers.get("accessToken");
                        String refresh_accessToken = response.headers.get("refreshToken");
                        // If the expiresIn header is absent, parseLong receives null and throws,
                        // so the catch stores "error". The number is stored as sent, for example
                        // "3600", with no clock time added.
                        long expires_in_longtime = Long.parseLong(response.headers.get("expiresIn"));
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_ACCESS_TOKEN, accesstoken);
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_REFRESH_ACCESS_TOKEN, refresh_accessToken);
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_EXPIRES, Long.toString(expires_in_longtime));
                        // Runs only after the new tokens are persisted, so the wallet request uses
                        // them.
                        getWalletBalance();
                    } else {
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                        Intent intent1 = new Intent("WALLET_BALANCE");
                        intent1.putExtra("Service_complete", true);
                        sendBroadcast(intent1);
                    }
                } catch (Exception e) {
                    // Reports the exception to the crash reporter, then stores the generic "error"
                    // marker.
                    Crittercism.logHandledException(e);
                    PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                    Intent intent1 = new Intent("WALLET_BALANCE");
                    intent1.putExtra("Service_complete", true);
                    sendBroadcast(intent1);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // HTTP errors from login are not retried; the chain ends here.
                PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                Intent intent = new Intent("WALLET_BALANCE");
                intent.putExtra("Service_complete", true);
                sendBroadcast(intent);
            }

            @Override
            public void onNetworkFailure(String error) {

                // Lack of connectivity uses a separate marker from server-side errors.
                PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "networkDown");
                Intent intent = new Intent("WALLET_BALANCE");
                intent.putExtra("Service_complete", true);
                sendBroadcast(intent);

            }
        });
    }

    /**
     * Fetches the wallet record and stores balance, credit limit and MPIN flag; the broadcast is
     * sent only after all three writes.
     */
    public void getWalletBalance() {

        String username = PreferenceManager.getAppParam(this, PreferenceManager.USERNAME);

        String wallet_expires_in_time = PreferenceManager.getAppParam(this, PreferenceManager.WALLET_EXPIRES);

        String timeStampValue = RequestHandler.getCurrentTimeStamp();
        RequestHandler.getWallet(new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isCacheResponse) {
                byte[] dataByte = response.data;
                String dataResponse = new String(dataByte);
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(dataResponse);
                    Log.d("WALLET", "" + jsonObject);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // The fields sit inside a nested "wallet" object; if it is missing,
                        // getJSONObject throws JSONException and the catch stores "error".
                        JSONObject jobjwallet=jsonObject.getJSONObject("wallet");

                        // optString returns "" for a missing balance, so the empty branch below
                        // stores an empty value rather than failing.
                        String balance = jobjwallet.optString("balance");
                        String maxWalletCredit=jobjwallet.optString("maxCreditAmount");
                        boolean ismpinEnabled=jobjwallet.optBoolean("isMpinEnabled");


                        if (balance != null && !balance.equals("")) {
                            try {
                                Double bal = Double.parseDouble(balance);
                                // "#0.00" rounds to two decimals with at least one integer digit:
                                // "7" becomes "7.00", ".25" becomes "0.25", "99.999" becomes
                                // "100.00"; separators follow the default locale.
                                NumberFormat formatter = new DecimalFormat("#0.00");
                                String convert = formatter.format(bal);
                                PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, convert);

                            } catch (Exception e) {
                                // Non-numeric text makes parseDouble throw, and the raw string is
                                // kept.
                                PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, balance);
                            }
                        } else {
                            PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, balance);
                        }

                        // Written on every status 1 reply; a missing field is stored as "" and a
                        // missing MPIN flag as false, because optString and optBoolean supply
                        // those defaults.
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.MAX_WALLET_CREDIT, maxWalletCredit);
                        PreferenceManager.setBooleanParam(WalletBalanceService.this,PreferenceManager.MPIN_ENABLED,ismpinEnabled);

                        Intent intent = new Intent("WALLET_BALANCE");
                        intent.putExtra("Service_complete", true);
                        sendBroadcast(intent);
                    } else {
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                        Intent intent1 = new Intent("WALLET_BALANCE");
                        intent1.putExtra("Service_complete", true);
                        sendBroadcast(intent1);
                    }


                } catch (JSONException e) {
                    PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                    Intent intent1 = new Intent("WALLET_BALANCE");
                    intent1.putExtra("Service_complete", true);
                    sendBroadcast(intent1);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                try {
                    // Without a response body there is nothing to inspect, so the result is
                    // "error".
                    if (error != null && error.networkResponse != null) {
                        byte[] dataByte = error.networkResponse.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        // A body lacking "status" also counts as 0; a missing "msg" becomes "" and
                        // falls to "error".
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            String msg = jsonObject.optString("msg");
                            if (msg.contains("Invalid access token")) {
                                // Re-login replaces the broadcast here; the broadcast comes once
                                // login or the repeated wallet request finishes.
                                getWalletLogin();
                            } else {
                                PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                                Intent intent = new Intent("WALLET_BALANCE");
                                intent.putExtra("Service_complete", true);
                                sendBroadcast(intent);
                            }

                        } else {
                            PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                            Intent intent = new Intent("WALLET_BALANCE");
                            intent.putExtra("Service_complete", true);
                            sendBroadcast(intent);
                        }
                    } else {
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                        Intent intent = new Intent("WALLET_BALANCE");
                        intent.putExtra("Service_complete", true);
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // Unparseable error bodies still end in a completion broadcast.
                    PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "error");
                    Intent intent = new Intent("WALLET_BALANCE");
                    intent.putExtra("Service_complete", true);
                    sendBroadcast(intent);

                }
            }

            @Override
            public void onNetworkFailure(String error) {

                PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "networkDown");
                Intent intent = new Intent("WALLET_BALANCE");
                intent.putExtra("Service_complete", true);
                sendBroadcast(intent);


            }
        });
    }

    /**
     * Requests a token with argument 1. On success it stores both tokens and an absolute expiry
     * time, then calls getWalletBalance; a rejected token is reported as "tokenExpired".
     */
    private void getAccessToken() {
        RequestHandler.getAccessTokenWallet(1, new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isCacheResponse) {
                byte[] dataByte = response.data;
                String dataResponse = new String(dataByte);
                JSONObject jsonObject = null;

                try {
                    Log.e("JSONObject", "dataResponse:" + dataResponse);
                    jsonObject = new JSONObject(dataResponse);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        String accesstoken = response.headers.get("accessToken");
                        String refresh_accessToken = response.headers.get("refreshToken");
                        long expires_in_longtime = Long.parseLong(response.headers.get("expiresIn"));
                        // Treats expiresIn as seconds from now: 1800 becomes the current time in
                        // milliseconds plus 1,800,000.
                        long expires_in_time = System.currentTimeMillis() + expires_in_longtime * 1000;
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_ACCESS_TOKEN, accesstoken);
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_REFRESH_ACCESS_TOKEN, refresh_accessToken);
                        PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_EXPIRES, Long.toString(expires_in_time));
                        getWalletBalance();
                    }
                } catch (Exception e) {

                }

            }

            // A network failure here writes nothing and sends no broadcast.
            @Override
            public void onNetworkFailure(String error) {

            }

            @Override
            public void onFailure(VolleyError error) {
                if (error != null && error.networkResponse != null) {

                    try {

                        byte[] dataByte = error.networkResponse.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            String msg = jsonObject.optString("msg");
                            // Only an invalid-token message under status 0 produces a broadcast;
                            // other failures stay silent.
                            if (msg.contains("Invalid access token")) {
                                PreferenceManager.setAppParam(WalletBalanceService.this, PreferenceManager.WALLET_BALANCE, "tokenExpired");
                                Intent intent = new Intent("WALLET_BALANCE");
                                intent.putExtra("Service_complete", true);
                                sendBroadcast(intent);
                            }

                        }
                    } catch (Exception e) {

                    }


                }

            }
        });
    }

}
