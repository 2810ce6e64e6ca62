package com.selrilio.pay.Utills;

/** Settings the screens share while the app runs. */
public class AppConfiguration {

    // The city typed or picked in the partner search; "" until one is.
    public static String CITY_AREA_PINCODE = "";
}
