/*
 * Inflates the deals layout, adds a new DealsFragment into deals_container, and sets up the action
 * bar with a white back arrow and the title "Deals". The arrow finishes the activity.
 */
package com.selrilio.pay.deals;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.selrilio.pay.R;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/** Hosts the deals (DealsFragment); the location-settings result (request 5, started on this activity) goes on to it. */
public class DealsActivity extends BaseActivity {

    /**
     * The same instance that initialize adds to the container, so results can be handed straight
     * to it.
     */
    private DealsFragment fragment;

    @Override
    public View initialize() {
        View view = getLayoutInflater().inflate(R.layout.activity_deals, null);
        fragment = DealsFragment.getInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.deals_container, fragment).commit();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Deals");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 is forwarded. It reaches the fragment because the request was
        // started on the activity, so the result lands here first.
        if (requestCode == 5) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
