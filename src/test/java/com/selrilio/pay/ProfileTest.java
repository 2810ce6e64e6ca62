/*
 * Checks the profile screen opened from the dashboard's drawer header. Details load read-only
 * until Edit. Update checks the first name, last name and email before calling the server. A
 * successful update finishes the screen and writes the new values to the server state, the stored
 * preferences and the drawer header, while an expired token brings up the session dialog instead.
 * When preferences mark a merchant login, the screen shows the merchant's stored details and Edit
 * only opens a dialog naming a contact email, leaving the fields locked.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.customviews.LogoutSessionDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The profile from the drawer header: stored details, Edit, the checks on Update, and the update the server keeps. */
public class ProfileTest extends UserFlow {

    private Activity openProfile(Activity dashboard) throws Exception {
        // The drawer header's includeLayout opens ProfileActivity.
        dashboard.findViewById(R.id.includeLayout).performClick();
        Activity profile = settle();
        assertEquals(ProfileActivity.class, profile.getClass());
        return profile;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editedDetailsAreKeptByTheServerStoredAndShownInTheDrawerHeader() throws Exception {
        Activity dashboard = signIn(KNOWN);
        Activity profile = openProfile(dashboard);
        profile.findViewById(R.id.editProfile).performClick();
        // An Update with the loaded details unchanged still succeeds, and afterwards the email
        // counts as verified in preferences.
        profile.findViewById(R.id.btnUpdate).performClick();
        // Success is seen as the profile screen finishing.
        waitFor(profile::isFinishing);
        assertTrue(PreferenceManager.getBooleanParam(dashboard, PreferenceManager.IS_EMAIL_VERIFIED));

        // Once reopened, the stored details are shown read-only: fields are not focusable and
        // Update stays hidden until Edit.
        profile = openProfile(settle());
        assertEquals(KNOWN, text(profile, R.id.etUserName));
        assertEquals("Verma", text(profile, R.id.etLastName));
        assertFalse(profile.findViewById(R.id.etFirstName).isFocusable());
        assertFalse(profile.findViewById(R.id.btnUpdate).isShown());

        profile.findViewById(R.id.editProfile).performClick();
        assertTrue(profile.findViewById(R.id.etFirstName).isFocusable());
        type(profile, R.id.etFirstName, "Asha");
        type(profile, R.id.etLastName, "Rao");
        type(profile, R.id.etEmail, "asha.rao@mail.example");
        type(profile, R.id.etCity, "Pune");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitFor(profile::isFinishing);
        // Finishing returns to the same dashboard instance.
        assertEquals(dashboard, settle());

        JsonNode kept = server.state.path("users").path(KNOWN);
        assertEquals("Rao", kept.path("lastName").asText());
        assertEquals("asha.rao@mail.example", kept.path("email").asText());
        assertEquals("Pune", kept.path("address").path("city").asText());
        assertEquals("Pune", PreferenceManager.getAppParam(dashboard, PreferenceManager.USER_CITY));
        // Changing the email clears the verified flag set by the first update.
        assertFalse(PreferenceManager.getBooleanParam(dashboard, PreferenceManager.IS_EMAIL_VERIFIED));
        // The drawer header joins the first and last names.
        assertEquals("Asha Rao", text(dashboard, R.id.userName));
    }

    @Test
    public void eachCheckShowsItsMessageAnExpiredSessionAsksToLogInAgainAndAMerchantMustWriteIn() throws Exception {
        Activity dashboard = signIn(KNOWN);
        Activity profile = openProfile(dashboard);
        profile.findViewById(R.id.editProfile).performClick();
        // Each row breaks one rule: an empty first name, an empty last name, and an email with no
        // "@". shown and messages use the same index, so each row's error layout and text are
        // checked after its Update.
        String[][] steps = {{"", "Rao", "asha@mail.example"}, {"Asha", "", "asha@mail.example"}, {"Asha", "Rao", "asha.mail.example"}};
        int[][] shown = {{R.id.errorFirstNameLayout, R.id.errorFirstNameText}, {R.id.errorLastNameLayout, R.id.errorLastNameText},
                {R.id.errorEmailLayout, R.id.errorEmailText}};
        String[] messages = {"Please enter First Name", "Please enter Last Name", "Please enter valid Email-Id"};
        for (int i = 0; i < steps.length; i++) {
            type(profile, R.id.etFirstName, steps[i][0]);
            type(profile, R.id.etLastName, steps[i][1]);
            type(profile, R.id.etEmail, steps[i][2]);
            profile.findViewById(R.id.btnUpdate).performClick();
            assertTrue(profile.findViewById(shown[i][0]).isShown());
            assertEquals(messages[i], text(profile, shown[i][1]));
        }
        // No failed check leaves the screen, and the server keeps the old last name "Verma".
        assertEquals(profile, settle());
        assertEquals("Verma", server.state.path("users").path(KNOWN).path("lastName").asText());

        type(profile, R.id.etEmail, "asha@mail.example");
        // With the user's tokens expired, a valid update is refused and LogoutSessionDialog
        // appears. The profile stays on top and the stored last name is unchanged.
        server.expireTokens("user");
        profile.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutSessionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(profile, settle());
        assertEquals("Verma", PreferenceManager.getAppParam(profile, PreferenceManager.USER_LAST_NAME));
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog and going back leaves the profile before the merchant part.
        back();

        // A user who has also signed in as a merchant, as the merchant login leaves it (that screen comes later).
        PreferenceManager.setBooleanParam(dashboard, PreferenceManager.IS_LOGIN_MERCHANT, true);
        // These preferences make up the merchant login state, and the profile then reads the ID,
        // first name and city from the merchant keys.
        PreferenceManager.setAppParam(dashboard, PreferenceManager.MERCHANT_ID, "STORE7");
        PreferenceManager.setAppParam(dashboard, PreferenceManager.MERCHANT_FIRST_NAME, "Ravi");
        PreferenceManager.setAppParam(dashboard, PreferenceManager.MERCHANT_CITY, "Delhi");
        profile = openProfile(dashboard);
        assertEquals("STORE7", text(profile, R.id.etUserName));
        assertEquals("Ravi", text(profile, R.id.etFirstName));
        assertEquals("Delhi", text(profile, R.id.etCity));
        profile.findViewById(R.id.editProfile).performClick();
        // For a merchant, Edit opens an alert whose message ends with the stores contact email,
        // and the form stays locked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().endsWith("stores@pay.example"));
        assertFalse(profile.findViewById(R.id.etFirstName).isFocusable());
        assertFalse(profile.findViewById(R.id.btnUpdate).isShown());
    }
}
