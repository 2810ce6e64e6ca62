/*
 * Declares the unified-login calls. Session, register, login, OTP check and user check are POSTs
 * with JSON bodies, and logout is a GET on a caller-supplied address. Each takes an hmac string
 * that Retrofit sends unchanged as a header; nothing here derives it from the body.
 */
package com.selrilio.lib.network.services;

import com.selrilio.lib.network.model.checkuser.CheckUserRequest;
import com.selrilio.lib.network.model.checkuser.CheckUserResponse;
import com.selrilio.lib.network.model.createsession.CreateSessionApiRequest;
import com.selrilio.lib.network.model.createsession.CreateSessionResponseDo;
import com.selrilio.lib.network.model.login_register.LoginRequest;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;
import com.selrilio.lib.network.model.login_register.RegisterRequest;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpRequest;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpResponseDo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Unified login, relative to ApiConstants.BASE_UNIFIED_URL. */
public interface UnifiedLoginService {

    /**
     * The relative paths join the base URL, so user/session under a base ending in unified/
     * becomes that base plus user/session.
     */
    @POST("user/session")
    Call<CreateSessionResponseDo> getCreateSession(@Header("hmac") String hmac, @Body CreateSessionApiRequest request);

    @POST("user/register")
    Call<RegisterLoginResponseDo> registerUser(@Header("hmac") String hmac, @Body RegisterRequest request);

    @POST("user/login")
    Call<RegisterLoginResponseDo> loginUser(@Header("hmac") String hmac, @Body LoginRequest request);

    @POST("user/otp/verify")
    Call<VerifyOtpResponseDo> verifyOtp(@Header("hmac") String hmac, @Body VerifyOtpRequest request);

    @POST("user/check")
    Call<CheckUserResponse> checkUser(@Header("hmac") String hmac, @Body CheckUserRequest request);

    /**
     * Logout has no body, yet it still sends the hmac header.
     */
    @GET
    Call<RegisterLoginResponseDo> getLogOutUserResponse(@Header("hmac") String hmac, @Url String url);
}
