/*
 * Holds the current filter settings (a radius, a rating and a checked business type) as static
 * state shared by every caller in the process. Because all fields are static, none of them are
 * written by Java serialization, even though the class is Serializable.
 */
package com.selrilio.pay.DataObjects;

import java.io.Serializable;

public class FilterModel implements Serializable {

    private static int Radius = 50;
    private static float Rating;
    private static String businessTypeChecked = "";

    /**
     * Restores the same values the field initialisers set: radius 50, rating 0 and an empty
     * business type.
     */
    public static void resetModel()
    {
        Radius = 50;
        Rating = 0;
        businessTypeChecked = "";
    }

    public static int getRadius() {
        return Radius;
    }

    public static void setRadius(int radius) {
        Radius = radius;
    }

    public static float getRating() {
        return Rating;
    }

    public static void setRating(float rating) {
        Rating = rating;
    }

    public static String getBusinessTypeChecked() {
        return businessTypeChecked;
    }

    public static void setBusinessTypeChecked(String businessTypeChecked) {
        FilterModel.businessTypeChecked = businessTypeChecked;
    }
}
