/*
 * Delivers pushes by sending the push receive intent to the app, then reads NotificationManager
 * for each notification's text, id and the last intent saved in its content PendingIntent. A tap
 * is replayed by starting that intent from the top activity. Unread user transactional pushes
 * share one notification and gather their texts in a stored preference until the opened screen
 * reads them. Merchant pushes do the same under another id and key. General pushes post under
 * their own pushId, and Mixpanel messages post under an id that differs between the merchant home
 * and the user's dashboard. The last tests cover the install referrer and the dashboard's list of
 * pending requests built from the server's merchantPayments.
 */
package com.selrilio.pay;

import static com.selrilio.pay.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.lib.core.activity.WebActivityCore;
import com.selrilio.pay.webaccess.MiddlePushNotificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pushes delivered as the push host delivers them (an ordered broadcast to the app), the install referrer, the dashboard's pending list. */
public class PushTest extends UserFlow {

    /** Delivers a push with this "data" and lets the app show it. */
    private void push(String data) throws Exception {
        deliver("data", data);
    }

    /**
     * Sets the receive action, the app's package as category and one extra, "data" for app pushes
     * or "mp_message" for Mixpanel. Settling lets the app post before the caller reads
     * NotificationManager.
     */
    private void deliver(String extra, String value) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra(extra, value);
        app.sendOrderedBroadcast(push, null);
        settle();
    }

    /**
     * Finds a posted notification by id through the shadow manager, or null if none was posted
     * under that id; the merchant test checks this for 9999.
     */
    private static Notification notification(int id) {
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private static String shown(Notification notification) {
        // Reads the content text, and a notification without one throws a NullPointerException.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The intent a tap on the notification starts. */
    private static Intent target(Notification notification) {
        // A content PendingIntent may hold a back stack of intents, and the last one is the screen
        // the tap shows.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    /** Taps the notification: the screen it opens, once the app settles. */
    private Activity tap(Notification notification) throws Exception {
        // Starting the saved intent from the top activity stands for the tap without sending the
        // PendingIntent.
        top().startActivity(target(notification));
        return settle();
    }

    private static String stored(String key) {
        return PreferenceManager.getAppParam(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * These transactional pushes carry pushType 1, and the general pushes below omit it. The JSON
     * is built by concatenation, so text must contain no quotes or backslashes.
     */
    private static String transactional(String event, String text, String txnId, int pushId) {
        return "{\"pushType\":1,\"event\":\"" + event + "\",\"sendText\":\"" + text + "\",\"txnId\":\"" + txnId
                + "\",\"pushId\":\"" + pushId + "\"}";
    }

    @Test
    public void aPaymentRequestPushOpensTheRequestAndKeepsItsTextUntilRead() throws Exception {
        signIn(KNOWN);
        push(transactional("merchantRqstTxn", "Kapoor Electronics asks you to pay Rs. 400", "7001", 41));

        // User transactional pushes post under 9999 and also keep their text in
        // USER_NOTIFICATION_DATA.
        Notification request = notification(9999);
        assertEquals("Kapoor Electronics asks you to pay Rs. 400", shown(request));
        assertEquals("Kapoor Electronics asks you to pay Rs. 400", stored(PreferenceManager.USER_NOTIFICATION_DATA));
        // A single request targets MiddlePushNotificationActivity, carrying the txnId as
        // transactionId and the pending-payment origin.
        Intent open = target(request);
        assertEquals(MiddlePushNotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7001", open.getStringExtra("transactionId"));
        assertEquals(MerchantPendingPayment.FROM_PENDING, open.getStringExtra("from"));
        assertTrue(open.getBooleanExtra("byNotification", false));

        // The middle screen forwards to MerchantPendingPayment, whose date and time must match
        // MerchantTransactionsTest.time of the stored time. Opening the request clears the stored
        // text.
        Activity shown = tap(request);
        assertEquals(MerchantPendingPayment.class, shown.getClass());
        assertEquals("Kapoor Electronics", text(shown, R.id.MerchantName));
        assertEquals(MerchantTransactionsTest.time(1489910400000L), text(shown, R.id.Date) + " " + text(shown, R.id.Time));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.llAcceptReject).getVisibility());
        assertEquals("", stored(PreferenceManager.USER_NOTIFICATION_DATA));
        // Reject reaches the server, which marks payment 7001 as UserRejected.
        shown.findViewById(R.id.Reject).performClick();
        settle();
        assertEquals("UserRejected", server.state.path("merchantPayments").path("7001").path("status").asText());
    }

    @Test
    public void unreadUserPushesAddUpAndOpenMyTransactionsAsDoesAnUnknownTransaction() throws Exception {
        signIn(KNOWN);
        push(transactional("merchantRqstTxn", "First request", "7001", 41));
        // The second unread push joins the first, newest first, with a blank line between. With
        // two texts the tap opens ViewOffersActivity rather than one request.
        push(transactional("merchantTxnCancel", "Second request cancelled", "7002", 42));

        Notification both = notification(9999);
        assertEquals("Second request cancelled\n\nFirst request", shown(both));
        assertEquals("Second request cancelled\n\nFirst request", stored(PreferenceManager.USER_NOTIFICATION_DATA));
        assertEquals(ViewOffersActivity.class.getName(), target(both).getComponent().getClassName());
        assertEquals(ViewOffersActivity.class, tap(both).getClass());
        // Opening the list also clears the stored text.
        assertEquals("", stored(PreferenceManager.USER_NOTIFICATION_DATA));

        // A single request whose txnId the server lacks still targets the middle screen, which
        // then falls back to ViewOffersActivity.
        push(transactional("merchantRqstTxn", "A request", "9999999", 43));
        assertEquals(MiddlePushNotificationActivity.class.getName(), target(notification(9999)).getComponent().getClassName());
        assertEquals(ViewOffersActivity.class, tap(notification(9999)).getClass());
    }

    @Test
    public void aCustomersPaymentPushOpensItsDetailThenTheListAndMixpanelsOpensTheMerchantHome() throws Exception {
        // merchantHome with KNOWN and "2468" leaves BaseActivityWithMenu on top, so the pushes
        // below are handled as a merchant's.
        merchantHome(KNOWN, "2468");
        assertEquals(BaseActivityWithMenu.class, top().getClass());

        push(transactional("userTxnAccept", "Asha Verma paid Rs. 120", "5001", 61));
        // Merchant pushes post under 8888 and keep their text in MERCHANT_NOTIFICATION_DATA. A
        // single unread push opens TransactionDetailActivity for its TransactionID.
        Notification paid = notification(8888);
        assertEquals("Asha Verma paid Rs. 120", shown(paid));
        assertEquals("Asha Verma paid Rs. 120", stored(PreferenceManager.MERCHANT_NOTIFICATION_DATA));
        Intent detail = target(paid);
        assertEquals(TransactionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("TransactionID"));
        assertTrue(detail.getBooleanExtra("byNotification", false));

        // A second merchant push gathers like user pushes do and switches the target to
        // MerchantTransactionActivity, and nothing is posted under the user's id.
        push(transactional("userTxnReject", "Ravi rejected Rs. 80", "5002", 62));
        Notification rejected = notification(8888);
        assertEquals("Ravi rejected Rs. 80\n\nAsha Verma paid Rs. 120", shown(rejected));
        assertEquals(MerchantTransactionActivity.class.getName(), target(rejected).getComponent().getClassName());
        assertNull(notification(9999));

        // On the merchant home, a Mixpanel message posts under 666666 and opens the merchant home.
        deliver("mp_message", "New: settle to your bank daily");
        Notification mixpanel = notification(666666);
        assertEquals("New: settle to your bank daily", shown(mixpanel));
        assertEquals(BaseActivityWithMenu.class.getName(), target(mixpanel).getComponent().getClassName());
    }

    @Test
    public void aGeneralPushShowsItsHeaderAndOpensItsWebPage() throws Exception {
        signIn(KNOWN);
        // A general push, with no pushType, posts under its own pushId and shows its header as the
        // title.
        push("{\"header\":\"Cashback week\",\"sendText\":\"10% back on every payment\",\"pushId\":\"52\",\"targetUrl\":\""
                + server.base + "pages/offers\",\"screenTitle\":\"Offers\"}");

        Notification offer = notification(52);
        assertEquals("Cashback week", offer.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("10% back on every payment", shown(offer));
        // A later general push under 57 leaves 52 in place. Tapping 52 still opens WebActivityCore
        // with its own url and screenTitle as extras.
        push("{\"sendText\":\"Help\",\"pushId\":\"57\",\"targetUrl\":\"" + server.base + "pages/help\"}");
        Activity page = tap(offer);
        assertEquals(WebActivityCore.class, page.getClass());
        assertEquals(server.base + "pages/offers", page.getIntent().getStringExtra("url"));
        assertEquals("Offers", page.getIntent().getStringExtra("title"));
    }

    @Test
    public void generalPushesOpenALinkOrTheAppShowAPictureAndMixpanelsOpenTheDashboard() throws Exception {
        Activity dashboard = signIn(KNOWN);
        // A custom-scheme targetUrl becomes a VIEW intent with source and id query parameters
        // added, and the package manager resolves it to the dashboard.
        push("{\"sendText\":\"Your home\",\"pushId\":\"53\",\"targetUrl\":\"getit://pay/home\"}");
        Intent link = target(notification(53));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("getit://pay/home?source=notification&id=53"), link.getData());
        assertEquals(AskUserDeshboardActivity.class.getName(),
                dashboard.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // With no targetUrl the tap starts SplashActivity.
        push("{\"sendText\":\"We missed you\",\"pushId\":\"54\"}");
        assertEquals(SplashActivity.class.getName(), target(notification(54)).getComponent().getClassName());

        // An imageUrl switches the notification to the big-picture style, and the target stays
        // SplashActivity.
        push("{\"header\":\"Top deals\",\"sendText\":\"Pizza for two\",\"pushId\":\"55\",\"imageUrl\":\"" + server.base + "img/d1.png\"}");
        Notification picture = notification(55);
        assertEquals("Pizza for two", shown(picture));
        assertEquals("android.app.Notification$BigPictureStyle", picture.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(SplashActivity.class.getName(), target(picture).getComponent().getClassName());

        // For a signed-in user, Mixpanel messages post under 77777 and open the dashboard with the
        // message as "data".
        deliver("mp_message", "Pay your bills here");
        Notification mixpanel = notification(77777);
        assertEquals("Pay your bills here", shown(mixpanel));
        assertEquals(AskUserDeshboardActivity.class.getName(), target(mixpanel).getComponent().getClassName());
        assertEquals("Pay your bills here", target(mixpanel).getStringExtra("data"));
    }

    @Test
    public void theInstallReferrerReachesTheServerAndMixpanel() throws Exception {
        Context app = launch();
        String referrer = "utm_source=friend&utm_medium=app&utm_content=9876543210";
        // The referrer broadcast is sent unordered. The whole string is expected in the server's
        // referrals, and its utm_source in Mixpanel's referral preferences.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // withArray creates the array when it is absent, so polling its size works before the
        // first referral arrives.
        waitFor(() -> server.state.withArray("referrals").size() == 1);
        assertEquals(referrer, server.state.withArray("referrals").get(0).asText());
        assertEquals("friend", app.getSharedPreferences("com.mixpanel.android.mpmetrics.ReferralInfo", Context.MODE_PRIVATE)
                .getString("utm_source", null));
    }

    @Test
    public void theDashboardListsTheLatestThreePendingRequestsOneOpensWithItsTimeToBeAcceptedAndKeepsTheWalletSettings() throws Exception {
        // 7003 copies 7001 with mid PM3001 and a later time, 7004 copies it with an earlier time,
        // and 7002's amount becomes 120.5 so its row must read ₹ 120.50.
        ObjectNode payments = server.state.with("merchantPayments");
        payments.set("7003", payments.get("7001").<ObjectNode>deepCopy().put("id", "7003").put("mid", "PM3001").put("time", 1490083200000L));
        payments.set("7004", payments.get("7001").<ObjectNode>deepCopy().put("id", "7004").put("time", 1480000000000L));
        payments.with("7002").put("amount", 120.5);
        // The pin kept in the server's wallet is expected to turn MPIN_ENABLED on once the
        // dashboard loads.
        server.state.with("wallets").with(KNOWN).put("pin", "1234");

        Activity dashboard = signIn(KNOWN);
        ListView latest = (ListView) dashboard.findViewById(R.id.user_dashboard_transaction_listview);
        // The list shows once loading ends, and by then the progress bar must be gone.
        waitFor(() -> latest.getVisibility() == View.VISIBLE);
        settle();
        assertEquals(View.GONE, dashboard.findViewById(R.id.user_dashboard_transaction_ProgressBar).getVisibility());
        // By time, 7003 (1490083200000) comes before 7002 (1489996800000), then 7001
        // (1489910400000), then 7004 (1480000000000). Only the latest three rows are kept, so 7004
        // is left out.
        assertEquals(3, latest.getAdapter().getCount());
        // The child count checks that the rows were laid out, not just counted by the adapter.
        assertEquals(3, latest.getChildCount());
        String[] rows = {"Indiranagar Cafe \u20B9 400.00 Pending", "Bandra Bistro \u20B9 120.50 Pending", "Kapoor Electronics \u20B9 400.00 Pending"};
        for (int i = 0; i < rows.length; i++) {
            // Each row is built straight from the adapter, so layout and recycling don't affect
            // the text read.
            View row = latest.getAdapter().getView(i, null, latest);
            assertEquals(rows[i], text(row, R.id.tvText1) + " " + text(row, R.id.tvText2) + " " + text(row, R.id.tvText4));
        }
        // The test waits for the pin setting before accepting, so accept runs with MPIN_ENABLED
        // already set.
        waitFor(() -> PreferenceManager.getBooleanParam(dashboard, PreferenceManager.MPIN_ENABLED));

        // Row 1 is 7002, Bandra Bistro, and tapping its layout opens the request.
        latest.getAdapter().getView(1, null, latest).findViewById(R.id.lastTransactionLayout).performClick();
        Activity request = settle();
        assertEquals(MerchantPendingPayment.class, request.getClass());
        assertEquals("Bandra Bistro", text(request, R.id.MerchantName));
        assertEquals(MerchantTransactionsTest.time(1489996800000L), text(request, R.id.Date) + " " + text(request, R.id.Time));
        // Accepting pays it: the receipt screen opens and 7002 becomes Paid.
        click(R.id.accept);
        assertEquals(RechargeTransactionDetailActivity.class, top().getClass());
        assertEquals("Paid", payments.path("7002").path("status").asText());
    }

    @Test
    public void withNoPendingRequestTheDashboardSaysSo() throws Exception {
        // Marking every merchant payment Paid leaves nothing pending, so the list and the progress
        // bar end up hidden behind the no-result text.
        server.state.with("merchantPayments").forEach(p -> ((ObjectNode) p).put("status", "Paid"));
        Activity dashboard = signIn(KNOWN);
        waitFor(() -> dashboard.findViewById(R.id.user_dashboard_transacion_no_result_found_textview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.user_dashboard_transaction_listview).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.user_dashboard_transaction_ProgressBar).getVisibility());
    }
}
