/*
 * Copies the extra "PaymentStatus" into a public field, then adds PaymentStatusFragment to a bare
 * container with the payment status title.
 */
package com.selrilio.pay;

import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.pay.fragment.PaymentStatusFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/** Hosts PaymentStatusFragment, which reads the request's answer from the extra "PaymentStatus". */
public class PaymentStatusActivity extends BaseActivity {

    /**
     * Null when the extra is absent. It is public so the hosted fragment can read it from its
     * activity.
     */
    public String requestStatus;

    @Override
    public View initialize() {
        // Read before the fragment is added, so the field is already set when the fragment looks
        // at it.
        requestStatus = getIntent().getStringExtra("PaymentStatus");
        FrameLayout container = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_merchant_login, null);
        getSupportFragmentManager().beginTransaction().add(R.id.container, PaymentStatusFragment.getInstance()).commitAllowingStateLoss();
        setTitle(R.string.payment_status_title);
        return container;
    }
}
