/*
 * Exercises OTP sign-in on the login screen. A correct code stores the session in preferences and
 * opens the dashboard, bad input shows errors, and a resent code replaces the first. A login
 * forced by a dashboard action resumes that action, and a code arriving by SMS fills the field.
 * OTPs are read from the server's state, and sms builds a raw SMS-DELIVER pdu and broadcasts it as
 * the device would.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.webaccess.LoadWalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import java.time.Duration;

public class SignInTest extends UserFlow {

    @Test
    public void theRightOtpStoresTheSessionAndOpensTheDashboard() throws Exception {
        Activity dashboard = signIn(KNOWN);

        assertEquals(AskUserDeshboardActivity.class, dashboard.getClass());
        assertTrue(PreferenceManager.getBooleanParam(dashboard, PreferenceManager.IS_LOGIN_USER));
        assertEquals(KNOWN, PreferenceManager.getAppParam(dashboard, PreferenceManager.USERNAME));
        assertEquals("Asha", PreferenceManager.getAppParam(dashboard, PreferenceManager.USER_FIRST_NAME));
        assertEquals("Verma", PreferenceManager.getAppParam(dashboard, PreferenceManager.USER_LAST_NAME));
        // The UA saved on the device is the one the server holds for that user.
        assertEquals(server.state.path("users").path(KNOWN).path("ua").asText(),
                PreferenceManager.getAppParam(dashboard, PreferenceManager.UA));
    }

    @Test
    public void aShortNumberAnEmptyOtpAndAWrongOtpShowTheirErrors() throws Exception {
        // Cancelling the launch pager leads to the login screen.
        launch().findViewById(R.id.btnCancelViewPager).performClick();
        Activity login = settle();
        ((TextView) login.findViewById(R.id.etMobileNo)).setText("98765");
        login.findViewById(R.id.btnGetOtp).performClick();
        settle();
        assertEquals("Please enter valid mobile number", ((TextInputLayout) login.findViewById(R.id.tilMobileNo)).getError());
        // No OTP entry exists for the short number, so the request never reached the server.
        assertFalse(server.state.path("otps").has("98765"));

        requestOtp(login, KNOWN);
        enterOtp("");
        assertEquals("Please enter correct OTP.", ((TextView) login.findViewById(R.id.otpErrorText)).getText().toString());

        // Picks whichever of two fixed codes differs from the real one, so the wrong code is never
        // right by chance.
        String wrong = otp(KNOWN).equals("000000") ? "111111" : "000000";
        // A wrong code keeps the login screen on top, reports by toast rather than the inline
        // text, and leaves the login flag false.
        assertEquals(login, enterOtp(wrong));
        assertEquals("Please enter correct OTP.", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getBooleanParam(login, PreferenceManager.IS_LOGIN_USER));
    }

    @Test
    public void aResentOtpReplacesTheFirstAndANewNumberSignsInWithoutAName() throws Exception {
        String mobile = "9123456780";
        launch().findViewById(R.id.btnCancelViewPager).performClick();
        Activity login = requestOtp(settle(), mobile);
        String first = otp(mobile);

        // Moves the main looper's clock on 21 seconds so callbacks timed within that span run
        // before the resend tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        login.findViewById(R.id.tvResendOtp).performClick();
        // Polls until the server holds a code different from first, so the old code is known to be
        // replaced before it is tried.
        waitFor(() -> !otp(mobile).equals(first));
        settle();
        enterOtp(first);
        assertEquals(AskMobileNoActivity.class, top().getClass());

        Activity dashboard = enterOtp(otp(mobile));
        assertEquals(AskUserDeshboardActivity.class, dashboard.getClass());
        // A number without a stored name is greeted with a plain Welcome, while the server has
        // created a user id for it.
        assertEquals("Welcome", ((TextView) dashboard.findViewById(R.id.userName)).getText().toString());
        assertNotEquals("", server.state.path("users").path(mobile).path("id").asText());
    }

    @Test
    public void anActionThatNeedsALoginGoesOnAfterIt() throws Exception {
        Activity dashboard = signIn(KNOWN);
        clickDrawerRow(dashboard, "logout");
        settle();

        dashboard.findViewById(R.id.layoutAddMoney).performClick();
        Activity login = settle();
        assertEquals(AskMobileNoActivity.class, login.getClass());
        requestOtp(login, KNOWN);
        enterOtp(otp(KNOWN));

        // The login screen finishes with RESULT_OK, and the wallet loading screen that Add Money
        // asked for opens after it.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(LoadWalletActivity.class, top().getClass());
    }

    @Test
    public void theOtpInAnSmsFillsTheFieldAndVerifySignsIn() throws Exception {
        launch().findViewById(R.id.btnCancelViewPager).performClick();
        Activity login = requestOtp(settle(), KNOWN);

        // Text without a code leaves the OTP field empty.
        sms("Your order 42 is on its way.");
        assertEquals("", ((TextView) login.findViewById(R.id.etOTP)).getText().toString());

        sms("Your OTP is " + otp(KNOWN) + ". Do not share it.");
        assertEquals(otp(KNOWN), ((TextView) login.findViewById(R.id.etOTP)).getText().toString());
        // Auto-fill only fills and announces; verification still waits for the Submit button
        // pressed below.
        assertEquals("OTP auto detected in SMS. Click on Verify button below to continue.",
                ((TextView) login.findViewById(R.id.tvTop)).getText().toString());

        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals(AskUserDeshboardActivity.class, settle().getClass());
    }

    /** Delivers an SMS as the device does: SMS_RECEIVED with one 3GPP SMS-DELIVER pdu (sender 5556667777, UCS-2 text). */
    private void sms(String text) throws Exception {
        // UTF-16 big-endian gives the two-byte UCS-2 characters the header declares, so the
        // 28-character first message becomes 56 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // This is the pdu's fixed header. Its final byte is the body length in bytes, so a body
        // must fit in one byte's range.
        pdu.write(new byte[]{0x00, 0x04, 10, (byte) 0x81, 0x55, 0x65, 0x66, 0x77, 0x77, 0x00, 0x08,
                0x62, 0x21, (byte) 0x81, 0x21, 0x00, 0x00, 0x00, (byte) body.length});
        pdu.write(body);
        // pdus and format are the extras from which Telephony.Sms.Intents.getMessagesFromIntent
        // rebuilds the messages.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        settle();
    }
}
