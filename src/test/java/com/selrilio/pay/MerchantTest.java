/*
 * Drives the merchant screens end to end, starting each test from a user sign-in and the
 * dashboard's collect-payments tile (merchantLogin), then signing in with signInAsMerchant and
 * checking screens, stored preferences and the stub server's recorded state. The UserFlow helpers
 * (click, type, text, top, settle) act on whichever activity is on top, so each step must leave
 * the expected screen in front before the next one reads from it. Sign-in, a wrong and a forgotten
 * PIN, registration with a map pick, an already used mobile, session expiry, the home's job
 * buttons, switching back to the user and logout are covered.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.webaccess.OurCustomerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant side from the app's start: a signed-in user opens the merchant sign-in from his dashboard. */
public class MerchantTest extends UserFlow {

    /** A merchant the server knows (stubs/server/merchant.json: Green Grocers). */
    private static final String MERCHANT = "9876543210";

    @Test
    public void aMerchantSignsInAndHisHomeShowsHisStats() throws Exception {
        // PIN 2468 is the one the stub server accepts for this id; the wrong-PIN test uses 1111
        // against the same id.
        merchantLogin();
        signInAsMerchant(MERCHANT, "2468");

        Activity home = top();
        // After sign-in the session lives in preferences: the merchant profile key holds its own
        // name as value, the login flag is true, and a non-empty token and the merchant id are
        // stored.
        assertEquals(BaseActivityWithMenu.class, home.getClass());
        assertEquals(PreferenceManager.PROFILE_MERCHANT, PreferenceManager.getAppParam(home, PreferenceManager.PROFILE_MERCHANT));
        assertTrue(PreferenceManager.getBooleanParam(home, PreferenceManager.IS_LOGIN_MERCHANT));
        assertFalse(PreferenceManager.getAppParam(home, PreferenceManager.ACCESS_TOKEN_MERCHANT).isEmpty());
        assertEquals(MERCHANT, PreferenceManager.getAppParam(home, PreferenceManager.MERCHANT_ID));
        // The stats are filled after the screen shows, so the test waits on the transaction count
        // before reading revenue and customers.
        waitFor(() -> text(R.id.tvTotalTransactions).equals("3"));
        // The amount text is the rupee sign, a space and two decimals.
        assertEquals("\u20B9 370.50", text(R.id.tvTotalRevenue));
        assertEquals("2", text(R.id.tvTotalCustomers));
    }

    @Test
    public void theSignInScreenRefusesAWrongPinMailsForAForgottenOneAndGoesBackToTheUser() throws Exception {
        Activity login = merchantLogin();
        // A wrong PIN leaves MerchantLoginActivity on top with a toast, and the token param reads
        // as empty, so no merchant session is stored.
        signInAsMerchant(MERCHANT, "1111");
        assertEquals(MerchantLoginActivity.class, top().getClass());
        assertEquals("Invalid Merchant ID or PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.getAppParam(login, PreferenceManager.ACCESS_TOKEN_MERCHANT));

        // A mail activity answering SENDTO with the mailto scheme is registered in the shadow
        // package manager, so a mail intent has an activity to resolve to.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(login.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(login.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        // The forgotten-PIN link starts a chooser; peek reads it without removing it from the
        // started-activities queue, and the wrapped mail intent sits in EXTRA_INTENT.
        login.findViewById(R.id.textviewMerchantForgetPassword).performClick();
        Intent chooser = shadowOf(login).peekNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:stores@pay.example", email.getDataString());
        // The mail body carries the merchant id typed on this screen, with no space after the
        // colon.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Mobile number:" + MERCHANT));

        assertEquals("Switch back", text(R.id.merchantAction));
        click(R.id.llUserLoginHere);
        assertEquals(AskUserDeshboardActivity.class, top().getClass());
    }

    @Test
    public void aStoreRegistersWithItsPlaceOnTheMapAndItsMerchantSignsIn() throws Exception {
        merchantLogin();
        click(R.id.btnRegister);
        assertEquals(MerchantRegisterActivity.class, top().getClass());

        // The store step takes the mobile, store name and pincode; for this pincode the area
        // spinner holds three entries.
        type(R.id.etUserName, "9123456780");
        type(R.id.etStoreName, "Corner Bakery");
        type(R.id.etPincode, "560001");
        Spinner areas = (Spinner) top().findViewById(R.id.etLocationSpinner);
        assertEquals(3, areas.getCount());
        // Choosing entry 1 fills the second address line, city and state; settle lets the
        // selection callback run before they are read.
        areas.setSelection(1);
        settle();
        assertEquals("MG Road", text(R.id.etaddr2));
        assertEquals("Bengaluru", text(R.id.etCity));
        assertEquals("Karnataka", text(R.id.etState));
        type(R.id.etAddr1, "4 Brigade Road");

        click(R.id.btnGeoCode);
        assertEquals(MapActivity.class, top().getClass());
        View map = top().findViewById(R.id.mapView);
        // A lone ACTION_UP 100 pixels right of the map's centre picks the spot; with no vertical
        // offset the latitude stays at the centre's 12.9756.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                map.getWidth() / 2f + 100, map.getHeight() / 2f, 0));
        click(R.id.btnMapDone);

        // The form then walks the location, other-details and bank steps, each with its own Next
        // button, ending on the submitted message.
        click(R.id.LocationbtnNext);
        type(R.id.etStoreDescription, "Fresh bread every morning");
        type(R.id.etEmail, "bakery@mail.example");
        click(R.id.OtherDetailsbtnNext);
        type(R.id.etBankName, "State Bank");
        type(R.id.etAccHolderName, "Ravi Kumar");
        type(R.id.etAccNumber, "12345678901");
        type(R.id.etBranch, "Brigade Road");
        type(R.id.etIFSCCode, "SBIN0001234");
        click(R.id.BankDetailsbtnNext);
        assertEquals("Your application has been submitted!", text(R.id.tvOutPut));

        // The stub server keeps the new merchant under its mobile number, holding the fields typed
        // on each step.
        JsonNode merchant = server.state.path("merchants").path("9123456780");
        assertEquals("Corner Bakery", merchant.path("storeName").asText());
        assertEquals("MG Road", merchant.path("address2").asText());
        assertEquals("Fresh bread every morning", merchant.path("description").asText());
        assertEquals("SBIN0001234", merchant.path("ifsc").asText());
        assertEquals(12.9756, merchant.path("lat").asDouble(), 1e-6);
        // The expected longitude converts the 100-pixel offset at zoom 15 with 256-pixel tiles:
        // 100 × 360 / (256 × 32768) = 36000 / 8388608 ≈ 0.00429 degrees, so about 77.6093.
        assertEquals(77.6050 + 100 * 360 / (256 * Math.pow(2, 15)), merchant.path("lon").asDouble(), 1e-6);

        // Done returns to the merchant sign-in, where the PIN the server assigned at registration,
        // read from its state, signs the new merchant in.
        click(R.id.btn_done);
        assertEquals(MerchantLoginActivity.class, top().getClass());
        signInAsMerchant("9123456780", merchant.path("pin").asText());
        assertEquals(BaseActivityWithMenu.class, top().getClass());
    }

    @Test
    public void anAlreadyRegisteredMobileStaysOnTheStoreStep() throws Exception {
        merchantLogin();
        click(R.id.btnRegister);
        type(R.id.etUserName, MERCHANT);

        // Typing a known mobile sets the error on its TextInputLayout without any button press.
        assertEquals("This Mobile Number is already Registered",
                ((TextInputLayout) top().findViewById(R.id.tilUserName)).getError().toString());
        // Next then stays on the store step, so the following step's description field is absent
        // from the top activity.
        click(R.id.LocationbtnNext);
        assertNull(top().findViewById(R.id.etStoreDescription));
    }

    @Test
    public void reopeningTheAppLandsOnTheMerchantHomeUntilTheSessionExpires() throws Exception {
        merchantLogin();
        signInAsMerchant(MERCHANT, "2468");

        // launch starts the app afresh; with the merchant session stored it lands on the merchant
        // home.
        assertEquals(BaseActivityWithMenu.class, launch().getClass());

        // After the server expires merchant tokens the app still opens the home and, after a wait,
        // shows a dialog whose logout clears the login flag and returns to MerchantLoginActivity.
        server.expireTokens("merchant");
        assertEquals(BaseActivityWithMenu.class, launch().getClass());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.logoutBtn).performClick();
        Activity login = settle();
        assertEquals(MerchantLoginActivity.class, login.getClass());
        assertFalse(PreferenceManager.getBooleanParam(login, PreferenceManager.IS_LOGIN_MERCHANT));
    }

    @Test
    public void theMerchantHomeLeadsToHisJobsSwitchesToTheUserAndLogsOut() throws Exception {
        merchantLogin();
        signInAsMerchant(MERCHANT, "2468");

        // The arrays pair by index: button i must open jobs[i], and back returns to the home
        // before the next click, so both arrays need the same length and order.
        Class<?>[] jobs = {CollectPaymentActivity.class, LoadCashActivity.class, MerchantTransactionActivity.class,
                OurCustomerActivity.class, ProfileActivity.class};
        int[] buttons = {R.id.btnCollectPayments, R.id.btnLogCash, R.id.btnMerchantTransactions, R.id.btnManageCustomers,
                R.id.btnMerchantProfile};
        for (int i = 0; i < jobs.length; i++) {
            click(buttons[i]);
            assertEquals(jobs[i], top().getClass());
            back();
        }

        // Switching to the user is confirmed in a dialog; afterwards the merchant profile value
        // reads empty and the login flag false.
        click(R.id.btnSwitchToUser);
        ShadowDialog.getLatestDialog().findViewById(R.id.logoutBtn).performClick();
        Activity dashboard = settle();
        assertEquals(AskUserDeshboardActivity.class, dashboard.getClass());
        assertEquals("", PreferenceManager.getAppParam(dashboard, PreferenceManager.PROFILE_MERCHANT));
        assertFalse(PreferenceManager.getBooleanParam(dashboard, PreferenceManager.IS_LOGIN_MERCHANT));

        // Signing in again through the dashboard tile and logging out leaves the sign-in screen on
        // top, and a fresh launch now lands on the user's dashboard.
        click(R.id.startCollectingPaymentsCardView);
        signInAsMerchant(MERCHANT, "2468");
        click(R.id.btnMerchantLogout);
        assertEquals(MerchantLoginActivity.class, top().getClass());
        assertEquals(AskUserDeshboardActivity.class, launch().getClass());
    }

    /** From the app's start: the user signs in, then opens "Start collecting payments" on his dashboard. */
    private Activity merchantLogin() throws Exception {
        // signIn returns the user's dashboard; the tile is clicked on it directly, and settle
        // returns the merchant sign-in screen then on top.
        signIn(KNOWN).findViewById(R.id.startCollectingPaymentsCardView).performClick();
        return settle();
    }

    /**
     * Types the id and PIN into the top activity and presses sign-in; it checks nothing, so each
     * caller asserts the outcome.
     */
    private void signInAsMerchant(String merchantId, String pin) throws Exception {
        type(R.id.etMerchantID, merchantId);
        type(R.id.etMerchantPIN, pin);
        click(R.id.btnLogin);
    }

    /**
     * Reads a TextView on the top activity; an id missing there throws a NullPointerException.
     */
    private String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }
}
