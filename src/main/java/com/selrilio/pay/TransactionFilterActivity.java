/*
 * Hosts TransactionFilterFragment under a back-arrow action bar titled "Filter Transaction". It
 * closes on either the home arrow or the Done item from menu_stick.
 */
package com.selrilio.pay;

import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.pay.fragment.TransactionFilterFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

public class TransactionFilterActivity extends BaseActivity {

    @Override
    public View initialize() {

        FrameLayout FL_activity_transaction_filter = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_transaction_filter, null);
        try {
            // A failed fragment commit is swallowed, so the screen still opens with an empty
            // container.
            getSupportFragmentManager().beginTransaction().add(R.id.container, TransactionFilterFragment.getInstance()).commitAllowingStateLoss();
        } catch (Exception e) {
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Filter Transaction");

        return FL_activity_transaction_filter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stick, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            finish();
            return true;
        } else if (id == R.id.action_Done) {

            finish();


        }

        return super.onOptionsItemSelected(item);
    }
}
