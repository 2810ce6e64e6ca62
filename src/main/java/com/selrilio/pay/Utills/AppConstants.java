package com.selrilio.pay.Utills;

/** App-wide state handed between screens through static fields. */
public class AppConstants {

    // Mode of the user transactions screen: 1 shows blank placeholder rows, 2 the transactions.
    public static int ViIEWOFFER = 2;

    // Where the payment-status screen was reached from: one of the codes below.
    public static final int COLLECT_PAYMENT = 1;
    public static final int LOADCASH = 2;
    public static final int REJECT_PENDING_PAYMENT = 3;
    public static int PAYMENT_FROM = 0;

    // Result shown by the payment-status screen: 1 success, 2 warning, 3 failed.
    public static int STATUS = 0;

    // The merchant picked on a partner's page, to be paid from the pay search.
    public static String MERCHANTID = "";
    public static String MERCHANT_NAME = "";
    public static boolean FROM_PAYANYWHERE = false;

    public static boolean ISUSERLOGIN = false;
}
