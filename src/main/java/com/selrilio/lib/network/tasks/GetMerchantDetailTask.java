/*
 * Public task that fetches merchant detail for one code. The code is stored at construction and
 * passed to UserAgent.getMerchantDetail, which yields the MerchantDetailResponse.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.detail.MerchantDetailResponse;

import java.io.IOException;

public class GetMerchantDetailTask extends BaseWebTask<MerchantDetailResponse> {
    public static final String NAME = "GetMerchantDetailTask";
    private String mCode;

    public GetMerchantDetailTask(String code, BaseWebTask.Callbacks<MerchantDetailResponse> listener) {
        super(listener);
        this.mCode = code;
    }

    @Override
    protected MerchantDetailResponse doWebRequest(UserAgent ua) throws IOException {
        // mCode is the only input. Nothing here checks it before the call.
        return ua.getMerchantDetail(mCode);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
