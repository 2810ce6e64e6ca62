/*
 * Retrieves categories through UserAgent.getCategory, with the CategoryResponseDo as the task
 * result.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.CategoryResponseDo;

import java.io.IOException;

class GetCategoryApiTask extends BaseWebTask<CategoryResponseDo> {
    public static final String NAME = "getcategoryapitask";

    public GetCategoryApiTask(BaseWebTask.Callbacks<CategoryResponseDo> listener) {
        super(listener);
    }

    @Override
    protected CategoryResponseDo doWebRequest(UserAgent ua) throws IOException {
        // The task holds no input, so every run makes the same argument-free call.
        return ua.getCategory();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
