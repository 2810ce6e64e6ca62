/*
 * Holds the static calls through which the app starts each network request. Every method builds a
 * new task from its arguments, starts it with execute() and returns at once, so the result reaches
 * the caller only through the callbacks. Each callback type is also the reply type of one of the
 * Retrofit service calls. Two calls in a row start two separate tasks; nothing here merges or
 * cancels them.
 */
package com.selrilio.lib.network.tasks;

import android.content.Context;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.createsession.CreateSessionApiRequest;
import com.selrilio.lib.network.model.createsession.CreateSessionResponseDo;
import com.selrilio.lib.network.model.detail.MerchantDetailResponse;
import com.selrilio.lib.network.model.detail.MerchantDetailsViaMobileResponse;
import com.selrilio.lib.network.model.detail.MerchantTransactionDetailResponse;
import com.selrilio.lib.network.model.home.PageResponse;
import com.selrilio.lib.network.model.login_register.LoginRequest;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;
import com.selrilio.lib.network.model.logout.LogoutUserRequest;
import com.selrilio.lib.network.model.recharge.CategoryResponseDo;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.FetchDetailRequest;
import com.selrilio.lib.network.model.recharge.FetchDetailResponse;
import com.selrilio.lib.network.model.recharge.FetchOperatorNameResponse;
import com.selrilio.lib.network.model.recharge.OperatorResponseDo;
import com.selrilio.lib.network.model.recharge.RechargeStatusRequest;
import com.selrilio.lib.network.model.recharge.ReviewRequest;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpRequest;
import com.selrilio.lib.network.model.verifyotp.VerifyOtpResponseDo;

/**
 * Entry points of the network library: each starts its web task, which reports to the callbacks on
 * the main thread.
 */
public class Requestor {

    /**
     * The strings run query, city, clientVersion, clientPlatform, section, offset, limit, gid,
     * while the page service lists platform before version. All of them are String, so a swapped
     * pair compiles silently.
     */
    public static void pageApi(Context context, String query, String city, String clientVersion, String clientPlatform,
                               String section, String offset, String limit, String gid,
                               BaseWebTask.Callbacks<PageResponse> callbacks) {
        new PageApiTask(context, query, city, clientVersion, clientPlatform, section, offset, limit, gid, callbacks)
                .execute();
    }

    public static void CreateSessionApi(CreateSessionApiRequest request,
                                        BaseWebTask.Callbacks<CreateSessionResponseDo> callbacks) {
        new CreateSessionApiTask(request, callbacks).execute();
    }

    public static void loginUser(LoginRequest request, BaseWebTask.Callbacks<RegisterLoginResponseDo> callbacks) {
        new LoginUserApiTask(request, callbacks).execute();
    }

    /**
     * Its task, VerifyOtpApiTask, passes the request unchanged to UserAgent.verifyOtp.
     */
    public static void verifyOtp(VerifyOtpRequest request, BaseWebTask.Callbacks<VerifyOtpResponseDo> callbacks) {
        new VerifyOtpApiTask(request, callbacks).execute();
    }

    /**
     * Logout takes a LogoutUserRequest, yet its reply type is the RegisterLoginResponseDo it
     * shares with login.
     */
    public static void logOut(LogoutUserRequest request, BaseWebTask.Callbacks<RegisterLoginResponseDo> callbacks) {
        new LogOutUserApiTask(request, callbacks).execute();
    }

    /**
     * The catalog calls take no session value.
     */
    public static void getCategoryList(BaseWebTask.Callbacks<CategoryResponseDo> callbacks) {
        new GetCategoryApiTask(callbacks).execute();
    }

    public static void getOperatorList(String id, BaseWebTask.Callbacks<OperatorResponseDo> callbacks) {
        new GetOperatorListApiTask(id, callbacks).execute();
    }

    public static void getOperatorName(String phoneNumber, BaseWebTask.Callbacks<FetchOperatorNameResponse> callbacks) {
        new FetchOperatorNameApiTask(phoneNumber, callbacks).execute();
    }

    public static void fetchDetail(FetchDetailRequest request, String ua,
                                   BaseWebTask.Callbacks<FetchDetailResponse> callbacks) {
        new FetchDetailApiTask(request, ua, callbacks).execute();
    }

    /**
     * url and flagOfMerchantPayment are passed to the task without being read here. The reply type
     * is the CreateOrderResponse shared by all four order POSTs and the status call.
     */
    public static void createOrder(String url, boolean flagOfMerchantPayment, CreateOrderRequest request, String ua,
                                   BaseWebTask.Callbacks<CreateOrderResponse> callbacks) {
        new CreateOrderApiTask(url, flagOfMerchantPayment, request, ua, callbacks).execute();
    }

    /**
     * Status is fetched from a RechargeStatusRequest alone, with no separate ua argument.
     */
    public static void getRechargeStatus(RechargeStatusRequest request,
                                         BaseWebTask.Callbacks<CreateOrderResponse> callbacks) {
        new RechargeStatusApiTask(request, callbacks).execute();
    }

    /**
     * History and pending requests take only the session value and share the
     * TransactionHistoryResponseDo reply.
     */
    public static void getTransactionHistory(String ua, BaseWebTask.Callbacks<TransactionHistoryResponseDo> callbacks) {
        new GetTransactionHistoryApiTask(ua, callbacks).execute();
    }

    public static void getPendingRequests(String ua, BaseWebTask.Callbacks<TransactionHistoryResponseDo> callbacks) {
        new GetPendingRequestTask(ua, callbacks).execute();
    }

    /**
     * Takes ua first, unlike fetchDetail and createOrder, which take the request first.
     */
    public static void rejectPendingRequest(String ua, CreateOrderRequest request,
                                            BaseWebTask.Callbacks<CreateOrderResponse> callbacks) {
        new RejectPendingRequestTask(ua, request, callbacks).execute();
    }

    /**
     * Along with pageApi, this is the only method given a Context.
     */
    public static void getTransactionDetail(Context context, String id,
                                            BaseWebTask.Callbacks<MerchantTransactionDetailResponse> callbacks) {
        new GetTransactionDetail(context, id, callbacks).execute();
    }

    /**
     * Merchant details by code take no session value.
     */
    public static void getMerchantDetails(String code, BaseWebTask.Callbacks<MerchantDetailResponse> callbacks) {
        new GetMerchantDetailTask(code, callbacks).execute();
    }

    /**
     * mobile and ua are both String, so swapping them compiles silently.
     */
    public static void getMerchantDetailsViaMobile(String mobile, String ua,
                                                   BaseWebTask.Callbacks<MerchantDetailsViaMobileResponse> callbacks) {
        new GetMerchantDetailViaMobileTask(mobile, ua, callbacks).execute();
    }

    /**
     * The callbacks receive a ReviewRequest, the type ReviewService reads its reply as.
     */
    public static void rateApp(ReviewRequest request, BaseWebTask.Callbacks<ReviewRequest> callbacks) {
        new RatingApiTask(request, callbacks).execute();
    }
}
