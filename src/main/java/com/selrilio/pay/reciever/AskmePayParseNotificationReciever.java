/*
 * Turns a JSON push payload into a status-bar notification for payment events. One builder handles
 * collect-payment requests: it copies the payload into a transaction object and opens the
 * pending-payment screen. The other handles reject-or-paid results: it opens the transaction
 * detail screen for the payload's transaction id. Both pick their text by searching the message
 * body for a keyword, set AppConstants.ViIEWOFFER to 2 and post under the same notification id.
 * Any exception, such as a missing key read with getString, is logged and no notification is
 * posted.
 */
package com.selrilio.pay.reciever;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.MerchantPendingPayment;
import com.selrilio.pay.R;
import com.selrilio.pay.TransactionDetailActivity;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.Utills.PushNotificationConstants;

import org.json.JSONObject;

public class AskmePayParseNotificationReciever extends BroadcastReceiver {

	private static final String TAG = "AskmePayParseNotificationReciever";

	public static String notificationMessage = "New Message";
	public static int messageCounter = 0;
	private static Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/**
	 * Fills the transaction object with optString, so a missing key there becomes an empty string
	 * instead of an error. The getString calls below do throw on a missing key, which jumps to the
	 * catch before notify runs.
	 */
	private void NotifyForCollectPayment(String title, String message, String from, Context context, JSONObject json) {
		try {
			MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();
			merchantTransactionListDO.setMerchantName(json.optString(PushNotificationConstants.MERCHANT_NAME));
			merchantTransactionListDO.setMerchantId(json.optString(PushNotificationConstants.MERCHANT_ID));
			merchantTransactionListDO.setId(json.optString(PushNotificationConstants.TRANSACTION_ID));
			merchantTransactionListDO.setNetAmount(json.optString(PushNotificationConstants.AMOUNT_PAYBLE));
			merchantTransactionListDO.setDiscountAmount(json.optString(PushNotificationConstants.DISCOUNT_AMOUNT));
			merchantTransactionListDO.setTime(json.optString(PushNotificationConstants.REQUEST_TIME));
			merchantTransactionListDO.setStatus(json.optString(PushNotificationConstants.TRANSACTION_STATUS));
			merchantTransactionListDO.setUserRating(json.optString(PushNotificationConstants.USER_RATING));
			merchantTransactionListDO.setStatusDisplay(json.optString(PushNotificationConstants.STATUS_DISPLAY));

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(context, MerchantPendingPayment.class);
			// The transaction object travels as an intent extra, so MerchantTransactionListDO must
			// be Parcelable or Serializable for putExtra to accept it.
			intent.putExtra("pendingList", merchantTransactionListDO);
			intent.putExtra(PushNotificationConstants.COLLECT_PAYMENT, true);
			intent.putExtra("from", MerchantPendingPayment.FROM_PENDING);
			intent.putExtra("byNotification", true);
			// CLEAR_TOP with SINGLE_TOP reuses a running MerchantPendingPayment, delivering this
			// intent through onNewIntent and finishing any activities above it, instead of
			// stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			AppConstants.ViIEWOFFER = 2;

			// Request code 0 with FLAG_UPDATE_CURRENT means a later collect notification replaces
			// the extras of the existing PendingIntent, so a tap always delivers the newest
			// transaction.
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String desc = "";

			// Keyword checks run in order, so a body containing both "Canceled" and "Reminder"
			// gets the cancel text. A body like "Payment Reminder" gets the reminder text, and any
			// other body is treated as a new payment request.
			if(json.getString(PushNotificationConstants.MESSAGE_BODY).contains("Canceled")){
				desc = json.getString(PushNotificationConstants.MERCHANT_NAME)+ " has canceled a payment of Rs. "
						+json.getString(PushNotificationConstants.AMOUNT_PAYBLE)+ ". For any queries, please call us at 1800-555-0199";
			}else if(json.getString(PushNotificationConstants.MESSAGE_BODY).contains("Reminder")){
				desc = "Reminder by " + json.getString(PushNotificationConstants.MERCHANT_NAME) +" for a payment of Rs. " +
						json.getString(PushNotificationConstants.AMOUNT_PAYBLE) + ". Kindly ACCEPT to initiate the transaction.";
			}else{
				desc = json.getString(PushNotificationConstants.MERCHANT_NAME)+" has requested a payment of Rs. "+
						json.getString(PushNotificationConstants.AMOUNT_PAYBLE)+"Kindly ACCEPT to initiate the transaction. ";
			}

			// The title is always "AskmePay" and the ticker is the sender string. BigTextStyle
			// repeats desc so the whole sentence shows when expanded, and setAutoCancel removes
			// the notification once it is tapped.
			Notification notify = new android.support.v7.app.NotificationCompat.Builder(context).setContentTitle("AskmePay")
					.setContentText(desc)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(from)
					.setWhen(0)
					.setContentIntent(pi).setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
					.build();
			// Id 9999 is also used by the reject method, so each new notification from either
			// method replaces the one currently shown.
			mNotificationManager.notify(9999, notify);
		} catch (Exception e) {
			Log.e("Reciever", e.getMessage());
		}
	}

	/**
	 * Builds the result notification for a payment the user requested; tapping it opens
	 * TransactionDetailActivity with the payload's transaction id.
	 */
	private void NotifyForRejectPayment(String title, String message, String from, Context context, JSONObject json) {
		try {

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(context, TransactionDetailActivity.class);
			intent.putExtra("TransactionID", json.optString(PushNotificationConstants.TRANSACTION_ID));
			intent.putExtra("byNotification", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			AppConstants.ViIEWOFFER = 2;

			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String desc = "";
			// Only a body containing "Rejected" gets the rejection text; every other body,
			// including an empty one, is reported as a successful payment that quotes the
			// transaction id.
			if(json.getString(PushNotificationConstants.MESSAGE_BODY).contains("Rejected")) {
				desc = json.getString(PushNotificationConstants.MESSAGE_TO) + "has rejected your payment request of Rs. "
						+json.getString(PushNotificationConstants.AMOUNT_PAYBLE) + ". For any queries, please call us at 1800-555-0199.";
			}else{
				desc = json.getString(PushNotificationConstants.MESSAGE_TO) + ". has successfully paid Rs." +
						json.getString(PushNotificationConstants.AMOUNT_PAYBLE) + " to you using AskmePay. " +
						"Transaction ID is " +  json.getString(PushNotificationConstants.TRANSACTION_ID);
			}


			Notification notify = new android.support.v7.app.NotificationCompat.Builder(context).setContentTitle("AskmePay")
					.setContentText(desc)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setTicker(from)
					.setWhen(0)
					.setContentIntent(pi).setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
					.build();
			mNotificationManager.notify(9999, notify);
		} catch (Exception e) {
			Log.e("Reciever", e.getMessage());
		}
	}
}
