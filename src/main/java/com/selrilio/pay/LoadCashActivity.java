/*
 * Opens LoadCashFragment in a bare frame container and sets the load cash title.
 */
package com.selrilio.pay;

import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.pay.fragment.LoadCashFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/** Hosts LoadCashFragment: the merchant logs a cash payment. */
public class LoadCashActivity extends BaseActivity {

    @Override
    public View initialize() {
        // Only the FrameLayout with id container from this layout is used, as the fragment host.
        FrameLayout container = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_merchant_login, null);
        getSupportFragmentManager().beginTransaction().add(R.id.container, LoadCashFragment.getInstance()).commitAllowingStateLoss();
        setTitle(R.string.load_cash_title);
        return container;
    }
}
