package com.selrilio.lib.payhome.templatemanagers.recharges.interfaces;

import com.TelraLin.deals.common.RechargeData;

/** Told which past recharge the user picked from the suggestions. */
public interface PreviousDataListener {

    void getPreviousData(RechargeData rechargeData);
}
