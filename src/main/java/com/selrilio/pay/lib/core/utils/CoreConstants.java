/*
 * Holds one shared string: a store listing address with a URL-encoded referrer query for user
 * referrals.
 */
package com.selrilio.pay.lib.core.utils;

public class CoreConstants {

    /**
     * Public and not final, so any code can reassign it.
     */
    public static String USER_REFERRAL_STRING =
            "https://play.google.com/store/apps/details?id=com.selrilio.pay" +
                    "&referrer=" +
                    "utm_source%3Dgoogle%26utm_medium%3Dapp%26utm_term%3Dpodcast%252Bapps%26utm_content%3DdisplayAd1%26utm_campaign%3DuserReferral2015";
}
