/*
 * Adds WalletFragment once in onCreate, then on each resume starts WalletBalanceService and
 * listens for its broadcast until the matching pause. The receiver reads nothing from the
 * broadcast itself: it takes the balance from the preference store, hides the progress bar and
 * shows the balance text, or an empty text for a status word. Register and unregister are paired
 * across onResume and onPause, so the receiver is live only while the screen is in front.
 */
package com.selrilio.pay.webaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.backgroundservice.WalletBalanceService;
import com.selrilio.pay.fragment.WalletFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/**
 * The wallet statement: hosts WalletFragment with the refresh menu item it handles, and shows the balance in the
 * fragment's header, as LoadWalletActivity does, each time WalletBalanceService broadcasts "WALLET_BALANCE".
 */
public class WalletActivity extends BaseActivity {

    @Override
    public View initialize() {
        return getLayoutInflater().inflate(R.layout.activity_wallet, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Wallet Statement");
        // A recreated activity gets its fragment back from the fragment manager, so adding only on
        // first creation keeps a single WalletFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wallet_container, WalletFragment.getInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startService(new Intent(this, WalletBalanceService.class));
        registerReceiver(receiver, new IntentFilter("WALLET_BALANCE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the register in onResume, because unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(receiver);
    }

    /** The WALLET_BALANCE preference holds the balance or one of the status words "", "tokenExpired", "networkDown", "error". */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String balance = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE);
            // Example: a stored "250" shows as the rupee sign, a space and 250, while
            // "networkDown" shows an empty text; the progress bar is hidden in both cases.
            boolean isBalance = !balance.equals("") && !balance.equals("tokenExpired") && !balance.equals("networkDown")
                    && !balance.equals("error");
            findViewById(R.id.Transaction_loadcash_progress_bar).setVisibility(View.GONE);
            TextView balanceText = (TextView) findViewById(R.id.Transaction_WalletMerchantText);
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(isBalance ? "\u20b9 " + balance : "");
        }
    };
}
