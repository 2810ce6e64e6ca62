/*
 * Public task that fetches pending requests by passing a stored string to
 * UserAgent.getPendingRequest. Its result type, TransactionHistoryResponseDo, is the same one used
 * by the transaction-history task.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;

import java.io.IOException;

public class GetPendingRequestTask extends BaseWebTask<TransactionHistoryResponseDo> {
    public static final String NAME = "GetPendingRequestTask";
    private String mUa;

    public GetPendingRequestTask(String mUa, BaseWebTask.Callbacks<TransactionHistoryResponseDo> listener) {
        super(listener);
        this.mUa = mUa;
    }

    @Override
    protected TransactionHistoryResponseDo doWebRequest(UserAgent ua) throws IOException {
        // mUa is a string argument, separate from the UserAgent parameter ua that makes the call.
        return ua.getPendingRequest(mUa);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
