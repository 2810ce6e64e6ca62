/*
 * Exercises the merchant's transaction screens and customer list against the stub server:
 * transactions() signs a merchant in and opens MerchantTransactionActivity, rows and row read its
 * tab fragments, and open turns a row into TransactionDetailActivity. Server state is asserted
 * after actions and also edited mid-test to stand for a customer paying behind the app's back, so
 * later screens must reload it to pass. List items are rebuilt through the adapter's getView, and
 * the customer XListView's wrapping adapter with its footer is unwrapped by count and customer and
 * read by loadMore. Expected times come from time, so they follow the locale the screens render
 * in.
 */
package com.selrilio.pay;

import static com.selrilio.pay.PayTest.tab;
import static com.selrilio.pay.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selrilio.pay.customviews.PullRefresh.XListView;
import com.selrilio.pay.fragment.MerchantCollectedTransactionFragment;
import com.selrilio.pay.fragment.MerchantRequestedTransactionFragment;
import com.selrilio.pay.fragment.MerchantTransactionFragment;
import com.selrilio.pay.webaccess.OurCustomerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * From the merchant home: the merchant's transactions in their tabs, a transaction's detail (rate, remind, cancel), the
 * statement mail; the merchant's customers, ten a page.
 */
public class MerchantTransactionsTest extends UserFlow {

    @Test
    public void theFilterMarksTheChosenOrderAndApplyCloses() throws Exception {
        // The filter opens straight from the launch activity, with no sign-in.
        Activity start = launch();
        start.startActivity(new Intent(start, TransactionFilterActivity.class));
        Activity filter = settle();
        assertEquals(TransactionFilterActivity.class, filter.getClass());
        // Tag "ON" marks the chosen sort: amount is chosen at first, clicking date moves the mark
        // and turns amount to "Off", and Apply finishes the screen.
        assertEquals("ON", filter.findViewById(R.id.amount_lh).getTag());
        filter.findViewById(R.id.date_RL).performClick();
        assertEquals("ON", filter.findViewById(R.id.date_RL).getTag());
        assertEquals("Off", filter.findViewById(R.id.amount_lh).getTag());
        filter.findViewById(R.id.ApplyFilter).performClick();
        assertTrue(filter.isFinishing());
    }

    @Test
    public void theTabsListTheTransactionsAndAPaidOneIsRatedOnce() throws Exception {
        Activity list = transactions();
        ListView collected = rows(list, MerchantCollectedTransactionFragment.class);
        // The collected tab lists the two successful payments with the later one first; row joins
        // id, amount, status and date with single spaces.
        assertEquals(2, collected.getAdapter().getCount());
        assertEquals("9811113333 \u20B9 120.50 SUCCESS " + time(1462300800000L), row(collected, 0));
        assertEquals("9811112222 \u20B9 250.00 SUCCESS " + time(1462184100000L), row(collected, 1));
        // The requested tab holds the one pending request, and ALL shows all three.
        ListView requested = rows(list, MerchantRequestedTransactionFragment.class);
        assertEquals(1, requested.getAdapter().getCount());
        assertEquals("9811112222 \u20B9 99.00 Pending " + time(1462352700000L), row(requested, 0));
        UserFlow.withText(list, "ALL").performClick();
        settle();
        assertEquals(3, rows(list, MerchantTransactionFragment.class).getAdapter().getCount());

        // The paid payment's detail reads "Paid", though its row read SUCCESS, and hides cancel.
        Activity detail = open(collected, 0);
        assertEquals("Paid", text(detail, R.id.tvStatus));
        assertEquals("9811113333", text(detail, R.id.tvUserNumber));
        assertEquals("\u20B9 120.50", text(detail, R.id.tvTotalAmount));
        assertEquals("5002", text(detail, R.id.tvTransactionID));
        assertEquals(time(1462300800000L), text(detail, R.id.tvTime));
        assertEquals(View.GONE, detail.findViewById(R.id.tvCancelPayment).getVisibility());
        // Rating without stars is refused with a toast; after four stars the server stores
        // merchantRating 4 for payment 5002.
        click(R.id.MerchantRateButton);
        assertEquals("Please give your rating first!", ShadowToast.getTextOfLatestToast());
        ((RatingBar) detail.findViewById(R.id.merchant_transactionratingBar)).setRating(4);
        click(R.id.MerchantRateButton);
        assertEquals("Thank You. Your rating has been accepted", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.state.path("merchantPayments").path("5002").path("merchantRating").asInt());

        back();
        // Reopening from a freshly read tab shows the saved rating locked and the rate button
        // gone, so it can't be rated again from this screen.
        Activity again = open(rows(list, MerchantCollectedTransactionFragment.class), 0);
        RatingBar rating = (RatingBar) again.findViewById(R.id.merchant_transactionratingBar);
        assertEquals(4, (int) rating.getRating());
        assertFalse(rating.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.MerchantRateButton).getVisibility());
    }

    @Test
    public void theStatementIsMailedToTheMerchantsAddress() throws Exception {
        Activity list = transactions();
        // The notification menu item asks in an AlertDialog; its positive button has the server
        // mail the statement, recorded as the merchant's first statement with the recipient and a
        // count of 3, the three shown under ALL.
        shadowOf(list).clickMenuItem(R.id.action_notification);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Your statement has been sent to greengrocers@mail.example", ShadowToast.getTextOfLatestToast());
        JsonNode statement = server.state.path("merchants").path("9876543210").path("statements").path(0);
        assertEquals("greengrocers@mail.example", statement.path("to").asText());
        assertEquals(3, statement.path("transactions").asInt());
    }

    @Test
    public void aPendingRequestIsRemindedAndCancelledAndLeavesTheRequestedTab() throws Exception {
        // The pending request has no rating row; remind raises the server's reminder count for
        // 5003 to 1.
        Activity detail = open(rows(transactions(), MerchantRequestedTransactionFragment.class), 0);
        assertEquals("Pending", text(detail, R.id.tvStatus));
        assertEquals(View.GONE, detail.findViewById(R.id.llRate).getVisibility());
        click(R.id.tvRemind);
        assertEquals("You have send a reminder to user.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.path("merchantPayments").path("5003").path("reminders").asInt());

        // Cancelling closes the detail back to the list, sets the server status to
        // MerchantRejected, empties the requested tab to its "No record." text and shows the
        // request as Cancelled under ALL.
        click(R.id.tvCancelPayment);
        Activity list = top();
        assertEquals(MerchantTransactionActivity.class, list.getClass());
        assertEquals("Payment request cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("MerchantRejected", server.state.path("merchantPayments").path("5003").path("status").asText());
        assertEquals("No record.", text(tab(list, MerchantRequestedTransactionFragment.class), R.id.tvNotFound));
        UserFlow.withText(list, "ALL").performClick();
        settle();
        assertEquals("9811112222 \u20B9 99.00 Cancelled " + time(1462352700000L),
                row(rows(list, MerchantTransactionFragment.class), 0));
    }

    @Test
    public void aRequestTheCustomerSettledMeanwhileIsNeitherRemindedNorCancelled() throws Exception {
        Activity detail = open(rows(transactions(), MerchantRequestedTransactionFragment.class), 0);
        ((ObjectNode) server.state.path("merchantPayments").path("5003")).put("status", "Paid");
        // Remind checks the server's current status: the request is refused and the reminder count
        // stays 0.
        click(R.id.tvRemind);
        assertEquals("This request is no longer pending", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state.path("merchantPayments").path("5003").path("reminders").asInt());
        // Cancel is clicked on the detail itself and settle returns the list; the status stays
        // Paid and the collected tab now holds three rows, so the list reloaded from the server.
        detail.findViewById(R.id.tvCancelPayment).performClick();
        Activity list = settle();
        assertEquals("This request is no longer pending", ShadowToast.getTextOfLatestToast());
        assertEquals("Paid", server.state.path("merchantPayments").path("5003").path("status").asText());
        assertEquals(3, rows(list, MerchantCollectedTransactionFragment.class).getAdapter().getCount());
    }

    @Test
    public void anExpiredSessionAsksForTheSignInAgain() throws Exception {
        // With the token expired after sign-in, the transactions screen still opens but shows the
        // dialog with the logout button.
        merchantHome("9876543210", "2468");
        server.expireTokens("merchant");
        click(R.id.btnMerchantTransactions);
        assertEquals(MerchantTransactionActivity.class, top().getClass());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.logoutBtn));
    }

    @Test
    public void theCustomersComeTenAPageWithTheirCountAndSum() throws Exception {
        // This merchant has eleven customers; the first page holds ten, sorted by sum from 1000.00
        // down to 100.00 at index 9.
        merchantHome("9810000002", "1357");
        click(R.id.btnManageCustomers);
        assertEquals(OurCustomerActivity.class, top().getClass());
        XListView customers = (XListView) top().findViewById(R.id.lvPartners);
        assertEquals(10, count(customers));
        assertEquals("9830000010   \u20B9 1000.00 Total transactions: 1", customer(customers, 0));
        assertEquals("9830000001   \u20B9 100.00 Total transactions: 1", customer(customers, 9));

        // Load more appends the eleventh customer, whose sum reads 0.00 with one transaction while
        // payment 7001 is not paid.
        loadMore(customers).performClick();
        settle();
        assertEquals(11, count(customers));
        assertEquals("9876543210 Asha Verma \u20B9 0.00 Total transactions: 1", customer(customers, 10));
        // A second load adds nothing: the count stays 11 and the footer's height drops to 0,
        // hiding it.
        loadMore(customers).performClick();
        settle();
        assertEquals(11, count(customers));
        assertEquals(0, loadMore(customers).getLayoutParams().height);

        ((ObjectNode) server.state.path("merchantPayments").path("7001")).put("status", "Paid");
        pull(customers);
        assertEquals(10, count(customers));
        assertEquals("9876543210 Asha Verma \u20B9 400.00 Total transactions: 1", customer(customers, 7));
    }

    /**
     * Signs in the merchant with PIN 2468 and opens the transactions screen from the home's
     * button.
     */
    private Activity transactions() throws Exception {
        merchantHome("9876543210", "2468");
        click(R.id.btnMerchantTransactions);
        assertEquals(MerchantTransactionActivity.class, top().getClass());
        return top();
    }

    private static ListView rows(Activity list, Class<? extends Fragment> tab) {
        // Each tab fragment's list has the id lvOffers; tab finds that fragment's view in the
        // activity.
        return (ListView) tab(list, tab).findViewById(R.id.lvOffers);
    }

    private static String row(ListView list, int position) {
        // getView with a null convertView inflates a fresh row, so it reads what the adapter shows
        // without the row being laid out.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.tvTransactionID) + " " + text(row, R.id.amount) + " " + text(row, R.id.status) + " "
                + text(row, R.id.date);
    }

    private Activity open(ListView list, int position) throws Exception {
        // The click goes to a row built by the adapter, not through the ListView's item click, so
        // the row itself must carry the listener that opens the detail.
        list.getAdapter().getView(position, null, list).performClick();
        Activity detail = settle();
        assertEquals(TransactionDetailActivity.class, detail.getClass());
        return detail;
    }

    /** A time as the merchant's screens show it, in this machine's zone. */
    static String time(long ms) {
        // The pattern gives the month abbreviation, two-digit day, year, 12-hour time and AM/PM
        // marker in the default locale.
        return DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.getDefault())
                .format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
    }

    private static int count(XListView list) {
        // XListView wraps the data adapter in a HeaderViewListAdapter for its header and footer,
        // so the count comes from the wrapped adapter and leaves those out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String customer(XListView list, int position) {
        // Builds the card from the wrapped adapter so the position counts customers only; fields
        // join with single spaces.
        View card = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
        return text(card, R.id.customer_username) + " " + text(card, R.id.customer_name) + " " + text(card, R.id.customer_sum)
                + " " + text(card, R.id.customer_count);
    }

    /** The list's "Load more" footer. */
    private static TextView loadMore(XListView list) {
        // The footer is the last position of the wrapping adapter, and its first child is the
        // TextView clicked to load more.
        View holder = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return (TextView) ((ViewGroup) holder).getChildAt(0);
    }

    /** Pulls the list down from its top and lets go. */
    private void pull(XListView list) throws Exception {
        // Every event shares one timestamp; the finger goes down at (10, 10) and moves in 20 steps
        // of 20 dp scaled by density, so at density 2 each step is 40 px and the release comes at
        // y = 810.
        long now = SystemClock.uptimeMillis();
        float step = 20 * list.getResources().getDisplayMetrics().density;
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 20; i++) {
            list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + i * step, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + 20 * step, 0));
        // settle lets the refresh started by the release load and bind.
        settle();
    }
}
