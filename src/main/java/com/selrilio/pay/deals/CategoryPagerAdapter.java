package com.selrilio.pay.deals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.TelraLin.deals.ui.fragments.DealsRecyclerFragment;
import com.selrilio.lib.network.model.home.PageObject;

import java.util.List;

/**
 * The deals tabs: one listing per object of the deals page, titled by its heading, which also names its section
 * for the next pages; the listing gets the page's items and the call's city, version and client (apiData).
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private final List<PageObject> mPageObjects;
    private final Bundle mApiData;

    public CategoryPagerAdapter(FragmentManager fragmentManager, Context context, List<PageObject> pageObjects, Bundle apiData) {
        super(fragmentManager);
        mPageObjects = pageObjects;
        mApiData = apiData;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle(mApiData);
        bundle.putParcelableArrayList("data", mPageObjects.get(position).getItems());
        bundle.putInt("src", DealsRecyclerFragment.Mode.LISTINGS.ordinal());
        bundle.putString("section", mPageObjects.get(position).getHeading());
        DealsRecyclerFragment fragment = new DealsRecyclerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPageObjects.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageObjects.get(position).getHeading();
    }
}
