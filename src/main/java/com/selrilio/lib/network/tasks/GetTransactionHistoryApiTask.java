/*
 * Loads transaction history by passing a stored string to UserAgent.getTransactionHistory, which
 * yields a TransactionHistoryResponseDo.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;

import java.io.IOException;

class GetTransactionHistoryApiTask extends BaseWebTask<TransactionHistoryResponseDo> {
    public static final String NAME = "getransactionhistoryapitask";
    private String ua;

    public GetTransactionHistoryApiTask(String ua, BaseWebTask.Callbacks<TransactionHistoryResponseDo> listener) {
        super(listener);
        this.ua = ua;
    }

    @Override
    protected TransactionHistoryResponseDo doWebRequest(UserAgent ua) throws IOException {
        // this.ua is required here. Inside this method the UserAgent parameter is also named ua
        // and hides the string field, so a bare ua would mean the UserAgent.
        return ua.getTransactionHistory(this.ua);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
