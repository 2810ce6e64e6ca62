/*
 * Asks for a new session by passing the CreateSessionApiRequest given at construction to
 * UserAgent.getCreateSession. The task is typed on CreateSessionResponseDo, so the callbacks given
 * to BaseWebTask must accept that type.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.createsession.CreateSessionApiRequest;
import com.selrilio.lib.network.model.createsession.CreateSessionResponseDo;

import java.io.IOException;

class CreateSessionApiTask extends BaseWebTask<CreateSessionResponseDo> {
    public static final String NAME = "createsessionapitask";
    private CreateSessionApiRequest mCreateSessionApiRequest;

    public CreateSessionApiTask(CreateSessionApiRequest createSessionApiRequest, BaseWebTask.Callbacks<CreateSessionResponseDo> listener) {
        super(listener);
        this.mCreateSessionApiRequest = createSessionApiRequest;
    }

    @Override
    protected CreateSessionResponseDo doWebRequest(UserAgent ua) throws IOException {
        // No checking happens here, so a null request reaches getCreateSession as it is. Failures
        // surface as the declared IOException.
        return ua.getCreateSession(mCreateSessionApiRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
