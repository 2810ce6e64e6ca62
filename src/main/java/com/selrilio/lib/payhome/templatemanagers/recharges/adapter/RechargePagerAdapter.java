/*
 * Supplies one page per CategoryDo to a wrap-content view pager, with each page's view built by a
 * single RechargeViewManager. Pages are created in instantiateItem and released in destroyItem,
 * which also tells the manager to drop that position. The host must call setCurrentPosition when
 * the page changes, because setContactNumber and initRechargeAfterLogin act only on the page at
 * that stored index.
 */
package com.selrilio.lib.payhome.templatemanagers.recharges.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.selrilio.lib.network.model.recharge.CategoryDo;
import com.selrilio.lib.payhome.R;
import com.selrilio.lib.payhome.templatemanagers.recharges.RechargeViewManager;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.RechargeListener;
import com.selrilio.pay.lib.core.views.ImageSlidingLayout;
import com.selrilio.pay.lib.core.views.ViewPagerAdapterWrapContent;

import java.util.ArrayList;

public class RechargePagerAdapter  extends ViewPagerAdapterWrapContent implements ImageSlidingLayout {

    private ProgressDialog statusDialog = null;
    private Context mContext;
    /**
     * Categories in page order; the constructor reads index 0, so this list must not be empty.
     */
    private ArrayList<CategoryDo> _categoryType = new ArrayList<>();
    Drawable tab_image = null;
    /**
     * Starts at 0 until setCurrentPosition is called.
     */
    private int mCurrentPosition;
    private RechargeViewManager rechargeViewManager;

    public RechargePagerAdapter(Context context, RechargeListener rechargeListener, ArrayList<CategoryDo> categoryType) {
        mContext = context;
        _categoryType = categoryType;
        rechargeViewManager = new RechargeViewManager(mContext,rechargeListener);
        // Builds and measures the first category's view before the pager asks for any page, so the
        // first page has a view measured from the start.
        View view =  rechargeViewManager.getRechargeLayout(_categoryType.get(0),0);
        measureView(view, 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = rechargeViewManager.getRechargeLayout(_categoryType.get(position), position);
        container.addView(view);
        measureView(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view alone would leave it held by the manager under that position, so both
        // steps are needed.
        container.removeView((View) object);
        rechargeViewManager.removeView(position);
    }

    @Override
    public int getCount() {
        return _categoryType.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The leading space and line break push the name to a second line, so "Mobile" becomes "
        // \nMobile".
        return " \n" + _categoryType.get(position).getDisplayName();
    }

    @Override
    public String getTitleImageUrl(int position) {
        return _categoryType.get(position).getImageUrl();
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public void setContactNumber( String contactNumber) {
        // Goes to the page at mCurrentPosition, which is only as current as the last
        // setCurrentPosition call.
        rechargeViewManager.setContactNumber(contactNumber, mCurrentPosition);
    }

    public void initRechargeAfterLogin(){
        rechargeViewManager.initRechargeAfterLogin(mCurrentPosition);
    }

    /**
     * Matches the title ignoring case, so "GAS" and "gas" both give the gas drawable; any other
     * title returns 0.
     */
    private int getImageResource(String title) {
        int imageRes = 0;
        if (title.equalsIgnoreCase("Mobile")) {
            imageRes = R.mipmap.mobile;
        } else if (title.equalsIgnoreCase("Dth")) {
            imageRes = R.mipmap.d_t_h;
        } else if (title.equalsIgnoreCase("Landline")) {
            imageRes = R.mipmap.phone;
        } else if (title.equalsIgnoreCase("Gas")) {
            imageRes = R.drawable.gas;
        } else if (title.equalsIgnoreCase("Electricity")) {
            imageRes = R.mipmap.light;
        } else if (title.equalsIgnoreCase("Insurance")) {
            imageRes = R.mipmap.insurance;
        }
        return imageRes;
    }
}
