/*
 * Runs the OTP check as a BaseWebTask. The constructor keeps the request and hands the callbacks
 * to the base class. doWebRequest passes the request to the given UserAgent and returns its reply,
 * or lets its IOException out.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpRequest;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpResponseDo;

import java.io.IOException;

/**
 * Package-private, so only code in this package, such as Requestor.verifyOtp, creates it.
 */
class VerifyOtpApiTask extends BaseWebTask<VerifyOtpResponseDo> {
    public static final String NAME = "verifyotpapitask";
    private VerifyOtpRequest mVerifyOtpRequest;

    public VerifyOtpApiTask(VerifyOtpRequest verifyOtpRequest, BaseWebTask.Callbacks<VerifyOtpResponseDo> listener) {
        super(listener);
        this.mVerifyOtpRequest = verifyOtpRequest;
    }

    @Override
    protected VerifyOtpResponseDo doWebRequest(UserAgent ua) throws IOException {
        return ua.verifyOtp(mVerifyOtpRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
