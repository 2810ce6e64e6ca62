/*
 * Shows the recharge widget by itself in a scroll view, bound through a single view holder.
 * RechargeItemManager drives the form and asks this screen, as its RechargeListener, to pick a
 * contact or to log in. Both requests are started for a result, and onActivityResult hands a
 * successful result back to the manager.
 */
package com.selrilio.pay.recharges;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;

import com.TelraLin.deals.common.RechargeData;
import com.selrilio.lib.login.manager.UserManager;
import com.selrilio.lib.payhome.core.HeteroHolder;
import com.selrilio.lib.payhome.core.templates.TemplateItemManager;
import com.selrilio.lib.payhome.templatemanagers.recharges.RechargeItemManager;
import com.selrilio.lib.payhome.templatemanagers.recharges.interfaces.RechargeListener;
import com.selrilio.pay.lib.core.utils.CoreUtils;

/** The home page's recharge widget, full screen: one tab per recharge category, each with its form. */
public class RechargeActivity extends AppCompatActivity implements RechargeListener {

    /**
     * These request codes let onActivityResult tell a contact pick from a login.
     */
    private static final int PICK_CONTACT_REQUEST = 1;
    private static final int RECHARGE_LOGIN_REQUEST = 2;

    private RechargeItemManager rechargeItemManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Recharge or Pay Bills");
        final ScrollView scrollView = new ScrollView(this);
        setContentView(scrollView);
        // The holder is created with the scroll view as its parent, then added to it, because a
        // ScrollView holds only one child.
        final HeteroHolder holder = RechargeItemManager.createTemplateViewHolder(scrollView);
        scrollView.addView(holder.itemView);
        rechargeItemManager = new RechargeItemManager(this, this);
        final TemplateItemManager itemManager = rechargeItemManager;
        // There is no list adapter here, so a change rebinds the one holder, and a removal takes
        // the widget off the screen.
        itemManager.setItemChangedListener(new TemplateItemManager.ItemChangedListener() {
            @Override
            public void itemRemove(int position) {
                scrollView.removeView(holder.itemView);
            }

            @Override
            public void itemChange(int position) {
                itemManager.bindTemplateViewHolder(holder);
            }
        }, 0);
        // The first bind comes after the listener is set, so later changes made by the manager
        // reach this holder.
        itemManager.bindTemplateViewHolder(holder);
    }

    @Override
    public void pickContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                PICK_CONTACT_REQUEST);
    }

    @Override
    public void initiateLogin(RechargeData rechargeData) {
        new UserManager(this).initiateLogin(rechargeData, RECHARGE_LOGIN_REQUEST, "Login to recharge");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or login leaves the form as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_CONTACT_REQUEST) {
            rechargeItemManager.setContactNumber(CoreUtils.getPickedPhoneNumber(this, data));
        } else if (requestCode == RECHARGE_LOGIN_REQUEST) {
            rechargeItemManager.initRechargeAfterLogin();
        }
    }
}
