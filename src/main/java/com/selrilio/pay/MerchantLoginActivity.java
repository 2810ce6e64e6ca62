/*
 * Runs the merchant login screen. It hosts a login fragment that hands the ID and PIN back through
 * LogIN, which sends them with RequestHandler.MerchantLogin. On a response with status 1 it saves
 * the access token, the refresh token and an absolute expiry time from the response headers, marks
 * the merchant profile as logged in, and restarts into BaseActivityWithMenu on a fresh task. Every
 * other outcome hides the loader and shows the server's "msg" or a generic toast.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.fragment.MerchantLoginFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import org.json.JSONObject;

public class MerchantLoginActivity extends BaseActivity implements MerchantLoginFragment.MerchantLoginListner {

    /**
     * Assigned in initialize. The event calls check it for null, but the profile update after a
     * successful login uses it directly inside a try that catches any exception.
     */
    private TrackerUtils trackerUtils;

    @Override
    public View initialize() {

        // Inflated with a null parent, so the root's layout params from XML are not applied until
        // the returned view is attached.
        FrameLayout FL_activity_merchant_login = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_merchant_login, null);

        try {
            // commitAllowingStateLoss lets the add go through even after state has been saved; any
            // other exception is swallowed, leaving the screen without the login fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, MerchantLoginFragment.getInstance()).commitAllowingStateLoss();
        } catch (Exception e) {
        }

        trackerUtils = TrackerUtils.getInstance(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.merchant_login));

        return FL_activity_merchant_login;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here, so the menu this returns is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void LogIN(String MerchantID, String MerchantPIN) {
        // Every path through the callbacks below calls hideLoder, so the loader never stays up
        // after a reply or a failure.
        showLoder("Processing...");

        if (trackerUtils != null) {
            trackerUtils.FireEvent("Merchant Login Screen", "button click", "Log In");
        }

        RequestHandler.MerchantLogin(MerchantID, MerchantPIN, new NetworkingCallbackInterface() {

            @Override
            public void onSuccess(NetworkResponse response, boolean isFromCache) {

                // Decoded with the platform default charset; the same string is reused by the
                // catch block below to show the server message.
                final byte[] dataByte = response.data;
                final String dataResponse = new String(dataByte);
                Log.e("Logout", "dataResponse:" + dataResponse);

                try {
                    final JSONObject jsonObject = new JSONObject(dataResponse);

                    // optInt returns 0 when "status" is missing or not numeric, so such a body is
                    // treated as a failed login.
                    if (jsonObject.optInt("status") == 1) {

                        String accessToken = response.headers.get("accessToken");
                        String refreshToken = response.headers.get("refreshToken");
                        // expiresIn is read as seconds and turned into an absolute epoch time in
                        // milliseconds; for example "3600" becomes 3,600,000 ms added to the
                        // current time. A missing header makes parseLong throw, and the outer
                        // catch then runs before any token has been stored.
                        long expireTime = Long.parseLong(response.headers.get("expiresIn")) * 1000;
                        expireTime = System.currentTimeMillis() + expireTime;

                        Log.e("Headers", "expireTime" + expireTime);

                        PreferenceManager.setAppParam(MerchantLoginActivity.this, PreferenceManager.ACCESS_TOKEN_MERCHANT, accessToken);
                        PreferenceManager.setAppParam(MerchantLoginActivity.this, PreferenceManager.REFRESH_TOKEN_MERCHANT, refreshToken);
                        PreferenceManager.setAppParam(MerchantLoginActivity.this, PreferenceManager.Expires_MERCHANT, Long.toString(expireTime));
                        PreferenceManager.setAppParam(MerchantLoginActivity.this, PreferenceManager.MERCHANT_ID, MerchantID);

                        // If the distinct ID matches the merchant ID, that ID is used; otherwise
                        // the existing distinct ID is kept. Either way the profile is set to the
                        // current distinct ID, and a null ID skips the call.
                        try {
                            String distinctId = trackerUtils.getDistinctId();

                            if (distinctId != null && distinctId.equals(MerchantID)) {
                                trackerUtils.setMixPanelProfile(MerchantID);
                            } else if (distinctId != null) {
                                trackerUtils.setMixPanelProfile(distinctId);
                            }


                        } catch (Exception exception) {
                            Log.e("AskMePay", "Unable to add properties to JSONObject", exception);
                        }

                        // Posted with runOnUiThread so the loader, the preferences and the
                        // navigation all run on the main thread, whatever thread delivers the
                        // callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();
                                // The login flags are written only after the tokens, so
                                // IS_LOGIN_MERCHANT is never true without stored tokens from this
                                // response.
                                PreferenceManager.setAppParam(MerchantLoginActivity.this, PreferenceManager.PROFILE_MERCHANT, PreferenceManager.PROFILE_MERCHANT);
                                PreferenceManager.setBooleanParam(MerchantLoginActivity.this, PreferenceManager.IS_LOGIN_MERCHANT, true);

                                Intent i = new Intent(MerchantLoginActivity.this, BaseActivityWithMenu.class);
                                // NEW_TASK with CLEAR_TASK drops this screen and everything under
                                // it, so pressing back from the menu screen cannot return here.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }
                        });
                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();

                                Log.d("MERCHANT","1");

                                // optString gives an empty string when "msg" is absent, so the
                                // toast may be blank.
                                Toast.makeText(MerchantLoginActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            }
                        });


                    }
                } catch (Exception e) {
                    // The body is parsed again to find a message. If it is not JSON, that parse
                    // fails as well and is only logged, so the user sees the loader close with no
                    // toast.
                    Crittercism.logHandledException(e);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();
                            try {
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                Toast.makeText(MerchantLoginActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Crittercism.logHandledException(e);
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoder();
                        try {
                            // A null error or a response with no body falls to the generic toast.
                            // A missing "msg" makes getString throw, and the catch shows the same
                            // generic toast.
                            if (error != null && error.networkResponse != null) {
                                final byte[] dataByte = error.networkResponse.data;
                                final String dataResponse = new String(dataByte);
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                jsonObject.optInt("status");

                                Toast.makeText(MerchantLoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MerchantLoginActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(MerchantLoginActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }


            @Override
            public void onNetworkFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoder();
                        // The message passed in is ignored; a fixed text is always shown.
                        Toast.makeText(MerchantLoginActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    @Override
    public void RegisterASMerchant() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Merchant Login Screen", "button click", "Register as Merchant");
        }
        // finish after startActivity keeps the login screen off the back stack.
        Intent intent = new Intent(this, MerchantRegisterActivity.class);
        intent.putExtra("from", "MerchantRegister");
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly. The login fragment was added without a back stack entry,
        // so nothing is popped first.
        finish();
    }


}
