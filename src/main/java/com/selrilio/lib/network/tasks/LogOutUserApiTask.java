/*
 * Logs a user out by passing the stored LogoutUserRequest to UserAgent.logOutUser. The response
 * uses RegisterLoginResponseDo, the same type as the login and register tasks, so callbacks of
 * that type fit all three.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;
import com.selrilio.lib.network.model.logout.LogoutUserRequest;

import java.io.IOException;

class LogOutUserApiTask extends BaseWebTask<RegisterLoginResponseDo> {
    public static final String NAME = "logoutuserapitask";
    private LogoutUserRequest mLogoutUserRequest;

    public LogOutUserApiTask(LogoutUserRequest logoutUserRequest, BaseWebTask.Callbacks<RegisterLoginResponseDo> listener) {
        super(listener);
        this.mLogoutUserRequest = logoutUserRequest;
    }

    @Override
    protected RegisterLoginResponseDo doWebRequest(UserAgent ua) throws IOException {
        // Exceptions from logOutUser are not handled here; they propagate as IOException.
        return ua.logOutUser(mLogoutUserRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
