/*
 * Public task that looks up merchant details by mobile number. The number and an extra string,
 * both given at construction, go to UserAgent.getMerchantDetailViaMobile, which yields a
 * MerchantDetailsViaMobileResponse.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.detail.MerchantDetailsViaMobileResponse;

import java.io.IOException;

public class GetMerchantDetailViaMobileTask extends BaseWebTask<MerchantDetailsViaMobileResponse> {
    public static final String NAME = "GetMerchantDetailViaMobileTask";
    private String mMobile;
    /**
     * A plain string passed as the second argument. It is separate from the UserAgent object that
     * doWebRequest receives.
     */
    private String mUa;

    public GetMerchantDetailViaMobileTask(String mobile, String ua, BaseWebTask.Callbacks<MerchantDetailsViaMobileResponse> listener) {
        super(listener);
        this.mMobile = mobile;
        this.mUa = ua;
    }

    @Override
    protected MerchantDetailsViaMobileResponse doWebRequest(UserAgent ua) throws IOException {
        // The mobile number is passed first and mUa second. Swapping them would still compile,
        // because both are strings.
        return ua.getMerchantDetailViaMobile(mMobile,mUa);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
