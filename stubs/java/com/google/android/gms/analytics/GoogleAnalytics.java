package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics (play-services-analytics, not usable here): trackers that send nothing remote. */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
