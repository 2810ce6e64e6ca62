/*
 * Registers a user by passing the stored RegisterRequest to UserAgent.getRegisterUser. The result
 * is a RegisterLoginResponseDo, the type shared with the login and logout tasks.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;
import com.selrilio.lib.network.model.login_register.RegisterRequest;

import java.io.IOException;

class RegisterUserApiTask extends BaseWebTask<RegisterLoginResponseDo> {
    public static final String NAME = "createsessionapitask";
    private RegisterRequest mRegisterRequest;

    public RegisterUserApiTask(RegisterRequest registerRequest, BaseWebTask.Callbacks<RegisterLoginResponseDo> listener) {
        super(listener);
        this.mRegisterRequest = registerRequest;
    }

    @Override
    protected RegisterLoginResponseDo doWebRequest(UserAgent ua) throws IOException {
        // The request goes through unchanged, and any IOException propagates out of doWebRequest.
        return ua.getRegisterUser(mRegisterRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
