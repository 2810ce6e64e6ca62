/*
 * Puts the NotificationSettingsFragment into the coupon layout's container and adds an up arrow
 * that closes the screen. openNotifications is reached from the layout's onClick attribute, not
 * from code here.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.pay.fragment.NotificationSettingsFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/** Hosts the user's notification settings (NotificationSettingsFragment); its "Notifications" row opens the inbox. */
public class NotificationSettingsActivity extends BaseActivity {

    @Override
    public View initialize() {
        // Only the FrameLayout with id container from this layout is used, as the fragment host.
        FrameLayout FL_activity_notification_settings = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_coupon, null);
        // Passes true to the fragment factory. What that flag changes lives in the fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.container, NotificationSettingsFragment.getInstance(true)).commitAllowingStateLoss();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notification Settings");
        return FL_activity_notification_settings;
    }

    /** The onClick of the settings layout's "Notifications" row. */
    public void openNotifications(View view) {
        startActivity(new Intent(this, NotificationActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
