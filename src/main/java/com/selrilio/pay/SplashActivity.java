/*
 * Starts the app-init request from onCreate and always continues to route, whether the request
 * succeeds, fails or never starts. On success each config entry is saved to preferences before
 * routing. route picks the next screen from the stored login flags, then finishes, so the splash
 * does not stay in the back stack.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.app_initDo;
import com.selrilio.pay.webaccess.BaseWA;
import com.selrilio.pay.webaccess.WSMethods;
import com.selrilio.pay.webaccess.WebAccessListener;
import com.selrilio.pay.webaccess.WebError;
import com.selrilio.pay.webaccess.WebResponse;

import java.util.HashMap;
import java.util.Map;

/** The launcher: asks the server for the app's settings (app-init), stores them, then routes by login state. */
public class SplashActivity extends AppCompatActivity implements WebAccessListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The anonymous subclass's instance initializer runs inside the BaseWA constructor call,
        // so the request starts as soon as this object is built.
        BaseWA appInit = new BaseWA(this) {
            {
                // The listener is assigned before the download starts, so the callbacks have
                // somewhere to go.
                listener = SplashActivity.this;
                // A false return means no request went out and no callback will arrive, so routing
                // happens right away.
                if (!startDataDownload(WSMethods.WS_APP_INIT, new HashMap<String, String>(), "", "")) {
                    route();
                }
            }
        };
    }

    @Override
    public void dataDownloaded(WebResponse data) {
        // Boolean values are saved as boolean preferences and all others as text. A number 5 is
        // stored as "5", and a null value as "null".
        for (Map.Entry<String, Object> setting : ((app_initDo) data.data).getConfig().entrySet()) {
            if (setting.getValue() instanceof Boolean) {
                PreferenceManager.setBooleanParam(this, setting.getKey(), (Boolean) setting.getValue());
            } else {
                PreferenceManager.setAppParam(this, setting.getKey(), String.valueOf(setting.getValue()));
            }
        }
        // Routing is moved onto the UI thread because it starts an activity and finishes this one.
        runOnUiThread(this::route);
    }

    @Override
    public void dataDownloadFailed(WebError error) {
        runOnUiThread(this::route);
    }

    private void route() {
        // The merchant flag is checked first, so if both flags are set the merchant home wins.
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.IS_LOGIN_MERCHANT)) {
            startActivity(new Intent(this, BaseActivityWithMenu.class));
        } else if (PreferenceManager.getBooleanParam(this, PreferenceManager.IS_LOGIN_USER)) {
            startActivity(new Intent(this, AskUserDeshboardActivity.class));
        } else {
            startActivity(new Intent(this, ViewPagerActivity.class));
        }
        finish();
    }
}
