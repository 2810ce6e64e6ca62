/*
 * Reads and writes string and boolean settings in a single private SharedPreferences file, under
 * key names collected here as constants. Every accessor opens the file through preferences and
 * works on one key. Writes go through apply, so they return before the disk write finishes. Null
 * strings are stored as empty, which makes a key set to null look the same as one never set.
 */
package com.selrilio.lib.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session, kept in one SharedPreferences file. An unset key reads as ""
 * (or false), as the callers compare the values directly.
 */
public class PreferenceManager {

    /**
     * Renaming this file name would leave every saved value behind in the old file, and the app
     * would then read defaults.
     */
    private static final String PREFERENCES = "app_preferences";

    /**
     * Each key's stored text equals its constant name, case included, so Expires and
     * isFirstTimeLogin are stored in mixed case; changing a value orphans whatever was saved under
     * the old text.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    /**
     * User and merchant settings use separate keys, the merchant ones ending in _MERCHANT or
     * starting with MERCHANT_, so the two sessions are stored side by side.
     */
    public static final String ACCESS_TOKEN_MERCHANT = "ACCESS_TOKEN_MERCHANT";
    public static final String DEVICEID = "DEVICEID";
    public static final String Expires = "Expires";
    public static final String Expires_MERCHANT = "Expires_MERCHANT";
    public static final String IS_EMAIL_VERIFIED = "IS_EMAIL_VERIFIED";
    public static final String IS_INVITE_AND_EARN_ON = "IS_INVITE_AND_EARN_ON";
    public static final String IS_LOGIN_MERCHANT = "IS_LOGIN_MERCHANT";
    public static final String IS_LOGIN_USER = "IS_LOGIN_USER";
    public static final String IS_MY_REWARD_ON = "IS_MY_REWARD_ON";
    public static final String IS_RECHARGE_ON = "IS_RECHARGE_ON";
    public static final String KEY_AREA_PINCODE = "KEY_AREA_PINCODE";
    public static final String KEY_CATEGORY_SERACH = "KEY_CATEGORY_SERACH";
    public static final String LOGIN_PROFILE = "LOGIN_PROFILE";
    public static final String MAX_WALLET_CREDIT = "MAX_WALLET_CREDIT";
    public static final String MERCHANT_ADDRESS = "MERCHANT_ADDRESS";
    public static final String MERCHANT_CITY = "MERCHANT_CITY";
    public static final String MERCHANT_EMAIL = "MERCHANT_EMAIL";
    public static final String MERCHANT_FIRST_NAME = "MERCHANT_FIRST_NAME";
    public static final String MERCHANT_ID = "MERCHANT_ID";
    public static final String MERCHANT_LAST_NAME = "MERCHANT_LAST_NAME";
    public static final String MERCHANT_NOTIFICATION_DATA = "MERCHANT_NOTIFICATION_DATA";
    public static final String MERCHANT_PINCODE = "MERCHANT_PINCODE";
    public static final String MERCHANT_STATE = "MERCHANT_STATE";
    public static final String MPIN_ENABLED = "MPIN_ENABLED";
    public static final String NAME = "NAME";
    public static final String PROFILE_MERCHANT = "PROFILE_MERCHANT";
    public static final String PROFILE_USER = "PROFILE_USER";
    /**
     * This key shares its text with the ApiConstants field of the same name, but the constant here
     * is only the key, not a URL.
     */
    public static final String RECHARGE_CATEGORY_URL = "RECHARGE_CATEGORY_URL";
    public static final String REFERALL_URL = "REFERALL_URL";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String REFRESH_TOKEN_MERCHANT = "REFRESH_TOKEN_MERCHANT";
    public static final String REGISTRATION_FLAG = "REGISTRATION_FLAG";
    public static final String SAVED_CITY = "SAVED_CITY";
    public static final String SAVED_LOGIN_PHONE_NUMBER = "SAVED_LOGIN_PHONE_NUMBER";
    public static final String STORE_SUPPORT_MAIL = "STORE_SUPPORT_MAIL";
    public static final String TOTAL_CUSTOMER = "TOTAL_CUSTOMER";
    public static final String TOTAL_REVENUE = "TOTAL_REVENUE";
    public static final String TOTAL_TRANSACTION = "TOTAL_TRANSACTION";
    public static final String UA = "UA";
    public static final String UL_USER_ID = "UL_USER_ID";
    public static final String UNIFIEDURL_AUTH_KEY = "UNIFIEDURL_AUTH_KEY";
    public static final String UNIFIED_ID = "UNIFIED_ID";
    public static final String URLREFFERALCODE = "URLREFFERALCODE";
    public static final String URL_AUTO_SUGGEST_LOCATION = "URL_AUTO_SUGGEST_LOCATION";
    public static final String URL_BANNER = "URL_BANNER";
    public static final String URL_DEFAULT_LOCATION = "URL_DEFAULT_LOCATION";
    public static final String URL_GLOBAL = "URL_GLOBAL";
    public static final String URL_MERCHANT_SEARCH = "URL_MERCHANT_SEARCH";
    public static final String URL_OMS = "URL_OMS";
    public static final String URL_PAGE_API = "URL_PAGE_API";
    public static final String URL_PAYDEALS = "URL_PAYDEALS";
    public static final String URL_RECHARGE_HISTORY = "URL_RECHARGE_HISTORY";
    public static final String URL_RECHARGE_OPERATOR = "URL_RECHARGE_OPERATOR";
    public static final String URL_RECHARGE_STATUS = "URL_RECHARGE_STATUS";
    public static final String URL_RECHARGE_VALIDATE = "URL_RECHARGE_VALIDATE";
    public static final String USERNAME = "USERNAME";
    public static final String USER_ADDRESS = "USER_ADDRESS";
    public static final String USER_CITY = "USER_CITY";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_FAQ_URL = "USER_FAQ_URL";
    public static final String USER_FIRST_NAME = "USER_FIRST_NAME";
    public static final String USER_LAST_NAME = "USER_LAST_NAME";
    public static final String USER_NOTIFICATION_DATA = "USER_NOTIFICATION_DATA";
    public static final String USER_PINCODE = "USER_PINCODE";
    public static final String USER_STATE = "USER_STATE";
    public static final String USER_SUPPORT_MAIL = "USER_SUPPORT_MAIL";
    public static final String USER_TERMS_URL = "USER_TERMS_URL";
    public static final String USER_WALLET_LOGIN_URL = "USER_WALLET_LOGIN_URL";
    public static final String WALLET_ACCESS_TOKEN = "WALLET_ACCESS_TOKEN";
    public static final String WALLET_BALANCE = "WALLET_BALANCE";
    public static final String WALLET_EXPIRES = "WALLET_EXPIRES";
    public static final String WALLET_REFRESH_ACCESS_TOKEN = "WALLET_REFRESH_ACCESS_TOKEN";
    public static final String isFirstTimeLogin = "isFirstTimeLogin";
    public static final String isMpinFeatureEnabled = "isMpinFeatureEnabled";

    /**
     * Looks the file up on each call. Android keeps one instance per name within a process, so all
     * methods see each other's writes at once, even before apply reaches disk.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Any string works as a key, not only the constants above. A key holding a boolean makes
     * getString throw ClassCastException, so use each key with one type only.
     */
    public static String getAppParam(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setAppParam(Context context, String key, String value) {
        // Example: setAppParam(ctx, UA, null) stores "", and getAppParam(ctx, UA) then returns "".
        // apply returns nothing, so callers cannot tell when the write reaches disk.
        preferences(context).edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Returns false for a missing key and throws ClassCastException for a key saved as a string.
     */
    public static boolean getBooleanParam(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    /**
     * Written with apply, like setAppParam, so the new value is visible in memory at once.
     */
    public static void setBooleanParam(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
