package com.TelraLin.deals.utils;

import com.TelraLin.deals.R;
import com.selrilio.pay.MyApplication;

/** The deals service's addresses, on the app's server (its server_url setting). */
public class RestAPI {

    private static final String SERVER = MyApplication.getInstance().getString(R.string.server_url);

    public static String DEALS_DETAIL_API = SERVER + "deals/detail/";
    public static String DEALS_SEARCH_API = SERVER + "deals/search";
    /** The deals shop's site (its checkout page) and its service (vouchers, SMS). */
    public static String DEALS_SHOP_URL = SERVER + "dealshop/";
    public static String DEALS_SERVICE_API = DEALS_SHOP_URL + "service/service.ashx";
}
