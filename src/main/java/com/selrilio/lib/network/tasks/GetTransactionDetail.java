/*
 * Public task that fetches one transaction's detail. A Context and a state id are stored at
 * construction and passed to UserAgent.getTransactionDetail, which yields the
 * MerchantTransactionDetailResponse.
 */
package com.selrilio.lib.network.tasks;

import android.content.Context;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.detail.MerchantTransactionDetailResponse;

import java.io.IOException;

public class GetTransactionDetail extends BaseWebTask<MerchantTransactionDetailResponse> {
    public static final String NAME = "GetTransactionDetail";
    private String mStateId;
    /**
     * This field keeps a reference to whatever Context the caller supplies for as long as the task
     * object lives.
     */
    private Context mContext;

    public GetTransactionDetail(Context context,String stateId, BaseWebTask.Callbacks<MerchantTransactionDetailResponse> listener) {
        super(listener);
        this.mStateId = stateId;
        this.mContext = context;
    }

    @Override
    protected MerchantTransactionDetailResponse doWebRequest(UserAgent ua) throws IOException {
        // The Context comes first and the state id second, matching getTransactionDetail's
        // parameters.
        return ua.getTransactionDetail(mContext,mStateId);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
