package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in for Google Analytics' install-referrer receiver: logs the referrer, sends nothing remote. */
public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GoogleAnalytics", "campaign " + intent.getStringExtra("referrer"));
    }
}
