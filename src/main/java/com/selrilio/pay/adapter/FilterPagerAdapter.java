/*
 * Supplies three filter pages to a tabbed pager: distance, rating and category, in that order.
 * getItem builds a new fragment for each position and hands it the matching tab title. getCount
 * and getPageTitle read the same title array, so any added title needs a matching case in getItem,
 * or that position yields null.
 */
package com.selrilio.pay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.selrilio.pay.fragment.CategoryFilterFragment;
import com.selrilio.pay.fragment.DistanceFilterFragment;
import com.selrilio.pay.fragment.RatingFilterFragment;

import java.util.List;

public class FilterPagerAdapter extends FragmentStatePagerAdapter {

	SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	List<Fragment> fragments;
	private String[] tabtitles = new String[] { "Distance", "Rating",
			"Category" };

	public FilterPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {

		switch (i) {
		case 0:
			return new DistanceFilterFragment(tabtitles[i]);

		case 1:
			return new RatingFilterFragment(tabtitles[i]);

		case 2:
			return new CategoryFilterFragment(tabtitles[i]);
		}
		return null;

	}

	@Override
	public int getCount() {
		return tabtitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabtitles[position];
	}

}
