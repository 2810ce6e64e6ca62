/*
 * Opens CollectPaymentFragment in a bare frame container and sets the collect title.
 */
package com.selrilio.pay;

import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.pay.fragment.CollectPaymentFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/** Hosts CollectPaymentFragment: the merchant asks a customer to pay an amount. */
public class CollectPaymentActivity extends BaseActivity {

    @Override
    public View initialize() {
        // Reuses the merchant login layout only for its FrameLayout with id container.
        FrameLayout container = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_merchant_login, null);
        getSupportFragmentManager().beginTransaction().add(R.id.container, CollectPaymentFragment.getInstance()).commitAllowingStateLoss();
        setTitle(R.string.collect_title);
        return container;
    }
}
