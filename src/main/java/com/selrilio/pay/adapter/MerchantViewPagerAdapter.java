/*
 * Backs a three-tab pager of merchant transactions: collected, requested and all. Each tab gets a
 * new fragment built around its own list, passed in through the constructor. setPrimaryItem
 * watches which page becomes current and reports a toggle event to the tracker whenever the
 * current page changes after the first one shown.
 */
package com.selrilio.pay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.fragment.MerchantCollectedTransactionFragment;
import com.selrilio.pay.fragment.MerchantRequestedTransactionFragment;
import com.selrilio.pay.fragment.MerchantTransactionFragment;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.util.ArrayList;

public class MerchantViewPagerAdapter extends FragmentStatePagerAdapter {
	private Context mContext;
	/**
	 * titles, eventLabels and the getItem cases share the same index order: 0 is collected, 1 is
	 * requested and 2 is all.
	 */
	private String[] titles = new String[] { "COLLECTED", "REQUESTED", "ALL" };
	private ArrayList<MerchantTransactionListDO> allList = new ArrayList<MerchantTransactionListDO>();
	private ArrayList<MerchantTransactionListDO> requestedList = new ArrayList<MerchantTransactionListDO>();
	private ArrayList<MerchantTransactionListDO> collectedList = new ArrayList<MerchantTransactionListDO>();
	private TrackerUtils trackerUtils;
	private String[] eventLabels = new String[] { "Collected", "Requested", "All" };
	/**
	 * -1 means no page has been primary yet, so the initially shown page does not fire an event.
	 */
	private int mLastPrimary = -1;

	/**
	 * This constructor leaves the tracker null and the three lists empty; setPrimaryItem checks
	 * the tracker for null before using it.
	 */
	public MerchantViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MerchantViewPagerAdapter(FragmentManager fragmentManager,
			Context mContext, ArrayList<MerchantTransactionListDO> allinfo,
			ArrayList<MerchantTransactionListDO> requestedinfo,
			ArrayList<MerchantTransactionListDO> collectedinfo) {
		super(fragmentManager);
		this.mContext = mContext;
		this.allList = allinfo;
		this.requestedList = requestedinfo;
		this.collectedList = collectedinfo;

		trackerUtils = TrackerUtils.getInstance(mContext);
	}

	@Override
	public Fragment getItem(int i) {

		Fragment result;
		switch (i) {
		case 0:
			result = new MerchantCollectedTransactionFragment("collected",
					collectedList);
			return result;

		case 1:
			result = new MerchantRequestedTransactionFragment("requested",
					requestedList);
			return result;

		case 2:
			result = new MerchantTransactionFragment("All", allList);
			return result;

		}
		return null;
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
		// The pager calls setPrimaryItem repeatedly for the same page, so comparing against the
		// last position keeps it to one event per real switch. The event label is taken from the
		// new position.
		if (position != mLastPrimary) {
			if (mLastPrimary != -1 && trackerUtils != null)
				trackerUtils.FireEvent("Merchant Transactions Screen",
						"Toggle Click", "List Item Click " + eventLabels[position]);
			mLastPrimary = position;
		}
	}

}
