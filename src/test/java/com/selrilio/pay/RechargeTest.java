/*
 * Drives the dashboard's recharge widget and the full recharge screen through their views, against
 * a server whose JSON state the tests read back for stored orders and wallet balances. Fields are
 * found by hint or text with a depth-first view search, tabs are chosen by position, and operators
 * are picked from the latest alert dialog. settle() follows each step so that work started by a
 * click or text change is done before anything is asserted. lastOrder takes the last of the
 * server's orders, and describe flattens one into a single line so a whole order fits in one
 * assertEquals.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.TelraLin.deals.common.PayDatabaseHelper;
import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeManager;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.pay.recharges.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.function.Predicate;

public class RechargeTest extends UserFlow {

    /** The app keeps these in statics, which outlive a test's application under Robolectric. */
    @Before
    public void forgetSingletons() throws Exception {
        // Null is passed as the target because sInstance is static, so the next use builds a new
        // instance. If either class renames the field, getDeclaredField throws and every test here
        // fails in setup.
        for (Class<?> type : new Class<?>[]{RechargeManager.class, PayDatabaseHelper.class}) {
            Field instance = type.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void aRechargeFromTheHomeWidgetSignsInAndIsPaidFromTheWalletOrOnThePaymentPage() throws Exception {
        // Signing in and then logging out from the drawer leaves a signed-out dashboard, so the
        // first recharge below has to pass through the login screen.
        Activity dashboard = signIn(KNOWN);
        clickDrawerRow(dashboard, "logout");
        settle();
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.recharge_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(" \nElectricity", pager.getAdapter().getPageTitle(2).toString());

        View form = tab(dashboard, 0);
        // Typing a known number fills the operator and the circle without any click.
        type(form, "Mobile Number", KNOWN);
        assertEquals("Airwave", withHint(form, "Operator").getText().toString());
        assertEquals("Mumbai", ((Spinner) find(form, view -> view instanceof Spinner)).getSelectedItem());
        type(form, "Amount", "199");
        withText(form, "Recharge").performClick();
        // Because the user is signed out, Recharge opens the login screen. After the OTP, the
        // recharge goes on by itself and lands on the receipt without a second click.
        Activity login = settle();
        assertEquals(AskMobileNoActivity.class, login.getClass());
        requestOtp(login, KNOWN);
        Activity receipt = enterOtp(otp(KNOWN));
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("Airwave", text(receipt, R.id.receiptName));
        assertEquals("Status: SUCCESS", text(receipt, R.id.receiptStatus));
        JsonNode order = lastOrder();
        // The stored order keeps the amount as the double 199.0 and the circle in optionalInput1,
        // with payment and order status both SUCCESS.
        assertEquals("RECHARGE " + KNOWN + " 199.0 SUCCESS SUCCESS Mumbai", describe(order) + " " + order.path("optionalInput1").asText());
        assertEquals(51.0, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0.001);

        back();
        type(form, "Amount", "399");
        withText(form, "Recharge").performClick();
        // With 51 left in the wallet, a 399 recharge goes to the payment page rather than being
        // paid from the wallet.
        Activity page = settle();
        assertEquals(WebViewRechargeActivity.class, page.getClass());
        PaymentPage.follow(page, "pay");
        receipt = settle();
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("Status: SUCCESS", text(receipt, R.id.receiptStatus));
        assertEquals("RECHARGE " + KNOWN + " 399.0 SUCCESS SUCCESS", describe(lastOrder()));
        // The balance is still the 51 left after the 199 wallet payment, so paying on the page
        // took nothing from the wallet.
        assertEquals(51.0, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0.001);
    }

    @Test
    public void aBadNumberANumberTheServerCannotPlaceAndAnAmountItRefusesShowTheirErrors() throws Exception {
        Activity dashboard = signIn(KNOWN);
        View form = tab(dashboard, 0);
        // The checks run in order: number, then operator, then the amount range, then the
        // operator's plans. Each case below fixes the previous error and trips the next check.
        type(form, "Mobile Number", "12345");
        withText(form, "Recharge").performClick();
        assertEquals("Please enter a valid Mobile Number", withHint(form, "Mobile Number").getError().toString());

        // A valid ten-digit number that the server cannot place leaves Operator empty, so the next
        // click stops at the operator check.
        type(form, "Mobile Number", "7000000000");
        assertEquals("", withHint(form, "Operator").getText().toString());
        withText(form, "Recharge").performClick();
        assertEquals("Please select Operator", withHint(form, "Operator").getError().toString());

        pickOperator(form, "Operator", 0);
        assertEquals("Airwave", withHint(form, "Operator").getText().toString());
        type(form, "Amount", "5");
        withText(form, "Recharge").performClick();
        assertEquals("Please enter an amount from \u20B910 to \u20B91000", withHint(form, "Amount").getError().toString());

        // 15 passes the range check of 10 to 1000 but is not one of the operator's plans, so the
        // refusal comes back as a toast listing those plans.
        type(form, "Amount", "15");
        withText(form, "Recharge").performClick();
        settle();
        assertEquals("Airwave has no recharge of \u20B915; it offers \u20B910, \u20B920, \u20B950, \u20B9100, \u20B9199, \u20B9399",
                ShadowToast.getTextOfLatestToast());
        // The dashboard stays on top and lastOrder is a missing node, so none of these attempts
        // stored an order.
        assertEquals(dashboard, top());
        assertTrue(lastOrder().isMissingNode());
    }

    @Test
    public void aBillCategoryFetchesTheBillOfTheNumberAndPaysItsAmount() throws Exception {
        Activity dashboard = signIn(KNOWN);
        View form = tab(dashboard, 2);
        pickOperator(form, "Electricity Board", 0);
        type(form, "10-digit Account Number", "1111111111");
        assertEquals("No bill is due for this number", withHint(form, "10-digit Account Number").getError().toString());

        type(form, "10-digit Account Number", "1234567890");
        assertEquals("845.5", withHint(form, "Bill amount").getText().toString());
        assertTrue(withText(form, "Customer: Asha Verma") != null && withText(form, "Due date: 25-12-2026") != null);
        withText(form, "Pay Bill").performClick();
        // The bill is paid on the payment page, and until that page finishes, the stored order
        // stays PENDING in both statuses.
        assertEquals(WebViewRechargeActivity.class, settle().getClass());
        assertEquals("RECHARGE 1234567890 845.5 PENDING PENDING", describe(lastOrder()));
        assertEquals("City Power", lastOrder().path("serviceProvider").asText());
    }

    @Test
    public void theRechargeScreenRechargesFullScreenAndSuggestsPastRechargesAndContacts() throws Exception {
        Activity dashboard = signIn(KNOWN);
        dashboard.findViewById(R.id.user_dashboard_rechargeLayout).performClick();
        Activity screen = settle();
        assertEquals(RechargeActivity.class, screen.getClass());
        View form = tab(screen, 1);
        pickOperator(form, "Operator", 0);
        type(form, "Subscriber ID", "12345678");
        type(form, "Amount", "100");
        withText(form, "Recharge").performClick();
        Activity receipt = settle();
        assertEquals("SkyView", text(receipt, R.id.receiptName));
        assertEquals("RECHARGE 12345678 100.0 SUCCESS SUCCESS", describe(lastOrder()));

        back();
        back();
        dashboard.findViewById(R.id.user_dashboard_rechargeLayout).performClick();
        screen = settle();
        form = tab(screen, 1);
        AutoCompleteTextView subscriber = (AutoCompleteTextView) withHint(form, "Subscriber ID");
        // The subscriber field suggests the one earlier recharge. Clicking the inner layout of its
        // row, built here with getView and no parent, restores the number, operator and amount
        // together.
        assertEquals(1, subscriber.getAdapter().getCount());
        subscriber.getAdapter().getView(0, null, null).findViewById(R.id.autopopulatenumberLayout).performClick();
        assertEquals("12345678 SkyView 100", subscriber.getText() + " " + withHint(form, "Operator").getText()
                + " " + withHint(form, "Amount").getText());

        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        form = tab(screen, 0);
        withText(form, "Pick a contact").performClick();
        // The picker is never shown. The test takes the recorded request and answers it with phone
        // row 1, as the system would after a choice.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).callOnActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        settle();
        // The provider's number, with its country code, spaces and dash, ends up in the field as
        // KNOWN, and the operator is then detected from it.
        assertEquals(KNOWN, withHint(form, "Mobile Number").getText().toString());
        assertEquals("Airwave", withHint(form, "Operator").getText().toString());
    }

    @Test
    public void aPendingRechargeIsAskedAgainAndTheReceiptShowsTheAnswer() throws Exception {
        Activity dashboard = signIn(KNOWN);
        View form = tab(dashboard, 0);
        type(form, "Mobile Number", "9123456789");
        assertEquals("Jetline", withHint(form, "Operator").getText().toString());
        type(form, "Amount", "50");
        withText(form, "Recharge").performClick();
        Activity receipt = settle();
        RechargeDetailsDO given = receipt.getIntent().getParcelableExtra("rechargeDetailsDo");
        // The receipt was opened with a status check on a pending recharge, yet it shows SUCCESS,
        // so it asked the server again and displays the new answer.
        assertEquals("STATUSCHECK PENDING", given.getAction() + " " + given.getRechargeState());
        assertEquals("Status: SUCCESS", text(receipt, R.id.receiptStatus));
        assertEquals("RECHARGE 9123456789 50.0 SUCCESS SUCCESS", describe(lastOrder()));
    }

    /** The phone's contacts, as the contact picker hands them back: one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever columns the caller asks for, but each row holds one value.
            // addRow throws IllegalArgumentException when the two counts differ, so the caller
            // must request exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"+91 98765-43210"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Shows the recharge widget's tab and returns its category's form. */
    private View tab(Activity activity, int position) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.recharge_view_pager);
        pager.setCurrentItem(position);
        // settle runs before the lookup so the page at that position exists. findViewWithTag
        // compares with equals, so the boxed position matches a page tagged with the same Integer.
        settle();
        return pager.findViewWithTag(position);
    }

    private void type(View form, String hint, String text) throws Exception {
        withHint(form, hint).setText(text);
        settle();
    }

    private void pickOperator(View form, String hint, int position) throws Exception {
        withHint(form, hint).performClick();
        // The click opens the operator list as a dialog, and the latest dialog is taken to be that
        // one. Its item at position is clicked, with the position reused as the id.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, position, position);
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonNode lastOrder() {
        // Starting from a missing node means an absent or empty orders list yields a MissingNode,
        // which callers test with isMissingNode. elements walks array items or object values in
        // their stored order, so the loop ends on the last order added.
        JsonNode last = server.state.path("orders").path("none");
        for (Iterator<JsonNode> it = server.state.path("orders").elements(); it.hasNext(); ) {
            last = it.next();
        }
        return last;
    }

    private static String describe(JsonNode order) {
        // asText on an absent field gives an empty string, so a missing field shows as an empty
        // slot between spaces. A double amount of 199 prints as 199.0.
        return order.path("type").asText() + " " + order.path("subscriberId").asText() + " " + order.path("amount").asText()
                + " " + order.path("paymentStatus").asText() + " " + order.path("orderStatus").asText();
    }

    private static TextView withHint(View root, String hint) {
        // String.valueOf turns a null hint into "null", so views without a hint match no real
        // hint. If nothing matches, the result is null and the caller's next call throws
        // NullPointerException.
        return (TextView) find(root, view -> view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint())));
    }

    private static View find(View root, Predicate<View> match) {
        // This is a pre-order search: root first, then each child subtree in order. The first
        // match wins, and null means there was none.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
