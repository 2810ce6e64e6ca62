/*
 * Posts a ReviewRequest as the JSON body to reviews under the base URL and reads the reply back as
 * the same type.
 */
package com.selrilio.lib.network.services;

import com.selrilio.lib.network.model.recharge.ReviewRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Reviews, relative to ApiConstants.REVIEWS_BASE_URL. */
public interface ReviewService {

    @POST("reviews")
    Call<ReviewRequest> postRateRechargeData(@Body ReviewRequest request);
}
