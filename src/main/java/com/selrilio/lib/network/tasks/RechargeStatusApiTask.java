/*
 * Public task that checks recharge status by sending a RechargeStatusRequest to
 * UserAgent.getRechargeStatus. It shares CreateOrderResponse as its result type with the
 * order-creation task.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.RechargeStatusRequest;

import java.io.IOException;

public class RechargeStatusApiTask extends BaseWebTask<CreateOrderResponse> {
    public static final String NAME = "rechargestatusapitask";

    private RechargeStatusRequest mRechargeStatusRequest;

    public RechargeStatusApiTask(RechargeStatusRequest rechargeStatusRequest, Callbacks<CreateOrderResponse> callbacks) {
        super(callbacks);
        this.mRechargeStatusRequest = rechargeStatusRequest;
    }

    @Override
    protected CreateOrderResponse doWebRequest(UserAgent ua) throws IOException {
        // No checks happen here, so a null request reaches getRechargeStatus unchanged. Failures
        // propagate as IOException.
        return ua.getRechargeStatus(mRechargeStatusRequest);
    }


    @Override
    public String getName() {
        return NAME;
    }
}
