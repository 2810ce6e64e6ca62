/*
 * Wraps a set of Retrofit services behind one eagerly created singleton and runs each API call
 * synchronously, returning only the parsed response body. Each service is built lazily on first
 * use by a private build method that creates its own OkHttpClient. Every client shares one
 * BASIC-level logging interceptor and one Jackson converter factory, and most add fixed headers
 * read from ApiConstants. Several public methods first copy values from PreferenceManager into
 * static ApiConstants fields, so the order of calls decides which base URL a service is built with
 * and which absolute URLs later requests are composed from. Every public method blocks on the
 * network and throws IOException when the transport fails.
 */
package com.selrilio.lib.network.core;

import android.content.Context;

import com.selrilio.lib.network.gid.DefaultGidResponse;
import com.selrilio.lib.network.model.checkuser.CheckUserRequest;
import com.selrilio.lib.network.model.checkuser.CheckUserResponse;
import com.selrilio.lib.network.model.createsession.CreateSessionApiRequest;
import com.selrilio.lib.network.model.createsession.CreateSessionResponseDo;
import com.selrilio.lib.network.model.detail.MerchantDetailResponse;
import com.selrilio.lib.network.model.detail.MerchantDetailsViaMobileResponse;
import com.selrilio.lib.network.model.detail.MerchantTransactionDetailResponse;
import com.selrilio.lib.network.model.home.PageObject;
import com.selrilio.lib.network.model.home.PageResponse;
import com.selrilio.lib.network.model.login_register.LoginRequest;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;
import com.selrilio.lib.network.model.login_register.RegisterRequest;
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
import com.selrilio.lib.network.services.ApiConstants;
import com.selrilio.lib.network.services.ContentApiService;
import com.selrilio.lib.network.services.GidService;
import com.selrilio.lib.network.services.MerchantDetailService;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.services.RechargeCategoryService;
import com.selrilio.lib.network.services.ReviewService;
import com.selrilio.lib.network.services.UnifiedLoginService;
import com.selrilio.lib.network.utils.PreferenceManager;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class UserAgent {

    /**
     * Created when the class loads, so getInstance never returns null and all callers share the
     * same lazily built service fields below.
     */
    private static UserAgent sUserAgent = new UserAgent();
    /**
     * This one interceptor instance is added to every client the class builds, so the BASIC level
     * set in the constructor applies to all services: it logs request and response lines, not
     * headers or bodies.
     */
    private HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor();

    /**
     * Each service stays null until the first method that needs it runs the matching build method;
     * after that the same instance, and the base URL captured when it was built, is reused for the
     * life of the singleton.
     */
    private UnifiedLoginService mUnifiedLoginService;
    private ContentApiService mContentApiService;
    private RechargeCategoryService mRechargeCategoryService;
    private ReviewService mReviewService;
    private GidService mGidService;
    /**
     * Shared by all Retrofit instances to turn request objects into JSON bodies and response JSON
     * into each method's return type.
     */
    private Converter.Factory mConverterFactory;
    private MerchantDetailService mMerchantDetailService;

    public static UserAgent getInstance() {
        return sUserAgent;
    }

    /**
     * Private so that instances come only from the static field; it configures the shared
     * interceptor and converter before any service can be built.
     */
    private UserAgent() {
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        mConverterFactory = JacksonConverterFactory.create();
    }

    /**
     * Builds the merchant-detail service against MERCHANT_DETAIL_URL as it stands at that moment;
     * later changes to the constant do not move the base URL of a service that already exists.
     */
    private void buildMerchantDetailService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Rebuilds the request with its own method and body and adds nothing, so
                        // requests go out unchanged apart from passing through the shared logger.
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .method(original.method(), original.body());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.MERCHANT_DETAIL_URL)
                .client(okHttpClient)
                .addConverterFactory(mConverterFactory)
                .build();

        mMerchantDetailService = retrofit.create(MerchantDetailService.class);
    }

    //build Gid service
    private void buildGidApiService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // ApiConstants.GID_AUTH_KEY is read each time a request is intercepted,
                        // not when the client is built, so getGid's refresh of the key reaches
                        // this client even after it exists.
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", ApiConstants.GID_AUTH_KEY)
                                .method(original.method(), original.body());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();

        // Retrofit rejects a base URL whose path does not end in a slash, so one is appended to
        // GID_API_URL before building.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.GID_API_URL + "/")
                .client(okHttpClient)
                .addConverterFactory(mConverterFactory)
                .build();

        mGidService = retrofit.create(GidService.class);
    }

    /**
     * Serves the session, register, login, OTP, check-user and logout calls; its interceptor
     * attaches two headers to every request.
     */
    private void buildUnifiedLoginService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // Both header values are read from ApiConstants at request time, and
                        // addHeader appends rather than replaces any header of the same name
                        // already on the request.
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", ApiConstants.BASE_UNIFIED_URL_KEY)
                                .addHeader("clientid", ApiConstants.CLIENT_ID_UNIFIED)
                                .method(original.method(), original.body());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_UNIFIED_URL)
                .client(okHttpClient)
                .addConverterFactory(mConverterFactory)
                .build();

        mUnifiedLoginService = retrofit.create(UnifiedLoginService.class);
    }

    /**
     * Uses the same Authorization constant as the unified login client but no clientid header, and
     * points at HOME_API_URL, which getPage refreshes from preferences just before the first
     * build.
     */
    private void buildContentApiService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", ApiConstants.BASE_UNIFIED_URL_KEY)
                                .method(original.method(), original.body());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.HOME_API_URL)
                .client(okHttpClient)
                .addConverterFactory(mConverterFactory)
                .build();

        mContentApiService = retrofit.create(ContentApiService.class);
    }

    /**
     * Recharge, order, merchant and transaction calls all share this client; it adds no headers,
     * so each call that needs authentication passes its value as a service-method argument
     * instead.
     */
    private void buildUnifiedRechargeCategoryService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .method(original.method(), original.body());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.RECHARGE_CATEGORY_URL)
                .client(okHttpClient)
                .addConverterFactory(mConverterFactory)
                .build();

        mRechargeCategoryService = retrofit.create(RechargeCategoryService.class);
    }


    /**
     * Sends CONTENT_API_AUTH_KEY as Authorization on every review request; postRating is the only
     * caller of this service.
     */
    private void buildReviewService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Authorization", ApiConstants.CONTENT_API_AUTH_KEY)
                                .method(original.method(), original.body());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.REVIEWS_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(mConverterFactory)
                .build();

        mReviewService = retrofit.create(ReviewService.class);
    }

    //Home api

    public PageResponse getPage(Context context, String query, String city, String clientPlatform,
                                String clientVersion, String section, String offset, String limit, String mGid)
            throws IOException {
        // Both constants are overwritten on every call, but HOME_API_URL only matters on the first
        // call, when the content client is built; the key is read per request by the interceptor
        // and so always follows the latest stored value.
        ApiConstants.HOME_API_URL = PreferenceManager.getAppParam(context, PreferenceManager.URL_BANNER);
        ApiConstants.BASE_UNIFIED_URL_KEY = PreferenceManager.getAppParam(context, PreferenceManager.UNIFIEDURL_AUTH_KEY);
        if (mContentApiService == null) {
            buildContentApiService();
        }
        Call<PageResponse> call;
        Call<PageObject> pageObjectCall;
        // User id, user authentication and the page endpoint are re-read from preferences on each
        // call, so a changed login is picked up without rebuilding the client.
        String mULUserID = PreferenceManager.getAppParam(context, PreferenceManager.UL_USER_ID);
        String mUserAuthentication = PreferenceManager.getAppParam(context, PreferenceManager.UA);
        String searchUrl = PreferenceManager.getAppParam(context, PreferenceManager.URL_PAGE_API);
        // Starts as an empty object so the paginated branches have somewhere to put their single
        // page; the other branches replace it with the response body, which Retrofit leaves null
        // for a non-2xx reply.
        PageResponse pageResponse = new PageResponse();
        // query chooses between home and search endpoints and section chooses between a single
        // paginated section and a full page, giving four request paths.
        if (query == null) {
            if (section != null) {
                // Appends the section and a trailing slash with no separator before it, so the
                // stored endpoint must already end in a slash; for one ending in "page/" and
                // section "offers" the result ends in "page/offers/".
                searchUrl = searchUrl.concat(section + "/");
                pageObjectCall = mContentApiService.getHomeResponsePaginated(mULUserID, mUserAuthentication,
                        searchUrl, city, clientPlatform, clientVersion, offset, limit);
                // Wraps the one PageObject in the PageResponse; if the body is null the wrapper is
                // still returned, holding whatever setSingleObject does with null.
                pageResponse.setSingleObject(pageObjectCall.execute().body());
            } else {
                // Only this path forwards mGid; the paginated and search requests do not take it.
                call = mContentApiService.getHomeResponse(mULUserID, mUserAuthentication,
                        searchUrl, city, clientPlatform, clientVersion, offset, limit, mGid);
                pageResponse = call.execute().body();
            }

        } else {
            if (section != null) {
                searchUrl = searchUrl.concat(section + "/");
                // Same shape as the paginated home branch, with the query text added to the
                // request.
                pageObjectCall = mContentApiService.getSearchResponsePaginated(mULUserID, mUserAuthentication,
                        searchUrl, city, clientPlatform, clientVersion, query, offset, limit);
                pageResponse.setSingleObject(pageObjectCall.execute().body());
            } else {
                call = mContentApiService.getSearchResponse(mULUserID, mUserAuthentication,
                        searchUrl, city, clientPlatform, clientVersion, query, offset, limit);
                pageResponse = call.execute().body();
            }
        }
        return pageResponse;
    }

    /**
     * Builds the login client if needed, then signs the request: NetworkUtils turns the request
     * object into a JSON string and derives the HMAC header from that string, while Retrofit sends
     * the object itself through the Jackson converter. Returns the parsed body, or null when the
     * server answers with a non-2xx status.
     */
    public CreateSessionResponseDo getCreateSession(CreateSessionApiRequest createSessionApiRequest)
            throws IOException {
        if (mUnifiedLoginService == null) {
            buildUnifiedLoginService();
        }
        String requestBodyString = NetworkUtils.objectToJsonString(createSessionApiRequest);
        String hmacHeader = NetworkUtils.getHmacHeader(requestBodyString);
        Call<CreateSessionResponseDo> loginCall = mUnifiedLoginService.getCreateSession(hmacHeader,
                createSessionApiRequest);
        retrofit2.Response<CreateSessionResponseDo> response = loginCall.execute();
        return response.body();
    }

    //register user

    public RegisterLoginResponseDo getRegisterUser(RegisterRequest registerRequest)
            throws IOException {
        if (mUnifiedLoginService == null) {
            buildUnifiedLoginService();
        }
        // Same sign-then-execute sequence as getCreateSession, with the HMAC taken over the JSON
        // of the RegisterRequest.
        String requestBodyString = NetworkUtils.objectToJsonString(registerRequest);
        String hmacHeader = NetworkUtils.getHmacHeader(requestBodyString);
        Call<RegisterLoginResponseDo> loginCall = mUnifiedLoginService.registerUser(hmacHeader,
                registerRequest);
        retrofit2.Response<RegisterLoginResponseDo> response = loginCall.execute();
        return response.body();
    }

    //logIn user
    public RegisterLoginResponseDo logInUser(LoginRequest logInRequest)
            throws IOException {
        if (mUnifiedLoginService == null) {
            buildUnifiedLoginService();
        }
        // The HMAC here covers the JSON of the LoginRequest and travels with the loginUser call.
        String requestBodyString = NetworkUtils.objectToJsonString(logInRequest);
        String hmacHeader = NetworkUtils.getHmacHeader(requestBodyString);
        Call<RegisterLoginResponseDo> loginCall = mUnifiedLoginService.loginUser(hmacHeader,
                logInRequest);
        retrofit2.Response<RegisterLoginResponseDo> response = loginCall.execute();
        return response.body();
    }

    //verify otp
    public VerifyOtpResponseDo verifyOtp(VerifyOtpRequest verifyOtpRequest)
            throws IOException {
        if (mUnifiedLoginService == null) {
            buildUnifiedLoginService();
        }
        // The verify request is signed the same way before being sent, so any field that changes
        // its JSON changes the header too.
        String requestBodyString = NetworkUtils.objectToJsonString(verifyOtpRequest);
        String hmacHeader = NetworkUtils.getHmacHeader(requestBodyString);
        Call<VerifyOtpResponseDo> verifyOtpCall = mUnifiedLoginService.verifyOtp(hmacHeader,
                verifyOtpRequest);
        retrofit2.Response<VerifyOtpResponseDo> response = verifyOtpCall.execute();
        return response.body();
    }

    //check user
    public CheckUserResponse checkUser(CheckUserRequest checkUserRequest) throws IOException {
        if (mUnifiedLoginService == null) {
            buildUnifiedLoginService();
        }
        // Check-user follows the same signing pattern, producing a CheckUserResponse body or null.
        String requestBodyString = NetworkUtils.objectToJsonString(checkUserRequest);
        String hmacHeader = NetworkUtils.getHmacHeader(requestBodyString);
        Call<CheckUserResponse> checkUserCall = mUnifiedLoginService.checkUser(hmacHeader,
                checkUserRequest);
        retrofit2.Response<CheckUserResponse> response = checkUserCall.execute();
        return response.body();
    }

    //getLogOutUser
    public RegisterLoginResponseDo logOutUser(LogoutUserRequest logOutRequest)
            throws IOException {
        if (mUnifiedLoginService == null) {
            buildUnifiedLoginService();
        }
        // The logout call carries no request body, so its HMAC is computed over an empty string.
        String hmacHeader = NetworkUtils.getHmacHeader("");
        // The user authentication value is placed in the path as given, without URL encoding; for
        // "abc" the URL is BASE_UNIFIED_URL plus "user/ua/abc/logout", which relies on the base
        // URL ending in a slash. logOutRequest must not be null.
        String logout = ApiConstants.BASE_UNIFIED_URL + "user/ua/" + logOutRequest.getUserAuthentication()
                + "/logout";
        Call<RegisterLoginResponseDo> loginCallLogout = mUnifiedLoginService.getLogOutUserResponse(hmacHeader,
                logout);
        retrofit2.Response<RegisterLoginResponseDo> response = loginCallLogout.execute();
        return response.body();
    }


    //RECHARGE CATEGORY
    public CategoryResponseDo getCategory() throws IOException {
        // getCategory sends no arguments, so the result depends only on the service's base URL and
        // the shared interceptors.
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        Call<CategoryResponseDo> call = mRechargeCategoryService.getRechargeCategory();
        retrofit2.Response<CategoryResponseDo> response = call.execute();
        return response.body();
    }

    public OperatorResponseDo getOperators(String id) throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        OperatorResponseDo operatorResponse = new OperatorResponseDo();
        // The id is forwarded unchanged to getRechargeOperator, and the method returns the
        // response body, not the locally created object above.
        Call<OperatorResponseDo> call = mRechargeCategoryService.getRechargeOperator(id);
        retrofit2.Response<OperatorResponseDo> response = call.execute();
        return response.body();
    }

    public CreateOrderResponse createOrder(String url,
                                           boolean flagOfMerchantPayment,
                                           CreateOrderRequest createOrderRequest,
                                           String mUserAuthentication)
            throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        Call<CreateOrderResponse> call;
        // A non-null url wins over the flag and only selects the endpoint, its value is never
        // sent; url "x" with flag false calls merchantPaymentACCEPT, url null with flag true calls
        // merchantPayment, and null with false calls createOrder.
        if (url != null) {
            call = mRechargeCategoryService.merchantPaymentACCEPT(mUserAuthentication,
                    createOrderRequest);
        } else if (flagOfMerchantPayment) {
            call = mRechargeCategoryService.merchantPayment(mUserAuthentication, createOrderRequest);
        } else {
            call = mRechargeCategoryService.createOrder(mUserAuthentication, createOrderRequest);
        }
        retrofit2.Response<CreateOrderResponse> response = call.execute();
        return response.body();
    }

    public FetchDetailResponse fetchDetail(FetchDetailRequest recharge, String UA)
            throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        // UA is passed through as the first service argument alongside the request body, since
        // this client adds no authentication header itself.
        Call<FetchDetailResponse> call = mRechargeCategoryService.fetchDetail(UA, recharge);
        retrofit2.Response<FetchDetailResponse> response = call.execute();
        return response.body();
    }

    public CreateOrderResponse getRechargeStatus(RechargeStatusRequest rechargeStatusRequest)
            throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        String rechargeUrl;
        // A type of "PAYMENT" in any case, such as "payment", selects the store order endpoint; a
        // null or any other type falls back to the plain order endpoint, so order 42 gives
        // RECHARGE_CATEGORY_URL plus "order/42".
        if (rechargeStatusRequest.getType() != null &&
                rechargeStatusRequest.getType().equalsIgnoreCase("PAYMENT")) {
            rechargeUrl = ApiConstants.RECHARGE_CATEGORY_URL + "store/v1/getOrder/" +
                    rechargeStatusRequest.getOrderId();
        } else {
            rechargeUrl = ApiConstants.RECHARGE_CATEGORY_URL + "order/" +
                    rechargeStatusRequest.getOrderId();
        }
        // The unified token carried by the request, rather than a separate argument, is sent as
        // the authentication value.
        Call<CreateOrderResponse> call = mRechargeCategoryService.
                getRechargeStatus(rechargeStatusRequest.getUnifiedToken(), rechargeUrl);
        retrofit2.Response<CreateOrderResponse> response = call.execute();
        return response.body();
    }

    public FetchOperatorNameResponse getOperatorName(String phoneNumber)
            throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        // RECHARGE_CATEGORY_URL is read at call time, so getTransactionDetail's update of it
        // changes this URL even when the client was built earlier; the phone number is appended
        // without encoding.
        String rechargeUrl = ApiConstants.RECHARGE_CATEGORY_URL + "catalog/phone/" + phoneNumber;
        Call<FetchOperatorNameResponse> call = mRechargeCategoryService.getOperatorName(rechargeUrl);
        retrofit2.Response<FetchOperatorNameResponse> response = call.execute();
        return response.body();
    }

    public TransactionHistoryResponseDo getTransactionHistory(String mUserAuthentication)
            throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        // The history URL is composed from the current constant and passed with the caller's user
        // authentication.
        String transactionUrl = ApiConstants.RECHARGE_CATEGORY_URL + "transactionHistory";
        Call<TransactionHistoryResponseDo> call =
                mRechargeCategoryService.getTransactionHistory(mUserAuthentication, transactionUrl);
        retrofit2.Response<TransactionHistoryResponseDo> response = call.execute();
        return response.body();
    }

    //Recharge Rating
    public ReviewRequest postRating(ReviewRequest mReviewRecharge)
            throws IOException {
        // Builds the review client on first use and returns the response body parsed as a
        // ReviewRequest, or null on a non-2xx reply.
        if (mReviewService == null) {
            buildReviewService();
        }
        Call<ReviewRequest> call = mReviewService.postRateRechargeData(mReviewRecharge);
        retrofit2.Response<ReviewRequest> response = call.execute();
        return response.body();
    }

    //Gid call
    public DefaultGidResponse getGid(Context context, String latitude, String longitude)
            throws IOException {
        // Both values come from preferences on every call; the key is used per request by the GID
        // interceptor, while GID_API_URL only affects the base URL when the client is first built.
        ApiConstants.GID_AUTH_KEY = PreferenceManager.getAppParam(context,
                PreferenceManager.KEY_AREA_PINCODE);
        ApiConstants.GID_API_URL = PreferenceManager.getAppParam(context,
                PreferenceManager.URL_DEFAULT_LOCATION);
        if (mGidService == null) {
            buildGidApiService();
        }
        // The full request URL is rebuilt from the same preference rather than taken from the
        // Retrofit base URL, with longitude before latitude and count fixed at 1; for lat 12.5 and
        // lng 77.6 it ends in "/near?lng=77.6&lat=12.5&count=1". The coordinates are inserted
        // unencoded.
        String mGidAreaUrl = PreferenceManager.getAppParam(context,
                PreferenceManager.URL_DEFAULT_LOCATION) + "/near?lng=" + longitude + "&lat=" + latitude
                + "&count=1";
        Call<DefaultGidResponse> call = mGidService.getGid(mGidAreaUrl);
        retrofit2.Response<DefaultGidResponse> response = call.execute();
        return response.body();
    }

    //qrCode for getMerchantDetails
    public MerchantDetailResponse getMerchantDetail(String qrCode) throws IOException {
        // Merchant lookup by QR code goes through the recharge client, not the merchant-detail
        // client.
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        // URLEncoder applies form encoding, so a space becomes "+" and "&" becomes "%26", keeping
        // the whole QR text inside one query parameter; its UnsupportedEncodingException is an
        // IOException and so fits the declared throws clause.
        String merchantUrl = ApiConstants.RECHARGE_CATEGORY_URL + "qrCode/v1/get?qrCode="
                + URLEncoder.encode(qrCode, "UTF-8");
        Call<MerchantDetailResponse> call =
                mRechargeCategoryService.getMerchantDetails(merchantUrl);
        retrofit2.Response<MerchantDetailResponse> response = call.execute();
        return response.body();
    }

    //getMerchantDetailViaMobile
    public MerchantDetailsViaMobileResponse getMerchantDetailViaMobile(String mobileNumber,
                                                                       String mUserAuthentication)
            throws IOException {
        if (mMerchantDetailService == null) {
            buildMerchantDetailService();
        }
        // The mobile number is form-encoded the same way before being appended as the mobile query
        // parameter.
        String url = ApiConstants.MERCHANT_DETAIL_URL + "v1/merchant/searchMerchantByMobile?mobile=" +
                URLEncoder.encode(mobileNumber, "UTF-8");
        // xUserId comes from NetworkUtils.getClientName and is sent together with the caller's
        // user authentication.
        String xUserId = NetworkUtils.getClientName();
        Call<MerchantDetailsViaMobileResponse> call =
                mMerchantDetailService.getMerchantDetail(mUserAuthentication, xUserId, url);
        retrofit2.Response<MerchantDetailsViaMobileResponse> response = call.execute();
        return response.body();
    }

    //getPendingRequest
    public TransactionHistoryResponseDo getPendingRequest(String mUserAuthentication)
            throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        // Pending payments use the store path under the current recharge base and return the same
        // response type as transaction history.
        String transactionUrl = ApiConstants.RECHARGE_CATEGORY_URL + "store/v1/getPendingPayments";
        Call<TransactionHistoryResponseDo> call =
                mRechargeCategoryService.getPendingRequest(mUserAuthentication, transactionUrl);
        retrofit2.Response<TransactionHistoryResponseDo> response = call.execute();
        return response.body();
    }

    //rejectPendingRequest
    public CreateOrderResponse rejectPendingRequest(String mUserAuthentication,
                                                    CreateOrderRequest transactionRequest)
            throws IOException {
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        // Rejecting a pending request posts the given order request with the caller's user
        // authentication and returns the resulting order body.
        Call<CreateOrderResponse> call =
                mRechargeCategoryService.rejectPendingRequest(mUserAuthentication, transactionRequest);
        retrofit2.Response<CreateOrderResponse> response = call.execute();
        return response.body();
    }

    //getMerchantTransactionDetail
    public MerchantTransactionDetailResponse getTransactionDetail(Context context, String ticketId)
            throws IOException {
        // Overwrites the shared recharge base constant from the URL_OMS preference before the
        // client may be built; since every recharge method composes its URLs from this constant at
        // call time, all later calls use the new value too, while the client's own base URL stays
        // what it was at first build.
        ApiConstants.RECHARGE_CATEGORY_URL = PreferenceManager.getAppParam(context,
                PreferenceManager.URL_OMS);
        if (mRechargeCategoryService == null) {
            buildUnifiedRechargeCategoryService();
        }
        // ticketId is appended without encoding, so "T1" gives a URL ending in
        // "store/v1/getStateInfo/T1".
        String transactionUrl = ApiConstants.RECHARGE_CATEGORY_URL +
                "store/v1/getStateInfo/" + ticketId;
        Call<MerchantTransactionDetailResponse> call =
                mRechargeCategoryService.getTransactioDetail(transactionUrl);
        retrofit2.Response<MerchantTransactionDetailResponse> response = call.execute();
        return response.body();
    }

}
