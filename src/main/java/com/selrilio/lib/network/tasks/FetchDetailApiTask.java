/*
 * Fetches detail data by passing a FetchDetailRequest and an authentication string, both fixed at
 * construction, to UserAgent.fetchDetail. The FetchDetailResponse it returns is the task's result.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.FetchDetailRequest;
import com.selrilio.lib.network.model.recharge.FetchDetailResponse;

import java.io.IOException;

class FetchDetailApiTask extends BaseWebTask<FetchDetailResponse> {
    public static final String NAME = "fetchdetailapitask";
    private String userAuthentication;
    /**
     * Set from the constructor parameter mFetchDetailRequest. The field name is spelled
     * differently, so search for both spellings when renaming.
     */
    private FetchDetailRequest mFetchDetialRequest;

    public FetchDetailApiTask(FetchDetailRequest mFetchDetailRequest, String userAuthentication, BaseWebTask.Callbacks<FetchDetailResponse> callbacks) {
        super(callbacks);
        this.userAuthentication = userAuthentication;
        this.mFetchDetialRequest = mFetchDetailRequest;
    }

    @Override
    protected FetchDetailResponse doWebRequest(UserAgent ua) throws IOException {
        // The request goes first and the authentication string second, matching fetchDetail's
        // parameters.
        return ua.fetchDetail(mFetchDetialRequest, userAuthentication);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
