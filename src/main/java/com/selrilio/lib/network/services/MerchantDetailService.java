/*
 * Declares one Retrofit GET whose full address the caller supplies, sending the session as the ua
 * header and the user id as X-User-Id.
 */
package com.selrilio.lib.network.services;

import com.selrilio.lib.network.model.detail.MerchantDetailsViaMobileResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/** Merchant lookup by mobile number (the url carries the number). */
public interface MerchantDetailService {

    @GET
    Call<MerchantDetailsViaMobileResponse> getMerchantDetail(@Header("ua") String ua, @Header("X-User-Id") String xUserId,
                                                             @Url String url);
}
