/*
 * Static pass-throughs with no state of their own; only isEmpty works locally, treating null, ""
 * and whitespace-only text such as "  " as empty.
 */
package com.TelraLin.deals.utils;

import android.content.Context;

import com.TelraLin.deals.R;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.lib.core.utils.CoreUtils;

/** Small helpers of the deals screens, handing on to the app's own (NetworkUtils, CoreUtils). */
public class GlobalFunctions {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnectionAvailable(context);
    }

    public static void showToastForNoNetwork(Context context) {
        // The no-network text is looked up from the given context's resources before the toast is
        // shown.
        CoreUtils.showToast(context, context.getString(R.string.title_no_network_try_again));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void showToast(Context context, String message) {
        CoreUtils.showToast(context, message);
    }
}
