/*
 * Gets an operator list for one id by passing the stored id to UserAgent.getOperators. The result
 * is an OperatorResponseDo.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.OperatorResponseDo;

import java.io.IOException;

class GetOperatorListApiTask extends BaseWebTask<OperatorResponseDo> {
    public static final String NAME = "getoperatorlistapitask";
    private String mId;

    public GetOperatorListApiTask(String mId, BaseWebTask.Callbacks<OperatorResponseDo> listener) {
        super(listener);
        this.mId = mId;
    }

    @Override
    protected OperatorResponseDo doWebRequest(UserAgent ua) throws IOException {
        // The id string is forwarded as given, with no parsing or checks.
        return ua.getOperators(mId);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
