/*
 * Turns incoming push broadcasts into system notifications. onReceive picks a path. An
 * "mp_message" extra is shown as plain text, and the stored profile decides between merchant and
 * user. Otherwise the "data" extra is parsed as JSON: pushType 1 transaction events go to the
 * merchant or user transaction handlers, and payloads without pushType go to the default handlers,
 * again chosen by profile. The transaction handlers keep the accumulated text in preferences so
 * each new notification shows earlier messages beneath it. Each kind of notification posts under
 * its own fixed id, so a new one replaces the previous one of that kind.
 */
package com.selrilio.pay.Utills;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.AskUserDeshboardActivity;
import com.selrilio.pay.BaseActivityWithMenu;
import com.selrilio.pay.MerchantPendingPayment;
import com.selrilio.pay.MerchantTransactionActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.SplashActivity;
import com.selrilio.pay.TransactionDetailActivity;
import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.notification.GeneratePictureStyleNotification;
import com.selrilio.pay.webaccess.MiddlePushNotificationActivity;

import org.json.JSONObject;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    public GcmBroadcastReceiver() {
    }
    static final String GROUP_KEY_MSG = "group_key_user_msg";

    /**
     * Overwritten on every broadcast that carries pushType.
     */
    int pushType = 0;
    String transactionType = "";
    /**
     * Shared instance field used only by the user transaction path; notifyToMerchant declares its
     * own local of the same name.
     */
    Intent notificationIntent = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onrecieve", "done");
        try {
            // A broadcast with no extras throws here, and the exception is swallowed by the catch
            // at the end.
            if (intent.getExtras().containsKey("mp_message")) {
                String mp_message = intent.getExtras().getString("mp_message");
                // Only a stored value equal to the PROFILE_MERCHANT constant counts as merchant;
                // any other value, including empty, takes the user path.
                if(PreferenceManager.getAppParam(context,PreferenceManager.PROFILE_MERCHANT).equals(PreferenceManager.PROFILE_MERCHANT)){
                    notiyToMerchantDefaultMixPanel(context,mp_message);
                }else{
                    notiyToUserDefaultMixPanel(context,mp_message);
                }
            }else {
                intent.getExtras().getString("action");
                intent.getExtras().getString("message");
                final String data = intent.getExtras().getString("data");
                Log.d("NOTI", data);
                // Missing or malformed "data" makes the JSONObject constructor throw, which ends
                // up in the outer catch.
                final JSONObject jObj = new JSONObject(data);
                // Only pushType 1 produces a notification; other pushType values are read and then
                // ignored. A missing "event" field makes getString throw.
                if (jObj.has("pushType")) {
                    pushType = jObj.getInt("pushType");
                    transactionType = jObj.getString("event");
                    if (pushType == 1) {
                        // Accepted or rejected events report the user's answer, so they notify the
                        // merchant; every other pushType 1 event, for example a merchant request
                        // or cancel, notifies the user.
                        if (transactionType.equals(PushNotificationConstants.TRANSACTION_USER_ACCEPTED) ||
                            transactionType.equals(PushNotificationConstants.TRANSACTION_USER_REJECTED)) {
                            notifyToMerchant(context, jObj);
                        } else {
                            notiyToUserTransaction(context, jObj);
                        }
                    }
                } else {
                    // Payloads without pushType get the default notification for the stored
                    // profile.
                    if (PreferenceManager.getAppParam(context, PreferenceManager.PROFILE_MERCHANT).equals(PreferenceManager.PROFILE_MERCHANT)) {
                        notiyToMerchantDefault(context, jObj);
                    } else {
                        notiyToUserDefault(context, jObj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a vibrate-only notification from "sendText" that opens SplashActivity when tapped.
     */
    public static void generateNotification(Context context, JSONObject jsonObject) throws Exception {
        final String message = jsonObject.getString("sendText");
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);


        String title = "AskmePay";
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context, 0,
            notificationIntent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
            context).setSmallIcon(icon).setContentTitle(title)
            .setContentText(message).setWhen(when)
            .setContentIntent(intent).setDefaults(Notification.DEFAULT_VIBRATE);

        mBuilder.setAutoCancel(true);
        Notification objNotification = mBuilder.build();
        // Posts under id 0, so each call replaces the previous notification from this method.
        notificationManager.notify(0, objNotification);
    }

    private void notiyToUserTransaction(Context context, final JSONObject json) {
        try {
            final String message = json.getString("sendText");
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the previous user transaction notification, which uses the same id 9999 as
            // the notify below.
            notificationManager.cancel(Integer.parseInt("9999"));
            // An empty stored text means no pending user transaction messages, so a tap opens
            // MiddlePushNotificationActivity; once text has accumulated, a tap opens
            // ViewOffersActivity.
            if (PreferenceManager.getAppParam(context, PreferenceManager.USER_NOTIFICATION_DATA).equals("")) {
                notificationIntent = new Intent(context,MiddlePushNotificationActivity.class);
            } else {
                notificationIntent = new Intent(context,ViewOffersActivity.class);
            }
            notificationIntent.putExtra(PushNotificationConstants.COLLECT_PAYMENT,true);
            notificationIntent.putExtra("from", MerchantPendingPayment.FROM_PENDING);
            notificationIntent.putExtra("byNotification",true);
            // The transaction id is passed under "transactionId"; the merchant path uses the key
            // "TransactionID" instead.
            notificationIntent.putExtra("transactionId",json.optString("txnId"));
            notificationIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            AppConstants.ViIEWOFFER = 2;
            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras, so
            // the tap carries the latest transactionId.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(
                context);
            String data;
            // Newest text goes first. For example, with "A" stored and new message "B", the shown
            // and stored text becomes "B\n\nA".
            if (PreferenceManager.getAppParam(context, PreferenceManager.USER_NOTIFICATION_DATA).equals("")) {
                data = message;
                PreferenceManager.setAppParam(context,PreferenceManager.USER_NOTIFICATION_DATA,message);
            } else {
                data = message +"\n\n"+ PreferenceManager.getAppParam(context, PreferenceManager.USER_NOTIFICATION_DATA);
                PreferenceManager.setAppParam(context, PreferenceManager.USER_NOTIFICATION_DATA, data);
            }

            // With a non-empty imageUrl, GeneratePictureStyleNotification gets only the new
            // message and the raw intent under id 9999; the preference has already been updated
            // before this branch.
            if (json.has("imageUrl") && !json.optString("imageUrl").equalsIgnoreCase("")) {
                new GeneratePictureStyleNotification(context, "AskmePay", message, json.optString("imageUrl"), notificationIntent, 9999).execute();
            } else {
                Notification n = mBuilder.setContentTitle("AskmePay")
                    .setContentText(data).setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(when).setContentIntent(pendingIntent)
                    .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                    .build();
                notificationManager.notify(9999, n);
            }
        } catch (Exception e) {
            Log.e("Reciever", e.getMessage());
        }
    }
    private void notifyToMerchant(Context context, final JSONObject json) {
        try {
            final String message = json.getString("sendText");
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Mirrors the user transaction flow with id 8888 and the MERCHANT_NOTIFICATION_DATA
            // preference.
            notificationManager.cancel(Integer.parseInt("8888"));
            Intent notificationIntent;
            // The first merchant message opens the detail screen for that transaction; once
            // messages have accumulated, a tap opens the transaction list.
            if (PreferenceManager.getAppParam(context, PreferenceManager.MERCHANT_NOTIFICATION_DATA).equals("")) {
                notificationIntent = new Intent(context,TransactionDetailActivity.class);
            } else {
                notificationIntent = new Intent(context,MerchantTransactionActivity.class);
            }
            notificationIntent.putExtra("TransactionID",json.optString("txnId"));
            notificationIntent.putExtra("byNotification",true);
            notificationIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppConstants.ViIEWOFFER = 2;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(
                context);
            String data;
            if (PreferenceManager.getAppParam(context, PreferenceManager.MERCHANT_NOTIFICATION_DATA).equals("")) {
                data = message;
                PreferenceManager.setAppParam(context,PreferenceManager.MERCHANT_NOTIFICATION_DATA,message);
            } else {
                // Same newest-first concatenation as the user path, stored under the merchant key.
                data = message +"\n\n"+ PreferenceManager.getAppParam(context, PreferenceManager.MERCHANT_NOTIFICATION_DATA);
                PreferenceManager.setAppParam(context, PreferenceManager.MERCHANT_NOTIFICATION_DATA, data);
            }

            if (json.has("imageUrl") && !json.optString("imageUrl").equalsIgnoreCase("")) {
                new GeneratePictureStyleNotification(context, "AskmePay", message, json.optString("imageUrl"), notificationIntent, 8888).execute();
            } else {
                Notification n = mBuilder.setContentTitle("AskmePay")
                    .setContentText(data).setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(when).setContentIntent(pendingIntent)
                    .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                    .build();
                notificationManager.notify(8888, n);
            }
        } catch (Exception e) {
            Log.e("Reciever", e.getMessage());
        }
    }

    private void notiyToUserDefault(Context context, JSONObject jsonObject) {
        try {
            final String message = jsonObject.getString("sendText");
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // User default notifications use id 77777, so a new one replaces the previous one.
            notificationManager.cancel(Integer.parseInt("77777"));
            Intent intentForUser = new Intent(context, AskUserDeshboardActivity.class);
            intentForUser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentForUser.putExtra("byNotification", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intentForUser, PendingIntent.FLAG_UPDATE_CURRENT);
            android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(
                context);

            if (jsonObject.has("imageUrl") && !jsonObject.optString("imageUrl").equalsIgnoreCase("")) {
                new GeneratePictureStyleNotification(context, "AskmePay", message, jsonObject.optString("imageUrl"), intentForUser, 77777).execute();
            } else {
                // No BigTextStyle here, so a long message is shown only in the collapsed
                // single-line form.
                Notification n = mBuilder.setContentTitle("AskmePay")
                    .setContentText(message).setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(when).setContentIntent(pendingIntent)
                    .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
                    .build();
                notificationManager.notify(77777, n);
            }
        } catch (Exception e) {
            Log.e("Reciever", e.getMessage());
        }
    }

    private void notiyToUserDefaultMixPanel(Context context, String message) {
        try {
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Shares id 77777 with notiyToUserDefault, so the two kinds of user notification
            // replace each other.
            notificationManager.cancel(Integer.parseInt("77777"));
            Intent intentForUser = new Intent(context, AskUserDeshboardActivity.class);
            intentForUser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentForUser.putExtra("byNotification", true);
            // The raw message travels to AskUserDeshboardActivity under "data", and CLEAR_TOP is
            // added on this path only.
            intentForUser.putExtra("data", message);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intentForUser, PendingIntent.FLAG_UPDATE_CURRENT);
            android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(
                context);

            Notification n = mBuilder.setContentTitle("AskmePay")
                .setContentText(message).setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(when).setContentIntent(pendingIntent)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();
            notificationManager.notify(77777, n);
        }catch (Exception e) {
            Log.e("Reciever", e.getMessage());
        }
    }

    private void notiyToMerchantDefault(Context context, JSONObject jsonObject) {
        try {
            final String message = jsonObject.getString("sendText");
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Merchant default notifications use id 66666; no text is accumulated and no image is
            // shown.
            notificationManager.cancel(Integer.parseInt("66666"));
            Intent intentForMerchant = new Intent(context, BaseActivityWithMenu.class);
            intentForMerchant.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentForMerchant.putExtra("byNotification", true);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intentForMerchant, PendingIntent.FLAG_UPDATE_CURRENT);
            android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(
                context);

            if (jsonObject.has("imageUrl") && !jsonObject.optString("imageUrl").equalsIgnoreCase("")) {
                new GeneratePictureStyleNotification(context, "AskmePay", message, jsonObject.optString("imageUrl"), intentForMerchant, 66666).execute();
            } else {
                Notification n = mBuilder.setContentTitle("AskmePay")
                    .setContentText(message).setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(when).setContentIntent(pendingIntent)
                    .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .build();
                notificationManager.notify(66666, n);
            }
        } catch (Exception e) {
            Log.e("Reciever", e.getMessage());
        }
    }

    private void notiyToMerchantDefaultMixPanel(Context context, String message) {
        try {
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses id 666666, which differs from the 66666 in notiyToMerchantDefault, so both
            // merchant notifications can be shown at once.
            notificationManager.cancel(Integer.parseInt("666666"));
            Intent intentForMerchant = new Intent(context, BaseActivityWithMenu.class);
            intentForMerchant.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentForMerchant.putExtra("byNotification", true);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intentForMerchant, PendingIntent.FLAG_UPDATE_CURRENT);
            android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(
                context);


            Notification n = mBuilder.setContentTitle("AskmePay")
                .setContentText(message).setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(when).setContentIntent(pendingIntent)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
                .build();
            notificationManager.notify(666666, n);
        } catch (Exception e) {
            Log.e("Reciever", e.getMessage());
        }
    }

}
