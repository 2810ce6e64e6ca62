/*
 * Looks up an operator name for one phone number. The number is stored at construction, and each
 * doWebRequest passes it to UserAgent.getOperatorName.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.FetchOperatorNameResponse;

import java.io.IOException;

class FetchOperatorNameApiTask extends BaseWebTask<FetchOperatorNameResponse> {
    public static final String NAME = "fetchoperatornameapitask";
    private String phoneNumber;


    public FetchOperatorNameApiTask(String phoneNumber, Callbacks<FetchOperatorNameResponse> callbacks) {
        super(callbacks);
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected FetchOperatorNameResponse doWebRequest(UserAgent ua) throws IOException {
        // The number is forwarded without any formatting or validation. Null or empty values reach
        // getOperatorName unchanged.
        return ua.getOperatorName(phoneNumber);
    }


    @Override
    public String getName() {
        return NAME;
    }
}
