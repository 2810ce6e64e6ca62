/*
 * Publishes the application object through a static getter and sets up the analytics trackers once
 * per process.
 */
package com.selrilio.pay;

import android.app.Application;

import com.mixpanel.android.mpmetrics.MPConfig;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

public class MyApplication extends Application {

    /**
     * Holds null until onCreate runs, so callers must not use getInstance before the application
     * is created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The analytics server URL is the string resource server_url with "mixpanel" appended
        // directly, so the resource's ending decides the path.
        MPConfig.getInstance(this).setServerURL(getString(R.string.server_url) + "mixpanel");
        TrackerUtils trackerUtils = TrackerUtils.getInstance(this);
        trackerUtils.init(getString(R.string.mixpanel_token));
        trackerUtils.setGA(getString(R.string.ga_tracking_id));
    }
}
