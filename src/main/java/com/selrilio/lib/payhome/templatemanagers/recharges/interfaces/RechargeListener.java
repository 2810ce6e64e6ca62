package com.selrilio.lib.payhome.templatemanagers.recharges.interfaces;

import com.TelraLin.deals.common.RechargeData;

/**
 * Implemented by whoever hosts the recharge widget; the recharge forms call it. The host starts the screen
 * for a result and hands the result back: a picked contact's number to setContactNumber, a done login to
 * initRechargeAfterLogin.
 */
public interface RechargeListener {

    void pickContact();

    void initiateLogin(RechargeData rechargeData);
}
