/*
 * Key and event strings shared by push handling. GcmBroadcastReceiver compares the JSON "event"
 * field with the accepted and rejected values and uses COLLECT_PAYMENT as an intent extra key. The
 * fields are public static but not final, so any code can reassign them, and the comparisons
 * depend on their values staying unchanged.
 */
package com.selrilio.pay.Utills;

public class PushNotificationConstants {

	public static String MESSAGE_BODY = "msg_body";
	public static String MESSAGE_FROM = "msg_from";
	public static String MESSAGE_TO = "msg_to";
	public static String TRANSACTION_ID = "transaction_id";
	public static String TRANSACTION_STATUS = "status";
	public static String MERCHANT_NAME = "merchantName";
	public static String AMOUNT_PAYBLE = "netAmount";
	public static String REQUEST_TIME = "request_time";
	public static String COLLECT_PAYMENT = "collect_payment";
	public static String COLL_ID = "id";
	public static String MERCHANT_ID = "merchantId";
	public static String DISCOUNT_AMOUNT = "discountAmount";
	public static String USER_RATING = "userRating";
	public static String STATUS_DISPLAY = "statusDisplay";

	// Merchant requesting the transaction
	public static String TRANSACTION_MERCHANT_REQUESTED = "merchantRqstTxn";

	// Merchant cancelling the transaction
	public static String TRANSACTION_MERCHANT_CANCELLED = "merchantTxnCancel";

	// User rejecting the transaction
	public static String TRANSACTION_USER_REJECTED = "userTxnReject";

	// User confirming the transaction
	public static String TRANSACTION_USER_ACCEPTED = "userTxnAccept";


}
