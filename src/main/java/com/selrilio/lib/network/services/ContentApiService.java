/*
 * Declares the four Retrofit GET calls of the page API. Each takes its full address at call time
 * through @Url, so the base URL applies only when that address is relative. Every call sends the
 * user id and session in the userid and ua headers, and passes city, platform, version, offset and
 * limit as string query parameters.
 */
package com.selrilio.lib.network.services;

import com.selrilio.lib.network.model.home.PageObject;
import com.selrilio.lib.network.model.home.PageResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The page (content) API: a whole page, or one section of it when the url ends in a section. */
public interface ContentApiService {

    /**
     * Returns a whole PageResponse and is the only call here that sends gid. Retrofit leaves out
     * any query parameter or header whose argument is null, so offset "20" and limit "10" add
     * offset=20&limit=10, while null drops them.
     */
    @GET
    Call<PageResponse> getHomeResponse(@Header("userid") String ulUserId, @Header("ua") String ua, @Url String url,
                                       @Query("city") String city, @Query("clientPlatform") String clientPlatform,
                                       @Query("clientVersion") String clientVersion, @Query("offset") String offset,
                                       @Query("limit") String limit, @Query("gid") String gid);

    @GET
    Call<PageObject> getHomeResponsePaginated(@Header("userid") String ulUserId, @Header("ua") String ua, @Url String url,
                                              @Query("city") String city, @Query("clientPlatform") String clientPlatform,
                                              @Query("clientVersion") String clientVersion, @Query("offset") String offset,
                                              @Query("limit") String limit);

    /**
     * Search adds the query parameter; the paginated variants return one PageObject instead of a
     * PageResponse.
     */
    @GET
    Call<PageResponse> getSearchResponse(@Header("userid") String ulUserId, @Header("ua") String ua, @Url String url,
                                         @Query("city") String city, @Query("clientPlatform") String clientPlatform,
                                         @Query("clientVersion") String clientVersion, @Query("query") String query,
                                         @Query("offset") String offset, @Query("limit") String limit);

    @GET
    Call<PageObject> getSearchResponsePaginated(@Header("userid") String ulUserId, @Header("ua") String ua, @Url String url,
                                                @Query("city") String city, @Query("clientPlatform") String clientPlatform,
                                                @Query("clientVersion") String clientVersion, @Query("query") String query,
                                                @Query("offset") String offset, @Query("limit") String limit);
}
