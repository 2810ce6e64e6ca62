/*
 * Runs the login as two fragment steps in one container. The number fragment calls generateOTP,
 * which keeps the number and swaps in the OTP fragment; that fragment then calls verifiedOTP with
 * the code. verifiedOTP sends the code with the stored UA, the device id and the kept number as a
 * phone contact, and signIn writes the session and profile to preferences before leaving. mobileNo
 * is state shared between the two steps, so verifiedOTP relies on generateOTP having run first.
 */
package com.selrilio.lib.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selrilio.lib.login.R;
import com.selrilio.lib.login.fragments.EnterMobileNoFragment;
import com.selrilio.lib.login.fragments.EnterOTPFragment;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.verifyotp.Contacts;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpRequest;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpResponseDo;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.AskUserDeshboardActivity;
import com.selrilio.pay.lib.core.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Login with a mobile number and an OTP. Extras: "from", "data", "title" (shown as the screen's title).
 * On sign-in it stores the session and the profile, then gives RESULT_OK to the screen that asked for
 * the login, or opens the dashboard when nothing waits for a result.
 */
public class AskMobileNoActivity extends BaseActivity implements EnterMobileNoFragment.GenerateOTPListner,
        EnterOTPFragment.OTPVerifyListner {

    private String mobileNo;

    @Override
    public View initialize() {
        String title = getIntent().getStringExtra("title");
        // A null or empty title extra gives "Login".
        setTitle(title == null || title.equals("") ? "Login" : title);
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, new EnterMobileNoFragment()).commit();
        return getLayoutInflater().inflate(R.layout.activity_ask_mobile_no, null);
    }

    /**
     * Returns the app's versionName, or "" when the package lookup fails.
     */
    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void generateOTP(String mobileNo) {
        this.mobileNo = mobileNo;
        EnterOTPFragment otpFragment = EnterOTPFragment.getInstance(mobileNo);
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, otpFragment).commit();
        // Runs the replace at once, so the OTP fragment is attached before createSession is called
        // on it.
        getSupportFragmentManager().executePendingTransactions();
        otpFragment.createSession();
    }

    @Override
    public void verifiedOTP(String finalOTP) {
        showLoder("Verifying...");
        ArrayList<Contacts> contacts = new ArrayList<Contacts>();
        contacts.add(new Contacts("phone", mobileNo));
        VerifyOtpRequest request = new VerifyOtpRequest(PreferenceManager.getAppParam(this, PreferenceManager.UA),
                finalOTP, PreferenceManager.getAppParam(this, PreferenceManager.DEVICEID), contacts);
        Requestor.verifyOtp(request, new BaseWebTask.Callbacks<VerifyOtpResponseDo>() {
            @Override
            public void onBeforeTask(String taskName) {
            }

            @Override
            public void onTaskSuccess(VerifyOtpResponseDo response, String taskName, String message) {
                hideLoder();
                // A code is accepted only when result and error are both null and an
                // authentication value came back; any other answer shows the wrong-OTP toast.
                if (response.getResult() == null && response.getError() == null && response.getUserAuthentication() != null) {
                    signIn(response);
                } else {
                    Toast.makeText(AskMobileNoActivity.this, "Please enter correct OTP.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                // A network failure shows its message instead of the OTP toast.
                showNetworkErrorMessage(message);
            }
        });
    }

    private void signIn(VerifyOtpResponseDo response) {
        // The same user id is stored under both UL_USER_ID and UNIFIED_ID; the number is stored as
        // both the username and the saved login number.
        PreferenceManager.setAppParam(this, PreferenceManager.UA, response.getUserAuthentication());
        PreferenceManager.setAppParam(this, PreferenceManager.UL_USER_ID, response.getUserId());
        PreferenceManager.setAppParam(this, PreferenceManager.UNIFIED_ID, response.getUserId());
        PreferenceManager.setAppParam(this, PreferenceManager.USERNAME, mobileNo);
        PreferenceManager.setAppParam(this, PreferenceManager.SAVED_LOGIN_PHONE_NUMBER, mobileNo);
        PreferenceManager.setAppParam(this, PreferenceManager.USER_FIRST_NAME, response.getFirstName());
        PreferenceManager.setAppParam(this, PreferenceManager.USER_LAST_NAME, response.getLastName());
        PreferenceManager.setAppParam(this, PreferenceManager.USER_EMAIL, response.getEmail());
        PreferenceManager.setAppParam(this, PreferenceManager.LOGIN_PROFILE, PreferenceManager.PROFILE_USER);
        PreferenceManager.setBooleanParam(this, PreferenceManager.IS_LOGIN_USER, true);
        // getCallingActivity is non-null only when this screen was started for a result; that
        // caller then gets RESULT_OK, otherwise the dashboard opens.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, AskUserDeshboardActivity.class));
        }
        finish();
    }
}
