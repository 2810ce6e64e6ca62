/*
 * Pager adapter for an orders screen with five fixed tabs, each backed by a
 * RechargeHistoryFragment built on one of five caller-supplied transaction lists. The tab count
 * comes from the titles array. getItem maps positions 0 to 4 onto the lists in the same order as
 * the titles: all, recharges, deals, wallet loads, payments. As a FragmentStatePagerAdapter it can
 * call getItem again when a page is recreated, and each call builds a new fragment from the
 * current list field.
 */
package com.selrilio.pay.recharges;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selrilio.lib.network.model.recharge.TransactionDetail;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.util.ArrayList;

public class ViewPagerAdapterOrders extends FragmentStatePagerAdapter {
    private String titles[] = new String[]{"ALL", "RECHARGES", "DEALS", "WALLET LOADS", "PAYMENTS"};
    /**
     * These lists are public and held by reference, so later getItem calls use whatever they hold
     * at that moment.
     */
    public ArrayList<TransactionDetail> rechargeList, dealList, loadWalletList, merchantPaymentList, allList;
    private Context mContext;
    private TrackerUtils trackerUtils;

    /**
     * This constructor leaves every list null, so each page shows its no-record message.
     */
    public ViewPagerAdapterOrders(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerAdapterOrders(FragmentManager fm, Context context, ArrayList<TransactionDetail> rechargeInfo, ArrayList<TransactionDetail> dealInfo, ArrayList<TransactionDetail> loadWalletInfo, ArrayList<TransactionDetail> merchantPaymentInfo, ArrayList<TransactionDetail> allInfo) {
        super(fm);
        this.mContext = context;
        this.rechargeList = rechargeInfo;
        this.dealList = dealInfo;
        this.loadWalletList = loadWalletInfo;
        this.merchantPaymentList = merchantPaymentInfo;
        this.allList = allInfo;
        this.trackerUtils = TrackerUtils.getInstance(mContext);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        // Positions outside 0 to 4 return null, and getCount keeps the pager within that range.
        switch (position) {
            case 0:
                result = new RechargeHistoryFragment(allList);
                break;
            case 1:
                result = new RechargeHistoryFragment(rechargeList);
                break;
            case 2:
                result = new RechargeHistoryFragment(dealList);
                break;
            case 3:
                result = new RechargeHistoryFragment(loadWalletList);
                break;
            case 4:
                result = new RechargeHistoryFragment(merchantPaymentList);
                break;
        }
        return result;
    }

    @Override
    public int getCount() {
        // The count is fixed at five by the titles, whether or not the lists are empty.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
