/*
 * Covers the My Transactions screen opened from the dashboard, where merchant payment requests
 * waiting on the user sit under one tab and paid ones under Expenses. Tests change a request's
 * status in the server's merchantPayments state, then reload by the menu item or the
 * REFRESH_TRANSACTION broadcast, or set it before the screen opens. myTransactions signs in and
 * opens the screen, rows gets a tab's list, and row renders one entry through the adapter as
 * description and amount.
 */
package com.selrilio.pay;

import static com.selrilio.pay.PayTest.tab;
import static com.selrilio.pay.PayTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.fragment.FragmentUserMyTransactionExpenses;
import com.selrilio.pay.fragment.FragmentUserMyTransactionPending;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class TransactionsTest extends UserFlow {

    private Activity myTransactions() throws Exception {
        Activity dashboard = signIn(KNOWN);
        dashboard.findViewById(R.id.trExpenses).performClick();
        Activity transactions = settle();
        assertEquals(ViewOffersActivity.class, transactions.getClass());
        return transactions;
    }

    private static ListView rows(View tab) {
        return (ListView) tab.findViewById(R.id.lvOffers);
    }

    private static String row(ListView list, int position) {
        // Building the row with getView reads the adapter's content without depending on the list
        // having laid out its children.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.transaction_description) + " " + text(row, R.id.transaction_amount);
    }

    @Test
    public void pendingRequestsOpenTheRequestAndPaidOnesShowUnderExpensesAfterARefreshOrTheBroadcast() throws Exception {
        Activity transactions = myTransactions();
        ListView pending = rows(tab(transactions, FragmentUserMyTransactionPending.class));
        assertEquals(2, pending.getAdapter().getCount());
        assertEquals("Kapoor Electronics \u20B9 400.0", row(pending, 0));
        // Before any expense exists, the list may have no adapter, which counts as zero rows.
        assertEquals(0, rows(tab(transactions, FragmentUserMyTransactionExpenses.class)).getAdapter() == null ? 0
                : rows(tab(transactions, FragmentUserMyTransactionExpenses.class)).getAdapter().getCount());

        // Position 1 opens the payment screen of the second pending request.
        pending.performItemClick(null, 1, 0);
        Activity request = settle();
        assertEquals(MerchantPendingPayment.class, request.getClass());
        assertEquals("Bandra Bistro", text(request, R.id.MerchantName));
        back();

        server.state.with("merchantPayments").with("7002").put("status", "Paid");
        // Menu item 199 reloads both tabs from the server, so request 7002 moves from pending to
        // expenses.
        Shadows.shadowOf(transactions).clickMenuItem(199);
        settle();
        pending = rows(tab(transactions, FragmentUserMyTransactionPending.class));
        assertEquals(1, pending.getAdapter().getCount());
        ListView expenses = rows(tab(transactions, FragmentUserMyTransactionExpenses.class));
        assertEquals(1, expenses.getAdapter().getCount());
        // Expenses shows amounts to two decimals, as in 120.00, where the pending tab showed one,
        // as in 400.0 above.
        assertEquals("Bandra Bistro \u20B9 120.00", row(expenses, 0));

        server.state.with("merchantPayments").with("7001").put("status", "Paid");
        // The broadcast with Service_complete true also reloads the lists, and the newly paid 7001
        // lands at position 1, after 7002.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("REFRESH_TRANSACTION").putExtra("Service_complete", true));
        settle();
        expenses = rows(tab(transactions, FragmentUserMyTransactionExpenses.class));
        assertEquals(2, expenses.getAdapter().getCount());
        assertEquals("Kapoor Electronics \u20B9 400.00", row(expenses, 1));
    }

    @Test
    public void anExpenseOpensItsReceipt() throws Exception {
        server.state.with("merchantPayments").with("7002").put("status", "Paid");
        Activity transactions = myTransactions();
        withText(transactions, "EXPENSES").performClick();
        settle();
        // rotate recreates the activity, so the new instance is used from here on, and its
        // Expenses tab must still list the payment.
        transactions = rotate();
        rows(tab(transactions, FragmentUserMyTransactionExpenses.class)).performItemClick(null, 0, 0);

        Activity receipt = settle();
        assertEquals(UserTransactionDetailActivity.class, receipt.getClass());
        // Converting the fixed instant in the JVM's default zone makes the expected date and time
        // match however the machine's zone is set.
        LocalDateTime paid = LocalDateTime.ofInstant(Instant.ofEpochMilli(1489996800000L), ZoneId.systemDefault());
        assertEquals("Bandra Bistro", text(receipt, R.id.merchantName));
        assertEquals("120.00", text(receipt, R.id.transactionAmount));
        assertEquals("0.00", text(receipt, R.id.discountAmount));
        assertEquals(paid.toLocalDate().toString(), text(receipt, R.id.transactionDate));
        // The time is expected in 24-hour HH:mm:ss form with two-digit fields.
        assertEquals(String.format("%02d:%02d:%02d", paid.getHour(), paid.getMinute(), paid.getSecond()),
                text(receipt, R.id.transactionTime));
    }

    @Test
    public void withNoPendingRequestBothTabsStillShow() throws Exception {
        // Every request is marked UserRejected, which leaves none pending and none paid. The cast
        // is needed because forEach hands out JsonNode.
        server.state.with("merchantPayments").forEach(p -> ((com.fasterxml.jackson.databind.node.ObjectNode) p).put("status", "UserRejected"));
        Activity transactions = myTransactions();
        assertEquals("You don't have any pending request.",
                text(tab(transactions, FragmentUserMyTransactionPending.class), R.id.tvNotFound));
        assertEquals(transactions.getString(R.string.my_transactions_no_expenses),
                text(tab(transactions, FragmentUserMyTransactionExpenses.class), R.id.tvNotFound));
    }
}
