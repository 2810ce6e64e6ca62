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

/**
 * The merchant home: the revenue, customers and transactions MerchantStatsService fetches (shown from the stored
 * values, again when its MERCHANT_STATS broadcast comes; an expired session asks for the sign-in again), and the ways
 * to the merchant's jobs.
 */
public class BaseActivityWithMenu extends BaseActivity {

    TextView tvTotalRevenue, tvTotalCustomers, tvTotalTransactions;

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
        view.findViewById(R.id.btnSwitchToUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtils.getInstance(BaseActivityWithMenu.this).FireEvent(TrackerUtils.EVENT_MERCHANT_DASHBOARD, "button click", TrackerUtils.PROPERTY_VALUE_SWITCH_TO_USER);
                new LogoutSessionDialog(BaseActivityWithMenu.this, BaseActivityWithMenu.this, "MerchantUser").show();
            }
        });
        view.findViewById(R.id.btnMerchantLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtils.getInstance(BaseActivityWithMenu.this).FireEvent(TrackerUtils.EVENT_MERCHANT_DASHBOARD, "button click", TrackerUtils.PROPERTY_VALUE_LOGOUT);
                PreferenceManager.setBooleanParam(BaseActivityWithMenu.this, PreferenceManager.IS_LOGIN_MERCHANT, false);
                Intent intent = new Intent(BaseActivityWithMenu.this, MerchantLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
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
