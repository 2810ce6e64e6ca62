package com.selrilio.lib.network.model.verifyotp;

/** Body of the unified login's OTP check (UserAgent.verifyOtp). */
public class VerifyOtpRequest {
}
