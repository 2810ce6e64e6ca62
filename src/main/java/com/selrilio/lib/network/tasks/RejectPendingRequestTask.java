/*
 * Public task that rejects a pending request. It stores a string and a CreateOrderRequest and
 * passes both to UserAgent.rejectPendingRequest. Its request and response types are the ones used
 * for creating orders.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;

import java.io.IOException;

public class RejectPendingRequestTask extends BaseWebTask<CreateOrderResponse> {
    public static final String NAME = "RejectPendingRequestTask";
    /**
     * A string argument, kept separate from the UserAgent that doWebRequest receives.
     */
    private String mUa;
    private CreateOrderRequest mCreateOrderRequest;

    public RejectPendingRequestTask(String mUa,CreateOrderRequest createOrderRequest,
                                    BaseWebTask.Callbacks<CreateOrderResponse> listener) {
        super(listener);
        this.mUa = mUa;
        this.mCreateOrderRequest = createOrderRequest;
    }

    @Override
    protected CreateOrderResponse doWebRequest(UserAgent ua) throws IOException {
        // The string is passed first and the CreateOrderRequest second, matching
        // rejectPendingRequest's parameter order.
        return ua.rejectPendingRequest(mUa,mCreateOrderRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
