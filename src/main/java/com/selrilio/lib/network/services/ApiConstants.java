package com.selrilio.lib.network.services;

import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;

/**
 * Base URLs and keys of the Retrofit services. UserAgent refreshes HOME_API_URL, BASE_UNIFIED_URL_KEY,
 * GID_API_URL, GID_AUTH_KEY and RECHARGE_CATEGORY_URL from the app-init preferences; the others stay
 * as set here. SERVER is the app's server (the app's R.string.server_url).
 */
public class ApiConstants {

    private static final String SERVER = MyApplication.getInstance().getString(R.string.server_url);

    public static String BASE_UNIFIED_URL = SERVER + "unified/";
    public static String BASE_UNIFIED_URL_KEY = "unified-key";
    public static String CLIENT_ID_UNIFIED = "pay-android";

    public static String HOME_API_URL = SERVER + "home/";
    public static String CONTENT_API_AUTH_KEY = "content-key";
    public static String REVIEWS_BASE_URL = SERVER + "reviews/";

    public static String RECHARGE_CATEGORY_URL = SERVER + "oms/";
    public static String MERCHANT_DETAIL_URL = SERVER + "merchant/";

    public static String GID_API_URL = SERVER + "gid";
    public static String GID_AUTH_KEY = "area-key";
}
