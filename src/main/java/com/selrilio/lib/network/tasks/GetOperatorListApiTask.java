package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.OperatorResponseDo;

import java.io.IOException;

class GetOperatorListApiTask extends BaseWebTask<OperatorResponseDo> {
    public static final String NAME = "getoperatorlistapitask";
    private String mUrl;

    public GetOperatorListApiTask(String mUrl, BaseWebTask.Callbacks<OperatorResponseDo> listener) {
        super(listener);
        this.mUrl = mUrl;
    }

    @Override
    protected OperatorResponseDo doWebRequest(UserAgent ua) throws IOException {
        return ua.getOperators(mUrl);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
