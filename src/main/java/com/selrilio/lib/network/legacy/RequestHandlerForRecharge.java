/*
 * Builds recharge and profile requests and sends them through Networker, reading base URLs and
 * user details from PreferenceManager by key. GET lookups append the caller's category or id
 * directly to a stored base URL. Validation posts a JSON body built from NetworkRechargeData
 * together with stored profile values. Headers are built fresh for each call as JSON objects, in
 * one of three forms: a plain form type, a form type with UTF-8 charset, or an authorised set with
 * a timestamp. Each public method catches every exception and only prints it, so a failure while
 * building a request is not passed to the callback by this class.
 */
package com.selrilio.lib.network.legacy;

import android.content.Context;
import android.util.Log;

import com.selrilio.lib.network.utils.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandlerForRecharge {

    public static void getRechargeCategory(final Context context, final NetworkingCallbackInterface callback) {
        try {
            String url = PreferenceManager.getAppParam(context, PreferenceManager.RECHARGE_CATEGORY_URL);
            Networker.get(getHeaders(), url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getRechargeOperator(final Context context, final String operatorCategory, final NetworkingCallbackInterface callback) {
        try {
            // The category is appended as-is, with no separator or URL encoding, so a stored URL
            // ending in "cat=" plus "dth" gives "cat=dth".
            String url = PreferenceManager.getAppParam(context, PreferenceManager.URL_RECHARGE_OPERATOR) + operatorCategory;
            Networker.get(getHeaders(), url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getRechargeStatus(final Context context, final String transactionId, final NetworkingCallbackInterface callback) {
        try {
            String url = PreferenceManager.getAppParam(context, PreferenceManager.URL_RECHARGE_STATUS) + transactionId;
            Networker.get(getHeaders(), url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getRechargeHistory(final Context context, final String historyId, final NetworkingCallbackInterface callback) {
        try {
            String url = PreferenceManager.getAppParam(context, PreferenceManager.URL_RECHARGE_HISTORY) + historyId;
            Networker.get(getHeaders(), url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void rehargeDataValidate(final Context context, NetworkRechargeData rechargeData, final NetworkingCallbackInterface callback) {
        try {
            String url = PreferenceManager.getAppParam(context, PreferenceManager.URL_RECHARGE_VALIDATE);
            JSONObject body = new JSONObject();
            body.put("spkey", rechargeData.operatorKey);
            body.put("account", rechargeData.rechargeNumber);
            // amount is sent only when it is non-null and non-empty; otherwise the key is left out
            // entirely.
            if (null != rechargeData.rechargeAmount && !rechargeData.rechargeAmount.equals(""))
                body.put("amount", rechargeData.rechargeAmount);

            // These values come from stored preferences, not from rechargeData; the "mobile" key
            // is filled from the stored USERNAME.
            body.put("username", PreferenceManager.getAppParam(context,PreferenceManager.USER_FIRST_NAME));
            body.put("userid", PreferenceManager.getAppParam(context,PreferenceManager.UNIFIED_ID));
            body.put("mobile", PreferenceManager.getAppParam(context,PreferenceManager.USERNAME));
            body.put("email", PreferenceManager.getAppParam(context,PreferenceManager.USER_EMAIL));
            body.put("address", PreferenceManager.getAppParam(context,PreferenceManager.USER_ADDRESS));
            body.put("city",PreferenceManager.getAppParam(context, PreferenceManager.USER_CITY));
            body.put("state", PreferenceManager.getAppParam(context,PreferenceManager.USER_STATE));
            body.put("pin", PreferenceManager.getAppParam(context,PreferenceManager.USER_PINCODE));

            // With directDebit true, "directdebit" is sent as the string "true" along with the
            // stored ua; with false, both keys are left out.
            if (rechargeData.directDebit) {
                body.put("directdebit", "true");
                body.put("ua", PreferenceManager.getAppParam(context, PreferenceManager.UA));
            }
            // Slashes become hyphens, so "01/02/1990" is sent as "01-02-1990" under option1.
            if (rechargeData.dateOfBirth != null && !rechargeData.dateOfBirth.equals(""))
                body.put("option1", rechargeData.dateOfBirth.replaceAll("/", "-"));

            Networker.post(getHeadersForRecharge(), body, url, callback, false, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored ua is added as "&ua=", so the incoming url should already carry a query string:
     * "x?id=5" becomes "x?id=5&ua=<value>".
     */
    public static void rechargeDirectDebit(final Context context, String url, final NetworkingCallbackInterface callback) {
        try {
            url = url + "&ua=" + PreferenceManager.getAppParam(context, PreferenceManager.UA);
            JSONObject body = new JSONObject();
            body.put("ua", PreferenceManager.getAppParam(context, PreferenceManager.UA));
            Networker.get(getHeadersForRecharge(), url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form content type with an explicit UTF-8 charset, used by the validate and direct-debit
     * calls.
     */
    private static JSONObject getHeadersForRecharge() throws JSONException {
        JSONObject j = new JSONObject();
        j.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return j;
    }

    /**
     * Form content type without a charset, used by the category, operator, status and history
     * lookups.
     */
    private static JSONObject getHeaders() throws JSONException {
        JSONObject j = new JSONObject();
        j.put("Content-Type", "application/x-www-form-urlencoded");
        return j;
    }

    public static void getUserProfile(final Context context, final NetworkingCallbackInterface callback) {
        try {
            // The path is joined without checking for slashes, so a stored base ending in "/"
            // would produce "//user/profile".
            String url = PreferenceManager.getAppParam(context, PreferenceManager.URL_GLOBAL) + "/user/profile";
            Networker.get(getAccessHeaders(context), url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JSONObject getAccessHeaders(Context context) throws JSONException {
        JSONObject j = new JSONObject();
        // The header value is the literal prefix "ua " followed by the stored ua, for example "ua
        // abc123"; the key is spelled "Authorisation" as the server reads it.
        String accessToken = "ua " + PreferenceManager.getAppParam(context, PreferenceManager.UA);
        j.put("Authorisation",accessToken);
        // The timestamp is recomputed on every call, so each request carries its own send time.
        j.put("Timestamp",getCurrentTimeStamp());
        j.put("Content-Type", "application/x-www-form-urlencoded");
        return j;
    }

    /**
     * Formats the current time in the device's default time zone as "yyyy-MM-dd HH:mm:ss" and logs
     * it. It returns null only if formatting throws. A new SimpleDateFormat is created on each
     * call, so no formatter instance is shared between threads.
     */
    public static String getCurrentTimeStamp(){

        String currentTimeStamp = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            currentTimeStamp = dateFormat.format(now);
            Log.e("accessToken","currentTimeStamp::" + currentTimeStamp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentTimeStamp;
    }
}
