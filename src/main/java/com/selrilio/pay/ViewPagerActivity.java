/*
 * Shows a full-screen carousel with a skip button and, when the button is tapped, sends the user
 * to the next screen. The click handler first builds a JSON object of event properties, including
 * an install time read from the APK file's modification time. It then picks the next activity from
 * stored preferences: whether the app profile is merchant, and whether a user or a merchant is
 * logged in. The activity finishes itself after starting that screen, and on destroy clears
 * anything still queued on the carousel's handler.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.Utills.CarouselView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ViewPagerActivity extends ActionBarActivity {
    private Button cancelButton = null;
    private CarouselView carouselView;
    /**
     * Set to true when the skip button is tapped.
     */
    private boolean isCancelClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        try {
            carouselView = (CarouselView) findViewById(R.id.carouselView);
            cancelButton = (Button) findViewById(R.id.btnCancelViewPager);
            // A null transformation removes any text transformation the theme applies to buttons,
            // such as all-caps, so the label appears as written.
            cancelButton.setTransformationMethod(null);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCancelClicked = true;
                    try {
                        JSONObject eventProperties = new JSONObject();
                        eventProperties.put("V1 Splash Screen", "Splash Screen Skip button Clicked");
                        eventProperties.put(" Device Type", "Mobile");

                        // Looks up this package's installed APK path. A NameNotFoundException
                        // here, or any JSON failure, is caught below and only logged, so
                        // navigation still goes ahead.
                        ApplicationInfo app = getPackageManager().getApplicationInfo("com.selrilio.pay", 0);
                        String appFile = app.sourceDir;
                        // The APK file's last-modified time, in epoch milliseconds, serves as the
                        // install time.
                        long installed = new File(appFile).lastModified(); //Epoch Time
                        Date date = new Date(installed);

                        // Formats the time as abbreviated month, two-digit day, four-digit year
                        // and 24-hour time in the default locale.
                        eventProperties.put("Install Date", new SimpleDateFormat("MMM dd, yyyy HH:mm").format(date));
                        eventProperties.put("Skip", "Skip");
                    }catch(Exception e){
                        Log.e("AskMePay","Unable to add properties to JSONObject", e);
                    }

                    // Merchant profile: the next screen depends on which of the user and merchant
                    // login flags are set.
                    if (PreferenceManager.getAppParam(ViewPagerActivity.this,
                            PreferenceManager.PROFILE_MERCHANT).equals(
                            PreferenceManager.PROFILE_MERCHANT)) {
                        // User logged in but merchant not: go to the user dashboard.
                        if (PreferenceManager.getBooleanParam(ViewPagerActivity.this, PreferenceManager.IS_LOGIN_USER) && !PreferenceManager.getBooleanParam(ViewPagerActivity.this, PreferenceManager.IS_LOGIN_MERCHANT)) {
                            Intent intent = new Intent(ViewPagerActivity.this, AskUserDeshboardActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (!PreferenceManager.getBooleanParam(ViewPagerActivity.this, PreferenceManager.IS_LOGIN_MERCHANT)) {
                            Intent intent = new Intent(ViewPagerActivity.this, MerchantLoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent i = new Intent(ViewPagerActivity.this, BaseActivityWithMenu.class);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // Non-merchant profile: a user who is not logged in starts registration at
                        // the mobile-number screen, tagged with the "from" extra "UserRegister"; a
                        // logged-in user goes straight to the dashboard.
                        if (!PreferenceManager.getBooleanParam(
                                ViewPagerActivity.this,
                                PreferenceManager.IS_LOGIN_USER)
                                && !PreferenceManager
                                .getAppParam(ViewPagerActivity.this,
                                        PreferenceManager.PROFILE_MERCHANT)
                                .equals(PreferenceManager.PROFILE_MERCHANT)) {
                            Intent intent = new Intent(
                                    ViewPagerActivity.this,
                                    AskMobileNoActivity.class);
                            intent.putExtra("from", "UserRegister");
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(
                                    ViewPagerActivity.this,
                                    AskUserDeshboardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on the carousel's handler, so
        // queued carousel work does not run after the activity is destroyed.
        carouselView.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
