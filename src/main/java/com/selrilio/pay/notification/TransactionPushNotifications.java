/*
 * Posts transactional notifications, one path for users and one for merchants, each under its own
 * fixed notification id. Each path keeps a running text in preferences: the first alert is stored
 * alone, later ones are prepended to it, and whether anything was stored yet picks the activity a
 * tap opens. The text path shows the whole running text, while the picture path shows only the
 * newest message.
 */
package com.selrilio.pay.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MerchantPendingPayment;
import com.selrilio.pay.MerchantTransactionActivity;
import com.selrilio.pay.TransactionDetailActivity;
import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.Utills.PushNotificationConstants;
import com.selrilio.pay.webaccess.MiddlePushNotificationActivity;
import com.crittercism.app.Crittercism;

public class TransactionPushNotifications {
    private Context mContext;
    private NotificationData mNotificationData;

    public TransactionPushNotifications(Context context, NotificationData mGcmNotificationData) {
        this.mContext = context;
        this.mNotificationData = mGcmNotificationData;
    }

    protected void identifyTrnsactionalPush() {
        // Only push type 1 is handled; any other type posts nothing. identifyNotification calls
        // this only after checking the type is non-null.
        if (mNotificationData.getPushType() == 1) {
            // User accepted or rejected events go to the merchant path; every other event goes to
            // the user path.
            if (mNotificationData.getEvent().equals(PushNotificationConstants.TRANSACTION_USER_ACCEPTED)
                    || mNotificationData.getEvent().equals(PushNotificationConstants.TRANSACTION_USER_REJECTED)) {
                notifyToMerchant(mContext, mNotificationData);
            } else {
                notiyToUserTransaction(mContext, mNotificationData);
            }
        }
    }

    /**
     * Transactional notification for user
     */
    protected void notiyToUserTransaction(Context mContext, NotificationData mGcmNotificationData) {
        try {
            String data = mGcmNotificationData.getSendText();
            long when = System.currentTimeMillis();
            // Fixed id, so a text alert replaces the previous user alert.
            int NOTIFICATION_ID = 9999;
            Intent notificationIntent;
            // Empty stored text means no earlier user alert, so the tap opens
            // MiddlePushNotificationActivity; otherwise ViewOffersActivity. This is checked before
            // the text is saved below.
            if (PreferenceManager.getAppParam(mContext, PreferenceManager.USER_NOTIFICATION_DATA).equals("")) {
                notificationIntent = new Intent(mContext, MiddlePushNotificationActivity.class);
            } else {
                notificationIntent = new Intent(mContext, ViewOffersActivity.class);
            }
            notificationIntent.putExtra(PushNotificationConstants.COLLECT_PAYMENT, true);
            notificationIntent.putExtra("from", MerchantPendingPayment.FROM_PENDING);
            notificationIntent.putExtra("byNotification", true);
            notificationIntent.putExtra("transactionId", mGcmNotificationData.getTxnId());
            notificationIntent.putExtra("pushId", mGcmNotificationData.getPushId());
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target on top, delivering
            // the intent to onNewIntent instead of stacking another.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Sets the shared static AppConstants.ViIEWOFFER to 2 as a side effect of posting.
            AppConstants.ViIEWOFFER = 2;

            // Request code 0 with FLAG_UPDATE_CURRENT means each new alert overwrites the extras
            // of the earlier pending intent for the same target.
            PendingIntent notificationpendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String totalAlert;
            if (PreferenceManager.getAppParam(mContext, PreferenceManager.USER_NOTIFICATION_DATA).equals("")) {
                PreferenceManager.setAppParam(mContext, PreferenceManager.USER_NOTIFICATION_DATA, data);
                totalAlert = data;
            } else {
                // Newest text goes first, e.g. stored A and new B gives and saves B, a blank line,
                // then A.
                totalAlert = data + "\n\n" + PreferenceManager.getAppParam(mContext, PreferenceManager.USER_NOTIFICATION_DATA);
                PreferenceManager.setAppParam(mContext, PreferenceManager.USER_NOTIFICATION_DATA, totalAlert);
            }
            String header;
            if (mNotificationData.getHeader() != null) {
                header = mNotificationData.getHeader();
            } else {
                header = "AskmePay";
            }
            // The picture notification gets only the newest text and the raw intent, while the
            // preference still accumulates.
            if (mGcmNotificationData.getImageURL() != null && !mGcmNotificationData.getImageURL().equals("")) {
                new GeneratePictureStyleNotification(mContext, header, data, mGcmNotificationData.getImageURL(), notificationIntent, NOTIFICATION_ID).execute();
            } else {
                NotificationManager.sendTextNotification(totalAlert, NOTIFICATION_ID, notificationpendingIntent, this.mContext, mNotificationData);
            }
        } catch (Exception e) {
            // Errors are only logged here, not reported to Crittercism.
            Log.e("Reciever", e.getMessage());
        }
    }

    /**
     * Transactional notification for merchant
     */
    protected void notifyToMerchant(Context mContext, NotificationData mGcmNotificationData) {
        try {
            String data = mGcmNotificationData.getSendText();
            long when = System.currentTimeMillis();
            // Merchant alerts share fixed id 8888, separate from the user id.
            int NOTIFICATION_ID = 8888;
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the existing merchant alert before building the replacement.
            notificationManager.cancel(NOTIFICATION_ID);
            Intent notificationIntent;
            // No stored merchant text opens TransactionDetailActivity; earlier alerts open
            // MerchantTransactionActivity. Checked before saving below.
            if (PreferenceManager.getAppParam(mContext, PreferenceManager.MERCHANT_NOTIFICATION_DATA).equals("")) {
                notificationIntent = new Intent(mContext, TransactionDetailActivity.class);
            } else {
                notificationIntent = new Intent(mContext, MerchantTransactionActivity.class);
            }
            // The extra key is TransactionID here, unlike transactionId on the user path.
            notificationIntent.putExtra("TransactionID", mGcmNotificationData.getTxnId());
            notificationIntent.putExtra("byNotification", true);
            notificationIntent.putExtra("pushId", mGcmNotificationData.getPushId());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppConstants.ViIEWOFFER = 2;

            PendingIntent notificationpendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    mContext);

            String totalAlert;
            if (PreferenceManager.getAppParam(mContext, PreferenceManager.MERCHANT_NOTIFICATION_DATA).equals("")) {
                PreferenceManager.setAppParam(mContext, PreferenceManager.MERCHANT_NOTIFICATION_DATA, data);
                totalAlert = data;
            } else {
                // Same prepend rule as the user path, kept under MERCHANT_NOTIFICATION_DATA.
                totalAlert = data + "\n\n" + PreferenceManager.getAppParam(mContext, PreferenceManager.MERCHANT_NOTIFICATION_DATA);
                PreferenceManager.setAppParam(mContext, PreferenceManager.MERCHANT_NOTIFICATION_DATA, totalAlert);
            }
            String header;
            if (mNotificationData.getHeader() != null) {
                header = mNotificationData.getHeader();
            } else {
                header = "AskmePay";
            }
            if (mGcmNotificationData.getImageURL() != null && !mGcmNotificationData.getImageURL().equals("")) {
                new GeneratePictureStyleNotification(mContext, header, data, mGcmNotificationData.getImageURL(), notificationIntent, NOTIFICATION_ID).execute();
            } else {
                NotificationManager.sendTextNotification(totalAlert, NOTIFICATION_ID, notificationpendingIntent, this.mContext, mNotificationData);
            }
        } catch (Exception e) {
            // Failures are logged and reported to Crittercism, then swallowed.
            Log.e("Reciever", e.getMessage());
            Crittercism.logHandledException(e);
        }
    }
}
