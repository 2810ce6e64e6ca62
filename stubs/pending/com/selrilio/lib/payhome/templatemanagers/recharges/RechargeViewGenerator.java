// Stand-in until issue 9 writes the real RechargeViewGenerator; delete it then.
package com.selrilio.lib.payhome.templatemanagers.recharges;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.lib.network.model.recharge.CategoryDo;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.RechargeListener;

public class RechargeViewGenerator {

    private Context mContext;

    public RechargeViewGenerator(Context context, RechargeListener rechargeListener) {
        mContext = context;
    }

    public View getRechargeParentView(CategoryDo categoryDo) {
        return new FrameLayout(mContext);
    }

    public void setContactNumber(String number) {
    }

    public void initRecharge() {
    }
}
