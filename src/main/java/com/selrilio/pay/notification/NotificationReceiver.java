/*
 * Broadcast receiver that parses the JSON in the data extra into NotificationData with Jackson,
 * hands it to NotificationManager, records a shown event, then stops the broadcast. Any exception
 * along the way is reported to Crittercism.
 */
package com.selrilio.pay.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.crittercism.app.Crittercism;
import com.fasterxml.jackson.databind.ObjectMapper;

public class NotificationReceiver extends BroadcastReceiver {
    private NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onrecieve", "done");
        try {
            // A missing extras bundle or data string throws here and ends in the catch.
            String notificationData = intent.getExtras().getString("data");
            ObjectMapper mapper = new ObjectMapper();
            NotificationData mNotificationData = mapper.readValue(notificationData, NotificationData.class);
            mNotificationManager = new NotificationManager(context, mNotificationData);
            mNotificationManager.identifyNotification();
            // Reached only if posting did not throw, so failed notifications log no shown event.
            TrackerUtils.getInstance(context).sendNotificationShownEvents(mNotificationData.getPushId());
            // Stops lower-priority receivers from getting this ordered broadcast; skipped when
            // anything above fails.
            abortBroadcast();
        } catch (Exception e) {
            if (e != null) {
                Crittercism.logHandledException(e);
            }
        }
    }
}
