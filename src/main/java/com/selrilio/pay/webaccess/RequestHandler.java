package com.selrilio.pay.webaccess;

import android.content.Context;
import android.net.Uri;

import com.selrilio.lib.network.legacy.Networker;
import com.selrilio.lib.network.legacy.RequestHandlerForRecharge;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.MerchantInfoDO;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.DataObjects.ProfileDO;
import com.selrilio.pay.DataObjects.TransactionRequestDO;
import com.selrilio.pay.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * The app's own server calls (user, merchant, wallet and location services) over Networker. User and merchant calls
 * go to pref URL_GLOBAL, wallet calls beside pref USER_WALLET_LOGIN_URL, location calls to pref URL_DEFAULT_LOCATION.
 * Each call sends the token of its realm: the user's UA, the merchant's ACCESS_TOKEN_MERCHANT or the wallet's
 * WALLET_ACCESS_TOKEN.
 */
public class RequestHandler {

    // ---- merchant: sign-up and login (no token)

    public static void MerchantLogin(String merchantId, String pin, final NetworkingCallbackInterface callback) {
        try {
            String url = globalUrl() + "/merchant/login";
            JSONObject body = new JSONObject();
            body.put("merchantId", merchantId);
            body.put("pin", pin);
            Networker.post(getHeaders(), body, url, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void MerchantSignUp(MerchantInfoDO merchantInfoDO, boolean shouldCache, final NetworkingCallbackInterface callback) {
        try {
            String url = globalUrl() + "/merchant/signup";
            JSONObject body = new JSONObject();
            body.put("username", merchantInfoDO.StoreAddDO.UserName);
            body.put("storeName", merchantInfoDO.StoreAddDO.StoreName);
            body.put("address1", merchantInfoDO.StoreAddDO.AddressLine1);
            body.put("address2", merchantInfoDO.StoreAddDO.AddressLine2);
            body.put("pincode", merchantInfoDO.StoreAddDO.pinCode);
            body.put("city", merchantInfoDO.StoreAddDO.City);
            body.put("state", merchantInfoDO.StoreAddDO.State);
            body.put("country", merchantInfoDO.StoreAddDO.Country);
            body.put("lat", merchantInfoDO.StoreAddDO.latitude);
            body.put("lon", merchantInfoDO.StoreAddDO.longitude);
            body.put("description", merchantInfoDO.StoreDetailDO.StoreDescription);
            body.put("businessType", merchantInfoDO.StoreDetailDO.Buss_Type);
            body.put("storePhone", merchantInfoDO.StoreDetailDO.Store_Phone_Number);
            body.put("emergencyContact", merchantInfoDO.StoreDetailDO.Emergency_Contact_Detail);
            body.put("email", merchantInfoDO.StoreDetailDO.EmailID);
            body.put("bankName", merchantInfoDO.BankDetailDO.BankName);
            body.put("accountHolderName", merchantInfoDO.BankDetailDO.AccHolderName);
            body.put("accountNumber", merchantInfoDO.BankDetailDO.AccName);
            body.put("branch", merchantInfoDO.BankDetailDO.Branch);
            body.put("ifsc", merchantInfoDO.BankDetailDO.IFSC_code);
            Networker.post(getHeaders(), body, url, callback, shouldCache, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void isUserRegistered(String mobile, final NetworkingCallbackInterface callback) {
        try {
            String url = globalUrl() + "/merchant/registered?username=" + mobile;
            Networker.get(getHeaders(), url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- merchant (ACCESS_TOKEN_MERCHANT)

    public static void getMerchantTransaction(final NetworkingCallbackInterface callback) {
        merchantGet("/merchant/transactions", callback);
    }

    public static void sendMerchantTransactionMail(final NetworkingCallbackInterface callback) {
        merchantPost("/merchant/transactions/mail", new JSONObject(), callback);
    }

    public static void getMerchantTransactionDetail(String transactionId, final NetworkingCallbackInterface callback) {
        merchantGet("/merchant/transactions/" + transactionId, callback);
    }

    public static void merchantRating(Context context, String transactionId, String rate, final NetworkingCallbackInterface callback) {
        try {
            String url = globalUrl() + "/merchant/transactions/" + transactionId + "/rating";
            JSONObject body = new JSONObject();
            body.put("rating", rate);
            Networker.post(getAccessHeaders(context, PreferenceManager.ACCESS_TOKEN_MERCHANT), body, url, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelTransaction(String transactionId, final NetworkingCallbackInterface callback) {
        merchantPost("/merchant/transactions/" + transactionId + "/cancel", new JSONObject(), callback);
    }

    public static void remindTransaction(String transactionId, final NetworkingCallbackInterface callback) {
        merchantPost("/merchant/transactions/" + transactionId + "/remind", new JSONObject(), callback);
    }

    public static void putTransactionRequest(TransactionRequestDO request, final NetworkingCallbackInterface callback) {
        try {
            String url = globalUrl() + "/merchant/transactions";
            JSONObject body = new JSONObject();
            body.put("username", request.username);
            body.put("amount", request.amount);
            body.put("currency", request.currency);
            body.put("comments", request.comments);
            Networker.put(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.ACCESS_TOKEN_MERCHANT), body, url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logCash(String mobile, String amount, String reason, final NetworkingCallbackInterface callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("username", mobile);
            body.put("amount", amount);
            body.put("reason", reason);
            merchantPost("/merchant/logCash", body, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getCustomers(int offset, int limit, final NetworkingCallbackInterface callback) {
        merchantGet("/merchant/customers?offset=" + offset + "&limit=" + limit, callback);
    }

    public static void getMerchantStats(final NetworkingCallbackInterface callback) {
        merchantGet("/merchant/stats", callback);
    }

    // ---- user (UA)

    public static void getAccessToken(int type, final NetworkingCallbackInterface callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            userPost("/user/token", body, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateProfile(Context context, ProfileDO profileDO, final NetworkingCallbackInterface callback) {
        try {
            // The profile screen serves the merchant too: it is then the merchant's profile, with his token.
            boolean merchant = PreferenceManager.getBooleanParam(context, PreferenceManager.IS_LOGIN_MERCHANT);
            String url = globalUrl() + (merchant ? "/merchant/profile" : "/user/profile");
            JSONObject body = new JSONObject();
            body.put("firstName", profileDO.FirstName);
            body.put("lastName", profileDO.LastName);
            body.put("email", profileDO.Email);
            body.put("address1", profileDO.Address);
            body.put("city", profileDO.City);
            body.put("state", profileDO.State);
            body.put("pincode", profileDO.PinCode);
            Networker.post(getAccessHeaders(context, merchant ? PreferenceManager.ACCESS_TOKEN_MERCHANT : PreferenceManager.UA),
                    body, url, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getTransaction(final NetworkingCallbackInterface callback) {
        userGet("/user/transactions", callback);
    }

    public static void getTransaction1(String transactionId, final NetworkingCallbackInterface callback) {
        userGet("/user/transactions/" + transactionId, callback);
    }

    public static void getLatestPendingTransaction(final NetworkingCallbackInterface callback) {
        userGet("/user/pendingTransactions", callback);
    }

    public static void retryPayment(MerchantTransactionListDO transaction, final NetworkingCallbackInterface callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("merchantId", transaction.getMerchantId());
            body.put("amount", transaction.getNetAmount());
            userPost("/user/transactions/" + transaction.getId() + "/retry", body, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void userRating(Context context, String transactionId, String rate, final NetworkingCallbackInterface callback) {
        try {
            String url = globalUrl() + "/user/transactions/" + transactionId + "/rating";
            JSONObject body = new JSONObject();
            body.put("rating", rate);
            Networker.post(getAccessHeaders(context, PreferenceManager.UA), body, url, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getMerchantName(String merchantId, final NetworkingCallbackInterface callback) {
        userGet("/user/merchants/" + merchantId, callback);
    }

    public static void RegisterRefferal(String referrer, final NetworkingCallbackInterface callback) {
        try {
            String url = globalUrl() + "/user/referral";
            JSONObject body = new JSONObject();
            body.put("referrer", referrer);
            Networker.post(getHeaders(), body, url, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- wallet (WALLET_ACCESS_TOKEN)

    /** Logs the user (by his UA) into his wallet: url is pref USER_WALLET_LOGIN_URL. */
    public static void loginWallet(String username, String url, final NetworkingCallbackInterface callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("username", username);
            Networker.post(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.UA), body, url, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Renews the wallet's tokens with its refresh token. */
    public static void getAccessTokenWallet(int type, final NetworkingCallbackInterface callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            Networker.post(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.WALLET_REFRESH_ACCESS_TOKEN), body,
                    walletUrl() + "/token", callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getWallet(final NetworkingCallbackInterface callback) {
        walletGet("/detail", callback);
    }

    public static void getWalletBalance(final NetworkingCallbackInterface callback) {
        walletGet("/balance", callback);
    }

    public static void getWalletTransaction(int limit, int page, final NetworkingCallbackInterface callback) {
        walletGet("/transactions?limit=" + limit + "&page=" + page, callback);
    }

    public static void tryWalletPayment(String mpin, String merchantId, String amount, final NetworkingCallbackInterface callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("mpin", mpin);
            body.put("merchantId", merchantId);
            body.put("amount", amount);
            Networker.post(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.WALLET_ACCESS_TOKEN), body, walletUrl() + "/pay",
                    callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putWalletPin(String pin, final NetworkingCallbackInterface callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("pin", pin);
            Networker.put(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.WALLET_ACCESS_TOKEN), body, walletUrl() + "/pin", callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteWalletPin(String pin, final NetworkingCallbackInterface callback) {
        try {
            Networker.delete(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.WALLET_ACCESS_TOKEN), walletUrl() + "/pin?pin=" + pin, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- location service (pref URL_DEFAULT_LOCATION, key KEY_AREA_PINCODE)

    public static void getPincodeAreaDetail(String pincode, final NetworkingCallbackInterface callback) {
        locationGet("/pincode/" + pincode, callback);
    }

    public static void getDefaultLocation(String lat, String lng, final NetworkingCallbackInterface callback) {
        locationGet("/near?lng=" + lng + "&lat=" + lat + "&count=1", callback);
    }

    public static void getDefaultPartners(int offset, int limit, String keyword, String lat, String lng, final NetworkingCallbackInterface callback) {
        locationGet("/near?lng=" + lng + "&lat=" + lat + "&count=" + limit + "&offset=" + offset
                + "&kw=" + Uri.encode(keyword), callback);
    }

    // ---- helpers

    private static String globalUrl() {
        return PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.URL_GLOBAL);
    }

    /** The wallet service's root: the wallet login address without its last segment. */
    private static String walletUrl() {
        String loginUrl = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.USER_WALLET_LOGIN_URL);
        return loginUrl.substring(0, loginUrl.lastIndexOf('/'));
    }

    private static void userGet(String path, final NetworkingCallbackInterface callback) {
        try {
            Networker.get(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.UA), globalUrl() + path, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void userPost(String path, JSONObject body, final NetworkingCallbackInterface callback) {
        try {
            Networker.post(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.UA), body, globalUrl() + path, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void merchantGet(String path, final NetworkingCallbackInterface callback) {
        try {
            Networker.get(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.ACCESS_TOKEN_MERCHANT), globalUrl() + path, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void merchantPost(String path, JSONObject body, final NetworkingCallbackInterface callback) {
        try {
            Networker.post(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.ACCESS_TOKEN_MERCHANT), body, globalUrl() + path, callback, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void walletGet(String path, final NetworkingCallbackInterface callback) {
        try {
            Networker.get(getAccessHeaders(MyApplication.getInstance(), PreferenceManager.WALLET_ACCESS_TOKEN), walletUrl() + path, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void locationGet(String path, final NetworkingCallbackInterface callback) {
        try {
            Context context = MyApplication.getInstance();
            JSONObject headers = getHeaders();
            headers.put("Authorization", PreferenceManager.getAppParam(context, PreferenceManager.KEY_AREA_PINCODE));
            Networker.get(headers, PreferenceManager.getAppParam(context, PreferenceManager.URL_DEFAULT_LOCATION) + path, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JSONObject getHeaders() throws JSONException {
        JSONObject j = new JSONObject();
        j.put("Content-Type", "application/x-www-form-urlencoded");
        return j;
    }

    /** The headers of a signed-in call: the token kept under the given preference, as "ua <token>". */
    private static JSONObject getAccessHeaders(Context context, String tokenKey) throws JSONException {
        JSONObject j = getHeaders();
        j.put("Authorisation", "ua " + PreferenceManager.getAppParam(context, tokenKey));
        j.put("Timestamp", getCurrentTimeStamp());
        return j;
    }

    public static String getCurrentTimeStamp() {
        return RequestHandlerForRecharge.getCurrentTimeStamp();
    }
}
