package com.selrilio.lib.network.services;

import com.selrilio.lib.network.gid.DefaultGidResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** Areas near a point (the url carries lat/lng). */
public interface GidService {

    @GET
    Call<DefaultGidResponse> getGid(@Url String url);
}
