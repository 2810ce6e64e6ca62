/*
 * Checks two ways a session ends. The drawer's logout row must clear the stored sign-in and the
 * server-side session, and reset the drawer. The expired-session dialog must wipe stored data and
 * return to the mobile-number screen, from which signing in again reaches the dashboard.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.customviews.LogoutSessionDialog;

import org.junit.Test;

public class LogoutTest extends UserFlow {

    @Test
    public void logoutClearsTheSessionAndEndsItOnTheServer() throws Exception {
        Activity dashboard = signIn(KNOWN);

        clickDrawerRow(dashboard, "logout");
        // Waits until the fake server's record for the user loses its "ua" entry, so the
        // preference checks run only after the logout call has finished.
        waitFor(() -> !server.state.path("users").path(KNOWN).has("ua"));
        settle();
        assertFalse(PreferenceManager.getBooleanParam(dashboard, PreferenceManager.IS_LOGIN_USER));
        assertEquals("", PreferenceManager.getAppParam(dashboard, PreferenceManager.USERNAME));
        assertEquals("Welcome", ((TextView) dashboard.findViewById(R.id.userName)).getText().toString());
        assertEquals("Login", drawerRows(dashboard).get(0));
        assertFalse(drawerRows(dashboard).contains("logout"));
    }

    @Test
    public void anExpiredSessionAsksForTheSignInAgain() throws Exception {
        Activity dashboard = signIn(KNOWN);
        // A balance is stored first so that the dialog's clearing of it can be seen below.
        PreferenceManager.setAppParam(dashboard, PreferenceManager.WALLET_BALANCE, "250.00");

        LogoutSessionDialog dialog = new LogoutSessionDialog(dashboard, (FragmentActivity) dashboard);
        dialog.show();
        dialog.findViewById(R.id.logoutBtn).performClick();
        Activity login = settle();
        assertEquals(AskMobileNoActivity.class, login.getClass());
        // The sign-in screen is told that it was opened by the expired-session path.
        assertEquals("logoutSession", login.getIntent().getStringExtra("from"));
        assertFalse(PreferenceManager.getBooleanParam(login, PreferenceManager.IS_LOGIN_USER));
        assertEquals("", PreferenceManager.getAppParam(login, PreferenceManager.WALLET_BALANCE));

        requestOtp(login, KNOWN);
        assertEquals(AskUserDeshboardActivity.class, enterOtp(otp(KNOWN)).getClass());
    }
}
