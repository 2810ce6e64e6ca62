package com.selrilio.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.backgroundservice.MerchantStatsService;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

/**
 * The merchant home: the revenue, customers and transactions MerchantStatsService fetches (shown from the stored
 * values, again when its MERCHANT_STATS broadcast comes), and the ways to the merchant's jobs.
 */
public class BaseActivityWithMenu extends BaseActivity {

    TextView tvTotalRevenue, tvTotalCustomers, tvTotalTransactions;

    private final BroadcastReceiver statsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showStats();
        }
    };

    @Override
    public View initialize() {
        View view = getLayoutInflater().inflate(R.layout.activity_merchant_home, null);
        tvTotalRevenue = (TextView) view.findViewById(R.id.tvTotalRevenue);
        tvTotalCustomers = (TextView) view.findViewById(R.id.tvTotalCustomers);
        tvTotalTransactions = (TextView) view.findViewById(R.id.tvTotalTransactions);
        getSupportActionBar().setTitle("Merchant Home");
        TrackerUtils.getInstance(this).setScreenNameInGA(TrackerUtils.EVENT_MERCHANT_DASHBOARD);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showStats();
        registerReceiver(statsReceiver, new IntentFilter("MERCHANT_STATS"));
        startService(new Intent(this, MerchantStatsService.class));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(statsReceiver);
        super.onPause();
    }

    private void showStats() {
        tvTotalRevenue.setText("\u20B9 " + PreferenceManager.getAppParam(this, PreferenceManager.TOTAL_REVENUE));
        tvTotalCustomers.setText(PreferenceManager.getAppParam(this, PreferenceManager.TOTAL_CUSTOMER));
        tvTotalTransactions.setText(PreferenceManager.getAppParam(this, PreferenceManager.TOTAL_TRANSACTION));
    }
}
