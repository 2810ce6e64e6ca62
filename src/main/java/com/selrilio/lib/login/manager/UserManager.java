/*
 * Gates login and clears session data for a host Activity, reading and writing login flags through
 * PreferenceManager. initiateLogin starts AskMobileNoActivity for a result only when neither the
 * user flag nor the merchant profile value is set, so the caller gets back the request code it
 * passed. logOutUser clears the stored profile fields first. It then sends a logout request built
 * from the stored UA value and shows a toast when the request succeeds.
 */
package com.selrilio.lib.login.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;
import com.selrilio.lib.network.model.logout.LogoutUserRequest;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;

/**
 * User Manager to handle user login, registration and logout.
 *
 */
public class UserManager {

    /**
     * Request codes for startActivityForResult; a caller passes one to initiateLogin as
     * RESULT_CODE and matches it in its own onActivityResult.
     */
    public static final int RESULTCODE_LOGIN = 1001;
    public static final int RESULTCODE_MY_WALLET = 1002;
    public static final int RESULTCODE_TRANSACTIONS = 1003;
    public static final int RESULTCODE_ORDERS = 1004;
    public static final int RESULTCODE_RECHARGES = 1005;
    public static final int RESULTCODE_DEALS = 1006;
    public static final int RESULTCODE_PAYANY_WHERE = 1007;
    public static final int RESULTCODE_ADD_MONEY = 1008;
    public static final int RESULTCODE_WALLET_STATEMENT = 1009;
    public static final int RESULTCODE_PROFILE = 10010;
    public static final int RESULTCODE_RATING = 10011;
    public static final int RESULTCODE_GET_DEALS = 10012;

    /**
     * Host Activity, used both as the Context for preferences and to launch the login screen, so
     * the result returns to this Activity.
     */
    private Activity mActivity;

    public UserManager(Activity context) {
        mActivity = context;
    }

    // Opens the mobile number screen unless a user or merchant is already logged in.
    public void initiateLogin(Parcelable data,int RESULT_CODE,String title) {

        boolean isuserloggedIn =
                PreferenceManager.getBooleanParam(mActivity, PreferenceManager.IS_LOGIN_USER);

        if (!isuserloggedIn) {

                // A merchant counts as logged in when the value stored under PROFILE_MERCHANT
                // equals that key string itself.
                boolean isMarchentloggedIn =
                        PreferenceManager.getAppParam(mActivity, PreferenceManager.PROFILE_MERCHANT)
                                .equals(PreferenceManager.PROFILE_MERCHANT);
                if (!isMarchentloggedIn) {
                    Intent intent = new Intent(mActivity, AskMobileNoActivity.class);
                    // Extras tell AskMobileNoActivity it was opened for user registration and pass
                    // on the caller's data and screen title.
                    intent.putExtra("from", "UserRegister");
                    intent.putExtra("data",data);
                    intent.putExtra("title",title);
                    mActivity.startActivityForResult(intent, RESULT_CODE);
                }

        }
    }

    // Return true if user is logged in .Return false if user isn't logged in.
    public boolean isLoggedIn() {
        // Only the user flag is checked here, so a merchant login alone gives false, unlike the
        // merchant check in initiateLogin.
        boolean isuserloggedIn =
                PreferenceManager.getBooleanParam(mActivity, PreferenceManager.IS_LOGIN_USER);
        if (isuserloggedIn) {
            return true;
        } else {
            return false;
        }
    }

    // Registration is not implemented.
    public void initiateRegister() {

    }

    // logs out user
    public void logOutUser() {

        // Clearing the flag first makes isLoggedIn return false at once, whatever the outcome of
        // the server call below.
        PreferenceManager.setBooleanParam(mActivity, PreferenceManager.IS_LOGIN_USER, false);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USER_FIRST_NAME, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USER_LAST_NAME, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USER_EMAIL, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USERNAME, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USER_PINCODE, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USER_ADDRESS, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USER_CITY, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.USER_STATE, null);
        PreferenceManager.setAppParam(mActivity, PreferenceManager.NAME, null);

        // UA is not among the cleared keys, so its stored value is still available for the request
        // here.
        LogoutUserRequest logoutUserRequest = new LogoutUserRequest(PreferenceManager
                .getAppParam(mActivity, PreferenceManager.UA));
        Requestor.logOut(logoutUserRequest,
                new BaseWebTask.Callbacks<RegisterLoginResponseDo>() {
                    @Override
                    public void onBeforeTask(String taskName) {

                    }

                    @Override
                    public void onTaskSuccess(RegisterLoginResponseDo response,
                                              String taskName, String message) {
                        // Runs on the UI thread via onPostExecute, so showing a toast here is
                        // allowed; a failed logout gives the user no message.
                        Toast.makeText(mActivity,
                                "Logged out Successfully", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTaskFailed(Exception e, String taskName,
                                             String message) {

                    }
                });
    }
}
