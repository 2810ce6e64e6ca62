/*
 * Pays merchants from the pay screen's scan and mobile-number tabs against the fake server. Each
 * test opens the pay screen, finds a tab by its fragment class, names a merchant by a scanned code
 * or a typed number, then pays and checks the receipt, the wallet balance and the one merchant
 * payment the server recorded. A code is handed straight to the tab's QR reader view. An amount
 * over the balance goes through a web payment page driven by PaymentPage. The static helpers for
 * finding a tab, reading a text view and submitting a pay form are shared with the other flow
 * tests.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.fasterxml.jackson.databind.JsonNode;
import com.selrilio.pay.fragment.PayFragment;
import com.selrilio.pay.fragment.PayMobileFragment;
import com.selrilio.pay.webaccess.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * UserFlow supplies sign-in, settling, polling and the fake server's state.
 */
public class PayTest extends UserFlow {

    /** Signed in, the home page's pay tile opens the pay screen. */
    private Activity openPay() throws Exception {
        // signIn returns the dashboard, whose layoutSendMoney tile opens the pay screen.
        signIn(KNOWN).findViewById(R.id.layoutSendMoney).performClick();
        Activity pay = settle();
        assertEquals(PayActivity.class, pay.getClass());
        return pay;
    }

    /** The view of the pay screen's tab of that class. */
    static View tab(Activity pay, Class<? extends Fragment> type) {
        // Returns the first attached support fragment of the given class. A class not attached yet
        // fails with an AssertionError naming it, so the mobile-tab tests click and settle before
        // looking the tab up.
        for (Fragment fragment : ((FragmentActivity) pay).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // getView is null if the fragment's view has not been created.
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * The cast to TextView also reads EditText fields, and a missing id throws a
     * NullPointerException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Does the same lookup over the activity's whole window.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types the amount into a pay form and taps Pay. */
    static void pay(View form, String amount) {
        ((EditText) form.findViewById(R.id.PayAnyWhereetAmount)).setText(amount);
        // The scan, mobile and search tabs all use these amount and Apply ids.
        form.findViewById(R.id.PayAnyWheretvApply).performClick();
    }

    /** The camera of the scan tab reads a code. */
    private void scan(View scanTab, String code) throws Exception {
        ((QRCodeReaderView) ((ViewGroup) scanTab).getChildAt(0)).read(code);
        // The reader is the tab's first child, and read hands it the code directly. Settling lets
        // the tab resolve the merchant before the test asserts.
        settle();
    }

    /** The merchant payment of the server's only order. */
    private JsonNode onlyPayment() {
        // The single-order check makes the first order the one this test made. Its txnId keys
        // merchantPayments, and an absent key yields a missing node whose fields read as empty
        // text.
        assertEquals(1, server.state.path("orders").size());
        return server.state.path("merchantPayments").path(server.state.path("orders").elements().next().path("txnId").asText());
    }

    @Test
    public void payAMerchantByScanningItsQrCode() throws Exception {
        // The scan tab needs the camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity pay = openPay();
        View scanTab = tab(pay, PayFragment.class);
        // The test expects this URL to resolve to Sharma Sweets, recorded as mid PM1001.
        scan(scanTab, "https://pay.example.com/qr/4100101");
        waitFor(() -> text(scanTab, R.id.etMerchantName).equals("Sharma Sweets"));
        pay(scanTab, "100");

        Activity receipt = settle();
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("Sharma Sweets", text(receipt, R.id.receiptName));
        assertEquals("\u20B9 100.0", text(receipt, R.id.receiptAmount));
        assertEquals("Status: SUCCESS", text(receipt, R.id.receiptStatus));
        // 250 − 100 leaves 150, so the wallet paid directly and the receipt came straight after
        // Pay.
        assertEquals(150.0, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0);
        assertEquals("PM1001", onlyPayment().path("mid").asText());
        assertEquals("Paid", onlyPayment().path("status").asText());
    }

    @Test
    public void payAMerchantByItsMobileNumber() throws Exception {
        Activity pay = openPay();
        withText(pay, "Mobile No.").performClick();
        settle();
        View mobileTab = tab(pay, PayMobileFragment.class);
        EditText merchantId = mobileTab.findViewById(R.id.etMerchantID);
        // A known mobile fills in Bandra Bistro. Switching to an unknown number and then paying
        // shows the merchant ID error and creates no order.
        merchantId.setText("9820000001");
        waitFor(() -> text(mobileTab, R.id.etMerchantName).equals("Bandra Bistro"));
        merchantId.setText("9999999999");
        settle();
        pay(mobileTab, "100");
        assertEquals("Incorrect Merchant ID", text(mobileTab, R.id.errorMerchantText));
        assertFalse(server.state.has("orders"));

        merchantId.setText("9820000001");
        waitFor(() -> text(mobileTab, R.id.etMerchantName).equals("Bandra Bistro"));
        // A lone "." is caught by the under-1 amount check.
        pay(mobileTab, ".");
        assertEquals("Amount should not be less than 1!!!", text(mobileTab, R.id.PayAnyWhereerrorAmountText));
        // 50.5 is paid from the wallet: 250 − 50.5 = 199.5.
        pay(mobileTab, "50.5");

        Activity receipt = settle();
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("Bandra Bistro", text(receipt, R.id.receiptName));
        assertEquals("\u20B9 50.5", text(receipt, R.id.receiptAmount));
        assertEquals(199.5, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0);
        assertEquals("PM2001", onlyPayment().path("mid").asText());
    }

    /** Also a QR code that names the merchant's mobile (JSON) is paid, here beyond the balance. */
    @Test
    public void anAmountOverTheBalanceIsPaidOnThePaymentPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity pay = openPay();
        View scanTab = tab(pay, PayFragment.class);
        // This JSON payload names the merchant by its mobile number under "username".
        scan(scanTab, "{\"username\":\"9810000002\",\"storeName\":\"Kapoor Electronics\"}");
        waitFor(() -> text(scanTab, R.id.etMerchantName).equals("Kapoor Electronics"));
        // 300 exceeds the wallet's 250, so the app opens the web payment page instead of a
        // receipt, and the server's payment waits as PaymentInProgress.
        pay(scanTab, "300");

        Activity page = settle();
        assertEquals(WebViewRechargeActivity.class, page.getClass());
        assertEquals("PaymentInProgress", onlyPayment().path("status").asText());
        // follow fetches the page, takes its pay link to the end address and hands that address to
        // the WebView's client, which then shows the receipt.
        PaymentPage.follow(page, "pay");
        Activity receipt = settle();
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("\u20B9 300.0", text(receipt, R.id.receiptAmount));
        assertEquals("Status: SUCCESS", text(receipt, R.id.receiptStatus));
        assertEquals("PM1002", onlyPayment().path("mid").asText());
        assertEquals("Paid", onlyPayment().path("status").asText());
        // The balance stays at 250, so none of the 300 came from the wallet.
        assertEquals(250.0, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0);
    }

    @Test
    public void anUnknownMerchantIsNotPaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity pay = openPay();
        View scanTab = tab(pay, PayFragment.class);
        // A bare number is not taken as a merchant code. The app toasts its generic error and
        // keeps no merchant, so Pay then shows "Invalid Merchant".
        scan(scanTab, "1234567");
        assertEquals(pay.getString(R.string.error_string), ShadowToast.getTextOfLatestToast());
        pay(scanTab, "100");
        assertEquals("Invalid Merchant", text(scanTab, R.id.errorMerchantText));

        withText(pay, "Mobile No.").performClick();
        settle();
        View mobileTab = tab(pay, PayMobileFragment.class);
        ((EditText) mobileTab.findViewById(R.id.etMerchantID)).setText("9999999999");
        settle();
        pay(mobileTab, "100");
        assertEquals("Incorrect Merchant ID", text(mobileTab, R.id.errorMerchantText));
        // With no merchant found, the name field keeps showing "Payment details".
        assertEquals("Payment details", text(mobileTab, R.id.etMerchantName));
        // No "orders" node exists at all, so neither tab reached the server's order step.
        assertFalse(server.state.has("orders"));
    }
}
