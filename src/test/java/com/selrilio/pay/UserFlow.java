package com.selrilio.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The user's way in, for the tests of the sign-in, the dashboard and the logout. */
abstract class UserFlow extends AppTest {

    /** A number the server knows (stubs/server/users.json: Asha Verma). */
    static final String KNOWN = "9876543210";

    /** From the app's start: Skip the carousel, ask an OTP for the number, type the one the server issued. */
    protected Activity signIn(String mobile) throws Exception {
        launch().findViewById(R.id.btnCancelViewPager).performClick();
        requestOtp(settle(), mobile);
        return enterOtp(otp(mobile));
    }

    protected Activity requestOtp(Activity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.etMobileNo)).setText(mobile);
        login.findViewById(R.id.btnGetOtp).performClick();
        waitFor(() -> server.state.path("otps").has(mobile));
        return settle();
    }

    /** The OTP the server issued last for the number. */
    protected String otp(String mobile) {
        return server.state.path("otps").path(mobile).asText();
    }

    protected Activity enterOtp(String otp) throws Exception {
        Activity login = top();
        ((EditText) login.findViewById(R.id.etOTP)).setText(otp);
        login.findViewById(R.id.btnSubmit).performClick();
        return settle();
    }

    /** The drawer's row titles, in order. */
    static List<String> drawerRows(Activity dashboard) {
        ListView list = (ListView) dashboard.findViewById(R.id.listviewNavigation);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static void clickDrawerRow(Activity dashboard, String title) {
        ListView list = (ListView) dashboard.findViewById(R.id.listviewNavigation);
        int position = drawerRows(dashboard).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The first view under root that shows exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Closes the screen on top and lets the app go back to the one below. */
    protected Activity back() throws Exception {
        top().finish();
        return settle();
    }

    /** Types the text into the top screen's field and lets the app work. */
    protected void type(int id, String text) throws Exception {
        ((EditText) top().findViewById(id)).setText(text);
        settle();
    }

    /** Clicks the top screen's view and lets the app work. */
    protected void click(int id) throws Exception {
        top().findViewById(id).performClick();
        settle();
    }

    /** From the app's start: the user signs in, opens "Start collecting payments" and signs in as the merchant. */
    protected void merchantHome(String merchant, String pin) throws Exception {
        signIn(KNOWN).findViewById(R.id.startCollectingPaymentsCardView).performClick();
        settle();
        type(R.id.etMerchantID, merchant);
        type(R.id.etMerchantPIN, pin);
        click(R.id.btnLogin);
    }
}
