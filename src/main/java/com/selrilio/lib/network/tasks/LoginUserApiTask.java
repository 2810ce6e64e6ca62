/*
 * Logs a user in by sending the LoginRequest captured at construction through UserAgent.logInUser.
 * The result is a RegisterLoginResponseDo.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.login_register.LoginRequest;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;

import java.io.IOException;

class LoginUserApiTask extends BaseWebTask<RegisterLoginResponseDo> {
    public static final String NAME = "loginuserapitask";
    private LoginRequest mLoginRequest;

    public LoginUserApiTask(LoginRequest loginRequest, BaseWebTask.Callbacks<RegisterLoginResponseDo> listener) {
        super(listener);
        this.mLoginRequest = loginRequest;
    }

    @Override
    protected RegisterLoginResponseDo doWebRequest(UserAgent ua) throws IOException {
        // The stored request is passed unchanged, and any IOException propagates to whatever runs
        // doWebRequest.
        return ua.logInUser(mLoginRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
