/*
 * Public task that posts a rating through UserAgent.postRating, using the ReviewRequest given at
 * construction.
 */
package com.selrilio.lib.network.tasks;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.core.UserAgent;
import com.selrilio.lib.network.model.recharge.ReviewRequest;

import java.io.IOException;

/**
 * The result type is ReviewRequest, the same type as the input, so the callbacks receive a
 * ReviewRequest back.
 */
public class RatingApiTask extends BaseWebTask<ReviewRequest> {
    public static final String NAME = "homeapitask";
    private ReviewRequest mRatingRequest;

    public RatingApiTask(ReviewRequest ratingRequest, BaseWebTask.Callbacks<ReviewRequest> listener) {
        super(listener);
        this.mRatingRequest = ratingRequest;
    }

    @Override
    protected ReviewRequest doWebRequest(UserAgent ua) throws IOException {
        // The request is sent as stored, and any IOException propagates.
        return ua.postRating(mRatingRequest);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
