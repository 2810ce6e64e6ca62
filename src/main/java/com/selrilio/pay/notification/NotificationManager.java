/*
 * Turns parsed push data into a system notification. identifyNotification routes on push type: a
 * null or empty type builds a general push here, anything else goes to
 * TransactionPushNotifications. General pushes resolve a deep-link intent, then post either a
 * picture notification when an image URL is present or a text one through the static
 * sendTextNotification, which the transactional class also calls.
 */
package com.selrilio.pay.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.selrilio.pay.R;
import com.selrilio.pay.Utills.AppUtils;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.crittercism.app.Crittercism;

import java.util.Random;

public class NotificationManager {
    Context context;
    NotificationData mNotificationData;
    TransactionPushNotifications mTransactionPushNotification;

    public NotificationManager(Context context, NotificationData mGcmNotificationData) {
        this.context = context;
        this.mNotificationData = mGcmNotificationData;
    }

    protected void identifyNotification() {
        if (mNotificationData != null) {
            if (mNotificationData.getPushType() == null || mNotificationData.getPushType().equals("")) {
                generateGeneralPush();
            } else {
                mTransactionPushNotification = new TransactionPushNotifications(context, mNotificationData);
                mTransactionPushNotification.identifyTrnsactionalPush();
            }
        }
    }

    protected Integer generateRandomInteger() {
        Random random = new Random();
        // Uniform in 0 to 99999 inclusive.
        return random.nextInt(100000);
    }

    protected void generateGeneralPush() {
        try {
            String data = mNotificationData.getSendText();
            long when = System.currentTimeMillis();
            // The push id must parse as an int; it is used both as the notification id and as the
            // pending-intent request code, so each push id keeps its own pending intent and extras
            // under FLAG_UPDATE_CURRENT. A non-numeric id throws and is rethrown below.
            int pushId = Integer.valueOf(mNotificationData.getPushId());
            // Screen title falls back to Campaigns when none is given.
            Intent screenIntent = CoreUtils.identifyDeepLink(mNotificationData.getTargetUrl(), context,
                    (mNotificationData.getScreenTitle() != null) ? mNotificationData.getScreenTitle() : "Campaigns");
            screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marks the intent as launched from a notification carrying this push id.
            CoreUtils.setDeepLinkSource(screenIntent, "notification", mNotificationData.getPushId());
            PendingIntent notificationpendingIntent = PendingIntent.getActivity(context, pushId, screenIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String header;
            if (mNotificationData.getHeader() != null) {
                header = mNotificationData.getHeader();
            } else {
                header = "AskmePay";
            }
            if (mNotificationData.getImageURL() != null && !mNotificationData.getImageURL().equals("")) {
                // Picture path passes the raw screen intent and push id to
                // GeneratePictureStyleNotification.
                new GeneratePictureStyleNotification(context, header, data, mNotificationData.getImageURL(), screenIntent, pushId).execute();
            } else {
                sendTextNotification(data, pushId, notificationpendingIntent, context, mNotificationData);
            }
        } catch (Exception e) {
            Log.e("Reciever", String.valueOf(e.getMessage()), e);
            // Failures are logged and rethrown unchecked, so the receiver's catch sees them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a big-text notification with the given text under pushId, replacing any existing one
     * with that id; tapping it fires the pending intent and dismisses it, and it plays only the
     * default sound.
     */
    public static void sendTextNotification(String data, int pushId, PendingIntent notificationpendingIntent, Context context, NotificationData notificationData) {
        try {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context);
            long when = System.currentTimeMillis();
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A non-null push type cancels the current notification with this id first.
            if (notificationData.getPushType() != null) {
                notificationManager.cancel(pushId);
            }
            String header = (notificationData.getHeader() != null) ? notificationData.getHeader() : "AskmePay";
            Notification n = mBuilder.setContentTitle(header)
                    .setContentText(data)
                    .setSmallIcon(R.drawable.askmepay_shillots)
                    .setWhen(when)
                    .setLargeIcon(AppUtils.setBitmap(context, R.drawable.ic_launcher))
                    .setContentIntent(notificationpendingIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND).setStyle(new NotificationCompat.BigTextStyle().bigText(data)).build();
            notificationManager.notify(pushId, n);
        } catch (Exception e) {
            // Errors are reported to Crittercism and swallowed, so callers never see them.
            Crittercism.logHandledException(e);
        }
    }
}
