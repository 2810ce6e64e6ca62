/*
 * Wraps one order-creation call. An endpoint URL, a merchant-payment flag, the request body and an
 * authentication string are stored at construction. doWebRequest forwards all four unchanged to
 * UserAgent.createOrder, and the resulting CreateOrderResponse is the task's result type.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;

import java.io.IOException;

class CreateOrderApiTask extends BaseWebTask<CreateOrderResponse> {
    public static final String NAME = "createorderapitask";
    private CreateOrderRequest mCreateOrderRequest;
    private boolean mFlag;
    private String mUrl;
    /**
     * Authentication string for the call. The constructor names it ua, but it is a plain string,
     * separate from the UserAgent that doWebRequest receives.
     */
    private String userAuthentication;

    public CreateOrderApiTask(String mUrl, boolean flagOfMerchantPayment, CreateOrderRequest createOrderRequest, String ua, BaseWebTask.Callbacks<CreateOrderResponse> listener) {
        super(listener);
        this.mCreateOrderRequest = createOrderRequest;
        this.userAuthentication = ua;
        this.mFlag = flagOfMerchantPayment;
        this.mUrl = mUrl;
    }

    @Override
    protected CreateOrderResponse doWebRequest(UserAgent ua) throws IOException {
        // The arguments follow createOrder's parameter order: URL, flag, body, then
        // authentication. Any IOException passes straight out.
        return ua.createOrder(mUrl, mFlag, mCreateOrderRequest, userAuthentication);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
