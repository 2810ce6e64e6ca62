/*
 * Declares the Retrofit calls of the catalog, order, merchant-payment and history endpoints.
 * Methods with a path resolve it against the base URL, so with a base ending in oms/ the call
 * catalog/categories goes to that base plus catalog/categories. Methods taking @Url get the whole
 * address from the caller instead. The session goes in the ua header only where a method declares
 * it.
 */
package com.selrilio.lib.network.services;

import com.selrilio.lib.network.model.detail.MerchantDetailResponse;
import com.selrilio.lib.network.model.detail.MerchantTransactionDetailResponse;
import com.selrilio.lib.network.model.recharge.CategoryResponseDo;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.FetchDetailRequest;
import com.selrilio.lib.network.model.recharge.FetchDetailResponse;
import com.selrilio.lib.network.model.recharge.FetchOperatorNameResponse;
import com.selrilio.lib.network.model.recharge.OperatorResponseDo;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/** The order-management (OMS) API, relative to ApiConstants.RECHARGE_CATEGORY_URL; "ua" is the user's session. */
public interface RechargeCategoryService {

    @GET("catalog/categories")
    Call<CategoryResponseDo> getRechargeCategory();

    /**
     * Retrofit URL-encodes the id, so a value holding a slash becomes %2F and stays one path
     * segment.
     */
    @GET("catalog/operators/{id}")
    Call<OperatorResponseDo> getRechargeOperator(@Path("id") String id);

    /**
     * These four POSTs share one request type and one response type and differ only in path, so
     * the caller picks the endpoint by the method it calls.
     */
    @POST("order")
    Call<CreateOrderResponse> createOrder(@Header("ua") String ua, @Body CreateOrderRequest request);

    @POST("store/v1/orderPayment")
    Call<CreateOrderResponse> merchantPayment(@Header("ua") String ua, @Body CreateOrderRequest request);

    @POST("store/v1/collect/orderPayment")
    Call<CreateOrderResponse> merchantPaymentACCEPT(@Header("ua") String ua, @Body CreateOrderRequest request);

    @POST("store/v1/collect/rejectPayment")
    Call<CreateOrderResponse> rejectPendingRequest(@Header("ua") String ua, @Body CreateOrderRequest request);

    @POST("fetchDetail")
    Call<FetchDetailResponse> fetchDetail(@Header("ua") String ua, @Body FetchDetailRequest request);

    @GET
    Call<CreateOrderResponse> getRechargeStatus(@Header("ua") String ua, @Url String url);

    /**
     * Like the two catalog calls, this one and the last two send no ua header.
     */
    @GET
    Call<FetchOperatorNameResponse> getOperatorName(@Url String url);

    @GET
    Call<TransactionHistoryResponseDo> getTransactionHistory(@Header("ua") String ua, @Url String url);

    @GET
    Call<TransactionHistoryResponseDo> getPendingRequest(@Header("ua") String ua, @Url String url);

    @GET
    Call<MerchantDetailResponse> getMerchantDetails(@Url String url);

    @GET
    Call<MerchantTransactionDetailResponse> getTransactioDetail(@Url String url);
}
