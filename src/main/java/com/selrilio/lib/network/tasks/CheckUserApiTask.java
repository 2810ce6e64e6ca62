/*
 * Sends a stored CheckUserRequest through UserAgent.checkUser and produces a CheckUserResponse for
 * the callbacks handed to BaseWebTask. The request is captured once at construction and reused as
 * is whenever doWebRequest runs.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.checkuser.CheckUserRequest;
import com.selrilio.lib.network.model.checkuser.CheckUserResponse;

import java.io.IOException;

class CheckUserApiTask extends BaseWebTask<CheckUserResponse> {
    /**
     * The string getName returns. The class itself is package-private, so only code in this
     * package can create the task.
     */
    public static final String NAME = "checkuserapitask";
    private CheckUserRequest mCheckUserRequest;

    public CheckUserApiTask(CheckUserRequest checkUserRequest, BaseWebTask.Callbacks<CheckUserResponse> listener) {
        super(listener);
        this.mCheckUserRequest = checkUserRequest;
    }

    @Override
    protected CheckUserResponse doWebRequest(UserAgent ua) throws IOException {
        // An IOException from checkUser is not caught here; it leaves doWebRequest unchanged.
        return ua.checkUser(mCheckUserRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
