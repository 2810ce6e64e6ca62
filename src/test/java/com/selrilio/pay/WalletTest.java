/*
 * Checks the wallet screens against the test server's wallet record for KNOWN, which wallet()
 * gives as a live node that tests change to set up a case and read back to see what the app sent.
 * The tests cover the balance on the dashboard and the load screen, a fresh wallet token after the
 * old one expires, the checks add-money makes on the amount, a top-up paid or cancelled on the
 * payment page, the paged statement and its refresh, and setting and clearing the wallet PIN.
 * Screens come from settle() and back(), and waitFor polls until background loads show their
 * result.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.webaccess.LoadWalletActivity;
import com.selrilio.pay.webaccess.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends UserFlow {

    /**
     * Jackson's path gives a missing node when there is no wallet for KNOWN, so this cast needs
     * the server state to hold one; puts on the result change what the server answers next.
     */
    private ObjectNode wallet() {
        return (ObjectNode) server.state.path("wallets").path(KNOWN);
    }

    /**
     * Searches the whole window, so the id can sit in a fragment as well as in the activity's own
     * layout.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theBalanceShowsOnTheDashboardAndTheWalletAndAnExpiredWalletTokenLogsInAgain() throws Exception {
        Activity dashboard = signIn(KNOWN);
        waitFor(() -> text(dashboard, R.id.user_dashboard_wallet_amount).equals("\u20b9 250.00"));
        assertEquals("Wallet\n\u20b9 250.00", text(dashboard, R.id.wallet_amount));

        dashboard.findViewById(R.id.wallet_amount).performClick();
        Activity load = settle();
        assertEquals(LoadWalletActivity.class, load.getClass());
        waitFor(() -> ((EditText) load.findViewById(R.id.etAmount)).getHint().toString().equals("Any amount upto \u20b9 9750.00"));
        assertEquals("\u20b9 250.00", text(load, R.id.WalletMerchantText));

        // Keeps the old token so the test can show afterwards that the app stored a new one.
        String token = PreferenceManager.getAppParam(dashboard, PreferenceManager.WALLET_ACCESS_TOKEN);
        server.expireTokens("wallet");
        // A new balance after the token expires shows that the dashboard really fetched again,
        // rather than keeping the 250.00 it had.
        wallet().put("balance", 300.0);
        back();
        // The dashboard's next balance request meets the expired token; showing 300.00 together
        // with a changed stored token shows the app fetched a new token and retried.
        waitFor(() -> text(dashboard, R.id.user_dashboard_wallet_amount).equals("\u20b9 300.00"));
        assertNotEquals(token, PreferenceManager.getAppParam(dashboard, PreferenceManager.WALLET_ACCESS_TOKEN));
    }

    @Test
    public void addMoneyChecksTheAmountBeforeItMakesAnOrder() throws Exception {
        signIn(KNOWN).findViewById(R.id.userAddMoneyLayout).performClick();
        Activity load = settle();
        waitFor(() -> text(load, R.id.WalletMerchantText).equals("\u20b9 250.00"));
        EditText amount = (EditText) load.findViewById(R.id.etAmount);
        View error = load.findViewById(R.id.errorAmountLayout);
        // Each pair is an input and the error it must show; the input also serves as the assertion
        // message, so a failure names the amount.
        String[][] checks = {{"", "You can load any amount between \u20B9 1 to \u20B9 9750.0"},
                {"10.505", "Please enter amount upto two decimal places"}, {"0", "Amount needs to be more than zero!!!"},
                {".", "Amount needs to be more than zero!!!"}, {"9750.01", "You can load wallet upto \u20B99750.0"}};
        for (String[] check : checks) {
            amount.setText(check[0]);
            load.findViewById(R.id.tvApply).performClick();
            assertEquals(check[0], View.VISIBLE, error.getVisibility());
            assertEquals(check[1], text(load, R.id.errorAmountText));
        }
        // After the loop, no order exists on the server, so none of the rejected amounts got past
        // the local check.
        settle();
        assertEquals(0, server.state.path("orders").size());

        amount.setText("200");
        // Editing the amount hides the error again.
        assertEquals(View.GONE, error.getVisibility());
        // Quick-amount buttons add to the current amount: 200 + 500 + 100 gives 800, an empty
        // field + 1000 gives 1000, and 10.50 + 100 gives 110.50 with both decimals kept.
        load.findViewById(R.id.wallet_amount_500_layout).performClick();
        load.findViewById(R.id.wallet_amount_100_layout).performClick();
        assertEquals("800", amount.getText().toString());
        amount.setText("");
        load.findViewById(R.id.wallet_amount_1000_layout).performClick();
        assertEquals("1000", amount.getText().toString());
        amount.setText("10.50");
        load.findViewById(R.id.wallet_amount_100_layout).performClick();
        assertEquals("110.50", amount.getText().toString());
    }

    @Test
    public void addedMoneyIsPaidOnThePaymentPageAndCreditsTheWallet() throws Exception {
        signIn(KNOWN).findViewById(R.id.layoutAddMoney).performClick();
        Activity load = settle();
        ((EditText) load.findViewById(R.id.etAmount)).setText("150.50");
        load.findViewById(R.id.tvApply).performClick();
        waitFor(() -> top() instanceof WebViewRechargeActivity);
        // follow drives the payment page along the named link; its result is the URL the page
        // ended on, which the pay pass compares below.
        PaymentPage.follow(settle(), "cancel");
        Activity cancelled = settle();
        assertEquals(RechargeTransactionDetailActivity.class, cancelled.getClass());
        waitFor(() -> text(cancelled, R.id.receiptStatus).equals("Status: FAILED"));
        // A cancelled payment leaves the balance at 250.0.
        assertEquals(250.0, wallet().path("balance").asDouble(), 0);

        assertEquals(load, back());
        // The amount field still holds 150.50, so a second Apply makes a new order for the same
        // sum.
        load.findViewById(R.id.tvApply).performClick();
        waitFor(() -> top() instanceof WebViewRechargeActivity);
        String end = PaymentPage.follow(settle(), "pay");
        assertEquals(server.base + "pg/updatePaymentStatus?tid=80002&operation=LOAD_MONEY&source=PG&amount=150.50&status=SUCCESS", end);
        Activity receipt = settle();
        waitFor(() -> text(receipt, R.id.receiptStatus).equals("Status: SUCCESS"));
        assertEquals("Order ID: ORD1002", text(receipt, R.id.receiptOrderId));
        // The receipt drops the trailing zero (150.5), while the field and the server's statement
        // keep 150.50.
        assertEquals("\u20B9 150.5", text(receipt, R.id.receiptAmount));
        // 250.0 + 150.5 gives 400.5; the newest statement entry is index 0.
        assertEquals(400.5, wallet().path("balance").asDouble(), 0);
        JsonNode entry = wallet().path("statement").path(0);
        assertEquals("Credit 150.50 80002", entry.path("direction").asText() + " " + entry.path("amount").asText() + " "
                + entry.path("txnId").asText());

        assertEquals(load, back());
        waitFor(() -> text(load, R.id.WalletMerchantText).equals("\u20b9 400.50"));
    }

    @Test
    public void theStatementShowsItsPagesAndReloadsOnRefresh() throws Exception {
        Activity dashboard = signIn(KNOWN);
        // Logs out first, so the statement tile goes through the OTP login and the login then
        // lands on the statement itself.
        clickDrawerRow(dashboard, "logout");
        settle();
        dashboard.findViewById(R.id.layoutWalletStatement).performClick();
        requestOtp(settle(), KNOWN);
        enterOtp(otp(KNOWN));
        Activity statement = top();
        assertEquals(WalletActivity.class, statement.getClass());
        waitFor(() -> text(statement, R.id.Transaction_WalletMerchantText).equals("\u20b9 250.00"));
        RecyclerView list = (RecyclerView) statement.findViewById(R.id.wallet_transaction_xlistview);
        // The first page holds 10 rows; a credit is shown with "+" and a debit with "-".
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Money added to wallet", text(first, R.id.wallet_description));
        assertEquals("Mar 20, 2017 06:30 PM", text(first, R.id.wallet_dateTime));
        assertEquals("+ \u20B9 500.00", text(first, R.id.wallet_amount));
        assertEquals("Txn ID 70012", text(first, R.id.wallet_transactionId));
        assertEquals("C", text(first, R.id.wallet_transaction_initial_textview));
        assertEquals("- \u20B9 120.00", text(list.getLayoutManager().findViewByPosition(1), R.id.wallet_amount));

        // Scrolling to the last row loads the next page, which brings the list to 12 rows.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The new entry goes at index 0 because the statement lists newest first.
        wallet().withArray("statement").insertObject(0).put("date", "2017-03-21 09:05:00").put("direction", "Debit")
                .put("reason", "PAYMENT").put("amount", "40.00").put("txnId", "70013").put("description", "Paid to Tea Stall");
        shadowOf(statement).clickMenuItem(R.id.refresh);
        // Refresh drops the extra page and reloads the first 10 rows, now headed by the new entry.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        settle();
        assertEquals("Paid to Tea Stall", text(list.getLayoutManager().findViewByPosition(0), R.id.wallet_description));
    }

    /** From the dashboard's settings row: the PIN screen, in the mode the stored MPIN_ENABLED gives. */
    private Activity pinScreen(Activity dashboard, String row) throws Exception {
        // Opens the settings on the dashboard itself, so the row's text is read from the
        // dashboard's window.
        dashboard.findViewById(R.id.settings).performClick();
        settle();
        // "Enable PIN" shows when no PIN is set, and "Disable PIN" once one is.
        assertEquals(row, text(dashboard, R.id.EnablePinText));
        dashboard.findViewById(R.id.fragment_settings_change_pin_row).performClick();
        return settle();
    }

    /**
     * Does not settle, so callers can read the field errors that the check sets at once, before
     * any request is made.
     */
    private static void submitPin(Activity pin, String first, String confirm) {
        ((EditText) pin.findViewById(R.id.merchantPin)).setText(first);
        ((EditText) pin.findViewById(R.id.merchantConfirmPin)).setText(confirm);
        pin.findViewById(R.id.transactionPinConfirm).performClick();
    }

    @Test
    public void theWalletPinIsSetWhenBothEntriesMatchAndDisabledWithIt() throws Exception {
        Activity pin = pinScreen(signIn(KNOWN), "Enable PIN");
        assertEquals(SetTransactionPinActivity.class, pin.getClass());
        assertEquals("Set Pin", ((AppCompatActivity) pin).getSupportActionBar().getTitle());
        assertEquals("Enable", ((Button) pin.findViewById(R.id.transactionPinConfirm)).getText().toString());
        TextInputLayout pinField = (TextInputLayout) pin.findViewById(R.id.til_merchantPin);
        TextInputLayout confirmField = (TextInputLayout) pin.findViewById(R.id.til_merchantConfirmPin);
        // The checks run in order: an empty PIN fails first, then an empty confirmation, then a
        // mismatch.
        submitPin(pin, "", "");
        assertEquals("Please Enter Pin", pinField.getError());
        submitPin(pin, "1234", "");
        assertEquals("Please Enter Pin to Confirm", confirmField.getError());
        submitPin(pin, "1234", "1243");
        assertEquals("Pin mismatch", confirmField.getError());
        // A failed check leaves the PIN screen on top and the server's PIN empty.
        assertEquals(pin, settle());
        assertEquals("", wallet().path("pin").asText());

        submitPin(pin, "1234", "1234");
        Activity dashboard = settle();
        assertEquals(AskUserDeshboardActivity.class, dashboard.getClass());
        assertEquals("Your Wallet PIN has ben enabled.", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", wallet().path("pin").asText());

        dashboard.findViewById(R.id.userAddMoneyLayout).performClick();
        settle();
        // The stored MPIN_ENABLED flag is set after the wallet loads on the add-money screen;
        // without waiting, the PIN screen would open in enable mode again.
        waitFor(() -> PreferenceManager.getBooleanParam(top(), PreferenceManager.MPIN_ENABLED));
        pin = pinScreen(back(), "Disable PIN");
        assertEquals("Disable Pin", ((AppCompatActivity) pin).getSupportActionBar().getTitle());
        // In disable mode only the current PIN is asked for, so the confirmation field is hidden.
        assertEquals(View.GONE, pin.findViewById(R.id.merchantConfirmPin).getVisibility());
        submitPin(pin, "9999", "");
        dashboard = settle();
        // A wrong PIN is rejected by the server, and the app goes back to the dashboard with the
        // PIN kept.
        assertEquals("Server Error. Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", wallet().path("pin").asText());

        submitPin(pinScreen(dashboard, "Disable PIN"), "1234", "");
        settle();
        assertEquals("Your Wallet PIN has ben disabled.", ShadowToast.getTextOfLatestToast());
        assertEquals("", wallet().path("pin").asText());
    }
}
