/*
 * Pager adapter whose page count and titles come from a caller-supplied list of recharge types.
 * Each page title is that type's service name in upper case.
 */
package com.selrilio.pay.recharges;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.TelraLin.deals.common.RechargeManager;

import java.util.ArrayList;

public class RechargePagerAdapter extends FragmentStatePagerAdapter {
    private String titles[] = new String[]{"MOBILE", "DTH" , "LANDLINE", "GAS", "ELECTRICITY", "INSURANCE"};
    private Context mContext;
    /**
     * Empty by default, so the one-argument constructor gives a pager with zero pages.
     */
    private ArrayList<RechargeManager.RechargeType> _rechargeType = new ArrayList<RechargeManager.RechargeType>();

    public RechargePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept by reference, not copied.
     */
    public RechargePagerAdapter(FragmentManager fm, Context context, ArrayList<RechargeManager.RechargeType> rechargeType) {
        super(fm);
        this.mContext = context;
        _rechargeType = rechargeType;
    }

    @Override
    public Fragment getItem(int position) {
        // No page fragment is provided for any recharge type.
        Fragment result = null;
        RechargeManager.RechargeType pos = _rechargeType.get(position);
        pos.ordinal();
        return result;
    }

    @Override
    public int getCount() {
        return _rechargeType.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // toUpperCase uses the default locale, so the titles depend on the device's language
        // settings.
        return _rechargeType.get(position).getServiceName().toUpperCase();
    }
}
