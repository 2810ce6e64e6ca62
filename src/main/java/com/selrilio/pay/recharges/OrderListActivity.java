/*
 * Loads the signed-in user's transaction history once, on create, and shows it in five tabs. The
 * history comes back through RechargeManager's listener, and each callback moves to the UI thread
 * before calling show. show refills the five shared lists and rebuilds the pager. A failure shows
 * its message as a toast and then calls show with null, so the tabs still appear, only empty.
 */
package com.selrilio.pay.recharges;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.TelraLin.deals.common.RechargeManager;
import com.selrilio.lib.network.model.recharge.TransactionDetail;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.lib.payhome.core.SlidingTabLayout;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.lib.core.activity.BaseActivity;

import java.util.ArrayList;

/** My Orders: the server's transaction history in ViewPagerAdapterOrders' tabs, split by the orders' type. */
public class OrderListActivity extends BaseActivity {

    /**
     * show clears and refills these same five lists, and ViewPagerAdapterOrders is handed these
     * list objects themselves.
     */
    private final ArrayList<TransactionDetail> all = new ArrayList<>(), recharges = new ArrayList<>(),
            deals = new ArrayList<>(), walletLoads = new ArrayList<>(), payments = new ArrayList<>();

    @Override
    public View initialize() {
        return getLayoutInflater().inflate(R.layout.activity_transaction_detail, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.orders_title);
        getHistory();
    }

    private void getHistory() {
        // The user id sent for the history is the stored UA preference.
        String userId = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);
        RechargeManager.getInstance(this).getTransactionHistory(userId, new RechargeManager.TransactionHistoryListener() {
            @Override
            public void onHistoryReceived(final TransactionHistoryResponseDo history) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer is passed on as null, which show treats as having no
                        // orders.
                        show(history == null ? null : history.getTransactionDetail());
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OrderListActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                        show(null);
                    }
                });
            }
        });
    }

    void show(ArrayList<TransactionDetail> history) {
        // Clearing first keeps a second call to show from listing any order twice.
        all.clear();
        recharges.clear();
        deals.clear();
        walletLoads.clear();
        payments.clear();
        if (history != null) {
            for (TransactionDetail order : history) {
                all.add(order);
                // The type match ignores case, and an order of any other type appears only in the
                // all list.
                if ("RECHARGE".equalsIgnoreCase(order.getType())) {
                    recharges.add(order);
                } else if ("DEALS".equalsIgnoreCase(order.getType())) {
                    deals.add(order);
                } else if ("LOAD_MONEY".equalsIgnoreCase(order.getType())) {
                    walletLoads.add(order);
                } else if ("PAYMENT".equalsIgnoreCase(order.getType())) {
                    payments.add(order);
                }
            }
        }
        ViewPager pager = (ViewPager) findViewById(R.id.transaction_view_pager);
        // Setting a new adapter moves the pager back to its first page, so the tab in view is read
        // first and restored afterwards without animation; on the first call this is tab 0.
        int tab = pager.getCurrentItem();
        pager.setAdapter(new ViewPagerAdapterOrders(getSupportFragmentManager(), this, recharges, deals, walletLoads,
                payments, all));
        pager.setCurrentItem(tab, false);
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.transaction_sliding_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
