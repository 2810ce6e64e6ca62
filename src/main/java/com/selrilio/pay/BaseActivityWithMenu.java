/*
 * Shows three merchant totals read from preferences and refreshes them whenever
 * MerchantStatsService broadcasts MERCHANT_STATS while the screen is in the foreground. onResume
 * paints the stored values at once, registers the receiver and only then starts the service.
 * onPause unregisters the receiver, so the two callbacks must stay paired. Each of the seven
 * buttons logs a tracker event with its own label, then opens a screen, shows the session dialog
 * or signs the merchant out.
 */
package com.selrilio.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.backgroundservice.MerchantStatsService;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.OurCustomerActivity;

/**
 * The merchant home: the revenue, customers and transactions MerchantStatsService fetches (shown from the stored
 * values, again when its MERCHANT_STATS broadcast comes; an expired session asks for the sign-in again), and the ways
 * to the merchant's jobs.
 */
public class BaseActivityWithMenu extends BaseActivity implements View.OnClickListener {

    TextView tvTotalRevenue, tvTotalCustomers, tvTotalTransactions;

    /**
     * Lives only between onResume and onPause. An expired token shows the sign-in dialog instead
     * of repainting, so stale totals stay on screen.
     */
    private final BroadcastReceiver statsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isAccessTokenExpired", false)) {
                new LogoutSessionDialog(BaseActivityWithMenu.this, BaseActivityWithMenu.this, "Merchant").show();
            } else {
                showStats();
            }
        }
    };

    @Override
    public View initialize() {
        View view = getLayoutInflater().inflate(R.layout.activity_merchant_home, null);
        tvTotalRevenue = (TextView) view.findViewById(R.id.tvTotalRevenue);
        tvTotalCustomers = (TextView) view.findViewById(R.id.tvTotalCustomers);
        tvTotalTransactions = (TextView) view.findViewById(R.id.tvTotalTransactions);
        // Every id here must be a TextView or a subclass such as Button, because onClick casts the
        // clicked view to TextView to read its label.
        for (int id : new int[]{R.id.btnCollectPayments, R.id.btnLogCash, R.id.btnMerchantTransactions, R.id.btnManageCustomers,
                R.id.btnMerchantProfile, R.id.btnSwitchToUser, R.id.btnMerchantLogout}) {
            view.findViewById(id).setOnClickListener(this);
        }
        getSupportActionBar().setTitle("Merchant Home");
        TrackerUtils.getInstance(this).setScreenNameInGA(TrackerUtils.EVENT_MERCHANT_DASHBOARD);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The button's visible text becomes the event label, so renaming a button's text changes
        // what the tracker records.
        TrackerUtils.getInstance(this).FireEvent(TrackerUtils.EVENT_MERCHANT_DASHBOARD, "button click", ((TextView) v).getText().toString());
        switch (v.getId()) {
            case R.id.btnCollectPayments:
                startActivity(new Intent(this, CollectPaymentActivity.class));
                break;
            case R.id.btnLogCash:
                startActivity(new Intent(this, LoadCashActivity.class));
                break;
            case R.id.btnMerchantTransactions:
                startActivity(new Intent(this, MerchantTransactionActivity.class));
                break;
            case R.id.btnManageCustomers:
                startActivity(new Intent(this, OurCustomerActivity.class));
                break;
            case R.id.btnMerchantProfile:
                startActivity(new Intent(this, ProfileActivity.class).putExtra("from", "ViewProfile"));
                break;
            case R.id.btnSwitchToUser:
                new LogoutSessionDialog(this, this, "MerchantUser").show();
                break;
            case R.id.btnMerchantLogout:
                // Clearing this flag makes SplashActivity.route skip the merchant home on the next
                // launch.
                PreferenceManager.setBooleanParam(this, PreferenceManager.IS_LOGIN_MERCHANT, false);
                Intent intent = new Intent(this, MerchantLoginActivity.class);
                // Clearing the task drops this screen and anything under it, so Back from the
                // login screen cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paints the last stored totals right away, before the service has answered.
        showStats();
        // Registered before the service starts, so a broadcast sent by a quick answer is not
        // missed.
        registerReceiver(statsReceiver, new IntentFilter("MERCHANT_STATS"));
        startService(new Intent(this, MerchantStatsService.class));
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(statsReceiver);
        super.onPause();
    }

    private void showStats() {
        // The revenue gets a currency sign and a space in front. The other two totals are shown as
        // stored.
        tvTotalRevenue.setText("\u20B9 " + PreferenceManager.getAppParam(this, PreferenceManager.TOTAL_REVENUE));
        tvTotalCustomers.setText(PreferenceManager.getAppParam(this, PreferenceManager.TOTAL_CUSTOMER));
        tvTotalTransactions.setText(PreferenceManager.getAppParam(this, PreferenceManager.TOTAL_TRANSACTION));
    }
}
