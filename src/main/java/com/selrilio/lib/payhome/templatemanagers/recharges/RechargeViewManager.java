/*
 * Keeps one RechargeViewGenerator per category position and creates each one the first time its
 * layout is requested. Later requests for the same position reuse that generator, and removeView
 * drops it. The contact and login calls go to the generator at a given position.
 */
package com.selrilio.lib.payhome.templatemanagers.recharges;

import android.content.Context;
import android.view.View;

import com.selrilio.lib.network.model.recharge.CategoryDo;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.RechargeListener;

import java.util.HashMap;

public class RechargeViewManager {
    private Context mContext;
    private RechargeListener mRechargeListener;
    /**
     * Stays null until the first getRechargeLayout call creates it.
     */
    private HashMap<Integer, RechargeViewGenerator> mGeneratorMap;

    public RechargeViewManager(Context mContext, RechargeListener mRechargeListener) {
        this.mContext = mContext;
        this.mRechargeListener = mRechargeListener;
    }

    public void removeView(Integer categoryPosition) {
        if (mGeneratorMap != null)
            mGeneratorMap.remove(categoryPosition);
    }

    public View getRechargeLayout(CategoryDo categoryDo, Integer categoryPosition) {
        if ((mGeneratorMap != null) && (mGeneratorMap.containsKey(categoryPosition))) {
            return mGeneratorMap.get(categoryPosition).getRechargeParentView(categoryDo);
        } else {
            RechargeViewGenerator generator = new RechargeViewGenerator(mContext, mRechargeListener);
            if (mGeneratorMap == null)
                mGeneratorMap = new HashMap<>();
            mGeneratorMap.put(categoryPosition, generator);
            return generator.getRechargeParentView(categoryDo);
        }
    }

    /**
     * Needs getRechargeLayout to have created a generator for this position before it is called.
     */
    public void setContactNumber(String number, int position) {
        mGeneratorMap.get(position).setContactNumber(number);
    }

    public void initRechargeAfterLogin(int position) {
        mGeneratorMap.get(position).initRecharge();
    }

}
