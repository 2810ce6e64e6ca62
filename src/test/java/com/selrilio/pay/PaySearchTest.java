/*
 * Drives three merchant-search payments end to end. Before each test location access is granted
 * and a last known position is set. Each test then gives the search time to find that place and
 * list its merchants, taps a merchant's card and checks the payment on the receipt screen and in
 * the fake server's orders and merchant payments. search, tapCard and assertPaid take any view
 * tree, so they serve both the pay screen's search tab and the stand-alone merchant search screen.
 * The third test starts signed out and adds an OTP sign-in and the pay-anywhere form's wallet
 * checks.
 */
package com.selrilio.pay;

import static com.selrilio.pay.PayTest.pay;
import static com.selrilio.pay.PayTest.tab;
import static com.selrilio.pay.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.selrilio.pay.fragment.PaySearchFragment;
import com.selrilio.pay.webaccess.OurPartnerActivity;
import com.selrilio.pay.webaccess.PayActivity;
import com.selrilio.pay.webaccess.PayAnyWhereActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Paying a merchant found by the merchant search, near the user in Delhi. */
public class PaySearchTest extends UserFlow {

    /**
     * Runs before each test, so every search below finds a location without a real fix.
     */
    @Before
    public void nearConnaughtPlace() {
        // Both location permissions are granted on the shadow application, so the app may read the
        // location set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6315);
        here.setLongitude(77.2167);
        // Only a last known location is set on the shadow LocationManager, and no updates are
        // pushed.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Lets the search find the user's place (it waits two seconds for a location) and list its merchants. */
    private void search(View searchView) throws Exception {
        settle();
        // Advancing the main looper's clock by two seconds runs the work the search delays while
        // it waits for a location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The search counts as done once "Sharma Sweets" appears anywhere under searchView, and
        // every test here then taps that card.
        waitFor(() -> withText(searchView, "Sharma Sweets") != null);
    }

    /** Taps the card of the listed merchant. */
    private void tapCard(View searchView, String name) throws Exception {
        // withText finds the name's text view, not the card. Climbing parents up to the card
        // layout's id gives the view that takes the click. If no ancestor has that id, the loop
        // ends in an exception at the root.
        View card = withText(searchView, name);
        while (card.getId() != R.id.linearLayoutOurPartnersCardView) {
            card = (View) card.getParent();
        }
        card.performClick();
        settle();
    }

    /**
     * After a payment, the top screen must be the receipt and its amount must carry the rupee sign
     * and a decimal, so "100" reads "₹ 100.0". The single order's txnId must also key a merchant
     * payment whose mid matches.
     */
    private void assertPaid(String mid, String amount) throws Exception {
        Activity receipt = settle();
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("\u20B9 " + amount, text(receipt, R.id.receiptAmount));
        // Exactly one order is required, so the first element read next is the order this test
        // made.
        assertEquals(1, server.state.path("orders").size());
        assertEquals(mid, server.state.path("merchantPayments")
                .path(server.state.path("orders").elements().next().path("txnId").asText()).path("mid").asText());
    }

    @Test
    public void payAMerchantFoundOnThePayScreensSearchTab() throws Exception {
        // The home page's pay tile opens the pay screen, whose Search tab holds PaySearchFragment.
        signIn(KNOWN).findViewById(R.id.layoutSendMoney).performClick();
        Activity pay = settle();
        withText(pay, "Search").performClick();
        View searchTab = tab(pay, PaySearchFragment.class);
        search(searchTab);
        tapCard(searchTab, "Sharma Sweets");
        // The tapped card fills the merchant name in the same tab asynchronously, so the test
        // polls for it.
        waitFor(() -> text(searchTab, R.id.etMerchantName).equals("Sharma Sweets"));
        // Once a merchant is chosen the tab hides its search container and leaves the pay form.
        assertEquals(View.GONE, searchTab.findViewById(R.id.container_pay_search).getVisibility());
        pay(searchTab, "100");
        // The server is expected to record PM1001 as the mid for Sharma Sweets.
        assertPaid("PM1001", "100.0");
    }

    @Test
    public void payAMerchantFromItsPage() throws Exception {
        // Here the search starts from the dashboard's "Search Merchants" entry, which opens
        // OurPartnerActivity rather than a pay tab.
        withText(signIn(KNOWN), "Search Merchants").performClick();
        Activity search = settle();
        assertEquals(OurPartnerActivity.class, search.getClass());
        // The decor view is passed because search and tapCard take a View and this search is a
        // whole activity.
        search(search.getWindow().getDecorView());
        tapCard(search.getWindow().getDecorView(), "Sharma Sweets");
        // The card opens a merchant screen, and its Pay button, found on top(), leads to
        // PayActivity with the search tab already holding the merchant.
        withText(top(), "Pay").performClick();

        Activity pay = settle();
        assertEquals(PayActivity.class, pay.getClass());
        View searchTab = tab(pay, PaySearchFragment.class);
        waitFor(() -> text(searchTab, R.id.etMerchantName).equals("Sharma Sweets"));
        pay(searchTab, "20");
        assertPaid("PM1001", "20.0");
    }

    /** A guest's pay on a merchant's page signs in first, then pays on the pay-anywhere screen. */
    @Test
    public void payAnywhereAfterSigningInOnAMerchantsPage() throws Exception {
        // Signing in and then out leaves a guest on the dashboard. Waiting for the server to drop
        // the user's "ua" entry confirms the logout reached it.
        Activity dashboard = signIn(KNOWN);
        clickDrawerRow(dashboard, "logout");
        waitFor(() -> !server.state.path("users").path(KNOWN).has("ua"));
        withText(settle(), "Search Merchants").performClick();
        Activity search = settle();
        search(search.getWindow().getDecorView());
        tapCard(search.getWindow().getDecorView(), "Sharma Sweets");
        withText(top(), "Pay").performClick();
        // As a guest, Pay leads to the OTP sign-in, after which the app lands on
        // PayAnyWhereActivity with the merchant's name and address filled in.
        requestOtp(settle(), KNOWN);
        Activity payAnywhere = enterOtp(otp(KNOWN));
        assertEquals(PayAnyWhereActivity.class, payAnywhere.getClass());
        assertEquals("Sharma Sweets - 12 Janpath", text(payAnywhere, R.id.etMerchantName));
        // The wallet balance arrives after the screen shows, so the test polls for it.
        waitFor(() -> text(payAnywhere, R.id.payAnyWhereWalletAmount).equals("\u20B9 250.00"));
        // Applying with no amount entered shows the amount error instead of paying.
        payAnywhere.findViewById(R.id.PayAnyWheretvApply).performClick();
        assertEquals("Please Enter Amount", text(payAnywhere, R.id.PayAnyWhereerrorAmountText));

        // The wallet checkbox follows the typed amount. 300 exceeds the ₹ 250.00 balance, so the
        // box is unchecked and not clickable, while 100 fits and checks it.
        CheckBox wallet = (CheckBox) payAnywhere.findViewById(R.id.payWalletChkBox);
        ((EditText) payAnywhere.findViewById(R.id.PayAnyWhereetAmount)).setText("300");
        assertFalse(wallet.isChecked());
        assertFalse(wallet.isClickable());
        ((EditText) payAnywhere.findViewById(R.id.PayAnyWhereetAmount)).setText("100");
        assertEquals(true, wallet.isChecked());
        assertEquals("Balance \u20B9 250.00 (Instant, one touch payment)", text(payAnywhere, R.id.textviewCurrentWalletBalance));

        payAnywhere.findViewById(R.id.PayAnyWheretvApply).performClick();
        assertPaid("PM1001", "100.0");
        // 250 minus the 100 paid leaves 150 on the server, which shows the payment was taken from
        // the wallet.
        assertEquals(150.0, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0);
    }
}
