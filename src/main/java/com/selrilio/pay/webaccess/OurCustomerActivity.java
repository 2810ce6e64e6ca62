package com.selrilio.pay.webaccess;

import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.pay.R;
import com.selrilio.pay.fragment.OurCustomerFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/** Hosts OurCustomerFragment: the merchant's customers, a page at a time. */
public class OurCustomerActivity extends BaseActivity {

    @Override
    public View initialize() {
        FrameLayout container = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_merchant_login, null);
        getSupportFragmentManager().beginTransaction().add(R.id.container, OurCustomerFragment.getInstance()).commitAllowingStateLoss();
        setTitle(R.string.customers_title);
        return container;
    }
}
