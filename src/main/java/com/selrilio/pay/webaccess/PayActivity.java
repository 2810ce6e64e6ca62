package com.selrilio.pay.webaccess;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.selrilio.lib.payhome.core.SlidingTabLayout;
import com.selrilio.pay.R;
import com.selrilio.pay.fragment.PayFragment;
import com.selrilio.pay.fragment.PayMobileFragment;
import com.selrilio.pay.fragment.PaySearchFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/**
 * Pay a merchant: tabs to scan its QR code, type its mobile number or search it. The extra "fromWhere"
 * ("dashboardSearch" when a merchant's page chose the merchant) is read by the search tab, which it opens.
 */
public class PayActivity extends BaseActivity {

    public String fromWhere = "abc";

    @Override
    public View initialize() {
        View view = getLayoutInflater().inflate(R.layout.activity_pay, null);
        if (getIntent().getStringExtra("fromWhere") != null) {
            fromWhere = getIntent().getStringExtra("fromWhere");
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Pay");

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pay_view_pager);
        viewPager.setAdapter(new PayPagerAdapter(getSupportFragmentManager()));
        if (fromWhere.equalsIgnoreCase("dashboardSearch")) {
            viewPager.setCurrentItem(2);
        }
        SlidingTabLayout tabs = (SlidingTabLayout) view.findViewById(R.id.pay_sliding_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.colorAccent));
        tabs.setViewPager(viewPager);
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

    private static class PayPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"Scan QR", "Mobile No.", "Search"};

        PayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PayFragment(titles[position]);
                case 1:
                    return new PayMobileFragment(titles[position]);
                default:
                    return new PaySearchFragment(titles[position]);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
