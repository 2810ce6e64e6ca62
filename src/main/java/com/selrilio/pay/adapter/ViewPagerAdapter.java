/*
 * Drives a two-page transaction ViewPager: page 0 shows pending records and page 1 shows paid
 * records, each in its own fragment built from a list given at construction. Because the adapter
 * is a FragmentStatePagerAdapter, getItem builds a fresh fragment whenever a page has to be
 * created. setPrimaryItem sends a tracking event each time the user moves to a different page, but
 * not for the first page shown.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.fragment.FragmentUserMyTransactionExpenses;
import com.selrilio.pay.fragment.FragmentUserMyTransactionPending;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	 
    // Page titles; their count is the number of ViewPager pages
    private String titles[] = new String[] { "PENDING" , "EXPENSES"  };
    private ArrayList<MerchantTransactionListDO> paidList ;
    private ArrayList<MerchantTransactionListDO> pendingList ;
    private Context mContext;
    private TrackerUtils trackerUtils;
    /**
     * Indexed by page position, so it needs an entry for every title; otherwise setPrimaryItem
     * would read past its end.
     */
    private String[] eventLabels = new String[] { "Requested", "Collected" };
    /**
     * The last page reported as primary. The value -1 means none yet, which suppresses the event
     * for the initial page.
     */
    private int mLastPrimary = -1;
    /**
     * This constructor leaves both lists and the tracker null, so the pages get null lists and no
     * events are sent.
     */
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    

    
    public ViewPagerAdapter(FragmentManager fm,Context context,ArrayList<MerchantTransactionListDO> paidinfo,ArrayList<MerchantTransactionListDO> pendinginfo) {
        super(fm);
        this.mContext = context;
        this.pendingList = pendinginfo ;
        this.paidList = paidinfo;
        trackerUtils = TrackerUtils.getInstance(mContext);
       
        
    }


    @Override
    public Fragment getItem(int position) {
    	Fragment frag = null;
        // Positions beyond 1 return null; getCount keeps the ViewPager to the two handled
        // positions.
        switch (position) {
        
        case 0:

        	frag = new FragmentUserMyTransactionPending(pendingList);
        	break;
        case 1:
        	 
        	frag =  new FragmentUserMyTransactionExpenses(paidList);
        	break;
        
        }
        return frag;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
 
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem can run many times for the same page, so the event only fires when the
        // position changes. For example, moving from page 0 to page 1 sends the label "Collected".
        if (position != mLastPrimary) {
            if (mLastPrimary != -1 && trackerUtils != null)
                trackerUtils.FireEvent("Transactions Screen", "Toggle Click", eventLabels[position]);
            mLastPrimary = position;
        }
    }
}
