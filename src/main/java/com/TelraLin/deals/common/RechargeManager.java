/*
 * Wraps the app's recharge network calls (operator lists, recharge validation, direct debit,
 * status checks, history, order creation, detail fetch and operator lookup) and turns each library
 * callback into a listener interface declared here, one per kind of call. Two request styles are
 * used: RequestHandlerForRecharge calls return raw response bytes, which are cleaned of line
 * breaks or escape characters and parsed with Jackson, while Requestor calls return typed objects
 * through BaseWebTask.Callbacks. A single instance holds the application context and the
 * RechargeData stored by setRechargeData. getRechargeValidateData reads that stored data both when
 * building the request and when handling the reply, so setRechargeData must run first. Failures
 * reach listeners mostly as user-facing message strings rather than exceptions.
 */
package com.TelraLin.deals.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.legacy.NetworkRechargeData;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.legacy.RequestHandlerForRecharge;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.FetchDetailRequest;
import com.selrilio.lib.network.model.recharge.FetchDetailResponse;
import com.selrilio.lib.network.model.recharge.FetchOperatorNameResponse;
import com.selrilio.lib.network.model.recharge.OperatorResponseDo;
import com.selrilio.lib.network.model.recharge.Operators;
import com.selrilio.lib.network.model.recharge.RechargeStatusRequest;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;
import com.selrilio.lib.network.tasks.Requestor;
import com.crittercism.app.Crittercism;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * All the network callbacks should be converted to listeners in RechargeManager
 * class. Each API call will have one kind of listener.
 */
public class RechargeManager {

    /**
     * Lazily created by getInstance and shared by every caller for the life of the process.
     */
    private static RechargeManager sInstance;
    /**
     * Null until setRechargeData runs; getRechargeValidateData dereferences it while building the
     * request and again in its response callback, so calling validation first throws a
     * NullPointerException.
     */
    private RechargeData mRechargeData;
    /**
     * Always an application context, because getInstance passes getApplicationContext(); it is
     * handed to every RequestHandlerForRecharge call.
     */
    private Context mContext;
    /**
     * Prefix for Crittercism breadcrumb text; the trailing space keeps it apart from the message
     * that follows.
     */
    private final String LOG_TAG = "RechargeManager ";

    /**
     * Each constant carries a lower-case service string, so DTH.getServiceName() gives "dth" and
     * MOBILE gives "mobile".
     */
    public enum RechargeType {
        PREPAID("prepaid"), POSTPAID("postpaid"), DTH("dth"), LANDLINE("landline"),
        GAS("gas"), ELECTRICITY("electricity"), INSURANCE("insurance"), MOBILE("mobile");

        String mName;

        RechargeType(String serviceName) {
            mName = serviceName;
        }

        public String getServiceName() {
            return mName;
        }
    }

    /**
     * Same name-to-string mapping as RechargeType, limited to the two mobile plan kinds.
     */
    public enum RechargeSubCategory {
        PREPAID("prepaid"), POSTPAID("postpaid");

        String mName;

        RechargeSubCategory(String serviceName) {
            mName = serviceName;
        }

        public String getServiceName() {
            return mName;
        }
    }

    /**
     * Outcome codes for input checks: ALL_GOOD means the check passed, and each other value names
     * the field or rule that failed.
     */
    public enum ValidationResultType {
        MOBILE_NOT_TEN, MOBILE_START_ZERO, OPERATOR_INVALID, LANDLINE_INVALID,
        DTH_ACCOUNT_EMPTY, AMOUNT_INVALID, ALL_GOOD, DATA_NULL, GAS_ACCOUNT_EMPTY,
        ELECTRICITY_ACCOUNT_EMPTY, INSURANCE_ACCOUNT_EMPTY, DOB_INVALID
    }

    /**
     * getOperatorList calls OnOperatorFetchFailure both when the task fails and when the server
     * answers with a status other than SUCCESS.
     */
    public interface OperatorDataListener {
        void OnOperatorFetchSuccess(ArrayList<Operators> operatorlist);

        void OnOperatorFetchFailure();
    }

    /**
     * For a normal recharge, success carries the parsed ValidateDO and a null RechargeDetailsDO.
     * For direct debit it carries a null ValidateDO and the parsed RechargeDetailsDO. Failure
     * passes a message and, only on a non-TXN validation reply, the ValidateDO.
     */
    public interface RechargeValidationDataListener {
        void OnRechargeValidateFetchSuccess(ValidateDO validateDOs, RechargeDetailsDO rechargeDetailsDO);

        void OnRechargeValidateFetchFailure(String errorCode, ValidateDO validateDOs);
    }

    /**
     * The failure message can be null when the error response from rechargeDirectDebit has no
     * body.
     */
    public interface RechargeDirectDebitListener {
        void OnRechargeDirectDebitFetchSuccess(RechargeDetailsDO rechargeDetailsDO);

        void OnRechargeDirectDebitFetchFailure(String errorCode);
    }

    /**
     * statusFailReason is filled only for RechargeStatus.DEFAULT, where it carries the raw state
     * string the server sent.
     */
    public interface RechargeStatusListener {
        void onStatusReceived(String amount, RechargeStatus status, String rechargeId, String statusFailReason);

        void onFailure(String errorMsg);
    }

    /**
     * onFailure may receive the raw error body from the server instead of a fixed message.
     */
    public interface RechargeHistoryListener {
        void onHistoryReceived(ArrayList<RechargeDetailsDO> rechargeDetailsDOs);

        void onFailure(String errorMsg);
    }

    /**
     * createOrder always passes null for the RechargeDetailsDO argument.
     */
    public interface CreateOrderListener {
        void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponses, RechargeDetailsDO rechargeDetailsDO);

        void OnCreateOrderFetchFailure(String errorCode);
    }

    public interface FetchDetailListener {
        void OnDetailFetchSuccess(FetchDetailResponse fetchDetailResponse);

        void OnDetailFetchFailure(String errorMsg);
    }

    /**
     * rechargeId carries the order id from the request, not from the response, and
     * statusFailReason is always null.
     */
    public interface RechargeStatusOmsListener {
        void OnRechargeStatusFetchSuccess(String amount, RechargeStatus status, String rechargeId, String statusFailReason);

        void OnRechargeStatusFetchFailure(String errorMsg);
    }

    public interface TransactionHistoryListener {
        void onHistoryReceived(TransactionHistoryResponseDo transactionHistoryResponseDo);

        void onFailure(String errorMsg);
    }

    public interface OperatorByNumber {
        void onOperatorReceived(FetchOperatorNameResponse fetchOperatorNameResponse);

        void onFailure(String errorMsg);
    }

    /**
     * DEFAULT marks a state or action that neither status call recognises.
     */
    public enum RechargeStatus {
        SUCCESS, FAILED, PENDING, DEFAULT
    }

    /**
     * The first call's context decides the instance; later calls ignore their argument. The first
     * call needs a non-null context, since getApplicationContext() is called on it.
     */
    public static RechargeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RechargeManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way to build the manager.
     */
    private RechargeManager(Context context) {
        this.mContext = context;
    }

    /**
     * Counts as success only when the response is non-null and its status equals "SUCCESS"
     * ignoring case, so "success" also passes and a null response is reported as failure.
     */
    public void getOperatorList(String rechargeType, final OperatorDataListener operatorDataListener) {
        Requestor.getOperatorList(rechargeType, new BaseWebTask.Callbacks<OperatorResponseDo>() {

            @Override
            public void onBeforeTask(String serviceName) {

            }

            @Override
            public void onTaskSuccess(OperatorResponseDo operatorResponses, String serviceName, String url) {
                if (operatorResponses != null && "SUCCESS".equalsIgnoreCase(operatorResponses.getStatus())) {
                    operatorDataListener.OnOperatorFetchSuccess(operatorResponses.getOperatorList());
                } else {
                    operatorDataListener.OnOperatorFetchFailure();
                }
            }

            @Override
            public void onTaskFailed(Exception e, String serviceName, String url) {
                operatorDataListener.OnOperatorFetchFailure();
            }
        });
    }

    public void setRechargeData(Double maxAmount, String rechargeType, String mobileNumber, String operatorKey, String amount,
                                boolean directDebit, String dateOfBirth) {
        // A fresh RechargeData replaces the old one on each call, so no field from an earlier
        // recharge carries over.
        mRechargeData = new RechargeData();
        mRechargeData.rechargeType = rechargeType;
        mRechargeData.rechargeNumber = mobileNumber;
        mRechargeData.operatorKey = operatorKey;
        mRechargeData.rechargeAmount = amount;
        mRechargeData.directDebit = directDebit;
        mRechargeData.dateOfBirth = dateOfBirth;
        mRechargeData.maxAmount = maxAmount;
    }

    public ValidationResultType validateData(String mRechargeType) {
        return ValidationResultType.ALL_GOOD;
    }

    // Returns true when the entered amount exceeds the allowed maximum.
    public boolean checkAmount(String mRechargeAmount, Double valid_amount) {

        // An empty amount counts as 0. A non-numeric string throws NumberFormatException, and a
        // null maximum throws when it is unboxed for the comparison. Example: "150" against 100.0
        // gives true, "100" against 100.0 gives false because equality is allowed, and "" against
        // 100.0 gives false.
        double entered_amt = 0;
        if (!(mRechargeAmount.toString().equalsIgnoreCase("")))
            entered_amt = Double.valueOf(mRechargeAmount.toString());

        if (entered_amt <= valid_amount)
            return false;
        else
            return true;

    }

    /**
     * Copies the stored recharge fields into the library's NetworkRechargeData, the form
     * RequestHandlerForRecharge sends; setRechargeData must have been called first.
     */
    public void getRechargeValidateData(final RechargeValidationDataListener rechargeValidationDataListener) {
        NetworkRechargeData rechargeData = new NetworkRechargeData();
        rechargeData.dateOfBirth = mRechargeData.dateOfBirth;
        rechargeData.directDebit = mRechargeData.directDebit;
        rechargeData.operatorKey = mRechargeData.operatorKey;
        rechargeData.operatorName = mRechargeData.operatorName;
        rechargeData.rechargeAmount = mRechargeData.rechargeAmount;
        rechargeData.rechargeNumber = mRechargeData.rechargeNumber;

        RequestHandlerForRecharge.rehargeDataValidate(mContext, rechargeData,
                new NetworkingCallbackInterface() {

                    @Override
                    public void onSuccess(NetworkResponse response, boolean b) {
                        Crittercism.leaveBreadcrumb(LOG_TAG + "Recharge onSuccess");
                        byte[] dataByte = response.data;
                        // Raw CR and LF characters are removed before parsing, so a body split
                        // across lines reaches Jackson and JSONObject as one line.
                        String dataResponse = new String(dataByte).replaceAll("\n", "").replaceAll("\r", "");
                        ValidateDO dataResponsePojo = null;
                        RechargeDetailsDO rechargeDetailsDO = null;
                        try {
                            // The directDebit flag is read from mRechargeData when the reply
                            // arrives, not when the request was sent, so a setRechargeData call in
                            // between changes which parser handles the reply.
                            if (!mRechargeData.directDebit) {
                                ObjectMapper mapper = new ObjectMapper();
                                // The body must map to ValidateDO. An errorCode of "TXN", in any
                                // case, means validation passed; any other code goes to failure
                                // with errorDesc. A missing errorCode throws inside the try and
                                // ends in the generic message below.
                                dataResponsePojo = mapper.<ValidateDO>readValue(dataResponse, new TypeReference<ValidateDO>() {
                                });

                                if (dataResponsePojo.getErrorCode().equalsIgnoreCase("TXN")) {
                                    Crittercism.leaveBreadcrumb(LOG_TAG + "Recharge validation success");
                                    rechargeValidationDataListener.OnRechargeValidateFetchSuccess(dataResponsePojo, rechargeDetailsDO);
                                } else {
                                    Crittercism.leaveBreadcrumb(LOG_TAG + "Recharge validation failed with" + dataResponsePojo.getErrorDesc());
                                    rechargeValidationDataListener.OnRechargeValidateFetchFailure(dataResponsePojo.getErrorDesc(), dataResponsePojo);
                                }
                            } else {

                                // The direct-debit reply is told apart by its keys. If it has both
                                // errorcode and errordesc it is a failure with that description,
                                // e.g. {"errorcode":"E1","errordesc":"Invalid"} gives "Invalid".
                                // If it has both account and amount it is parsed as recharge
                                // details. Any other shape gets a fixed failure message.
                                JSONObject jObj = new JSONObject(dataResponse);
                                if (jObj.has("errorcode") && jObj.has("errordesc")) {
                                    rechargeValidationDataListener.OnRechargeValidateFetchFailure(jObj.getString("errordesc"), null);
                                } else if (jObj.has("account") && jObj.has("amount")) {
                                    ObjectMapper mapper = new ObjectMapper();
                                    rechargeDetailsDO = mapper.<RechargeDetailsDO>readValue(dataResponse, RechargeDetailsDO.class);
                                    // dataResponsePojo is still null on this path, which matches
                                    // the listener's direct-debit success contract.
                                    rechargeValidationDataListener.OnRechargeValidateFetchSuccess(dataResponsePojo, rechargeDetailsDO);
                                } else {
                                    rechargeValidationDataListener.OnRechargeValidateFetchFailure("Failed to initiate payment", null);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception, including JSON parse errors and a missing errorCode,
                            // is reported with the same fixed text and recorded with Crittercism.
                            rechargeValidationDataListener.OnRechargeValidateFetchFailure("Failed to initiate payment", null);
                            Crittercism.logHandledException(e);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
                        Crittercism.leaveBreadcrumb(LOG_TAG + "recharge validation onFailure");
                        if (volleyError != null && volleyError.networkResponse != null) {
                            byte[] dataByte = volleyError.networkResponse.data;
                            String dataResponse = new String(dataByte);
                        }
                        // The listener always gets this fixed message, whatever the error body
                        // says.
                        rechargeValidationDataListener.OnRechargeValidateFetchFailure("Something went wrong. Try again later", null);
                    }

                    @Override
                    public void onNetworkFailure(String s) {
                        // The library's own network-failure string s is not passed on; a fixed
                        // message is used instead.
                        rechargeValidationDataListener.OnRechargeValidateFetchFailure("Your network connection seems to be down.", null);
                    }
                });

    }

    /**
     * Queries the legacy status endpoint by transaction id and maps the returned recharge state
     * onto RechargeStatus.
     */
    public void getRechargeStatus(String transactionId, final RechargeStatusListener rechargeStatusListener) {
        RequestHandlerForRecharge.getRechargeStatus(mContext, transactionId, new NetworkingCallbackInterface() {

            @Override
            public void onSuccess(NetworkResponse networkResponse, boolean b) {

                byte[] dataByte = networkResponse.data;
                String dataResponse = new String(dataByte);

                try {
                    if (dataResponse != null) {
                        // The regex removes literal backslash-r-backslash-n and backslash-n text
                        // (escaped line breaks, not real ones) and then every remaining backslash.
                        // This unescapes a body such as {\"amount\":\"10\"} into {"amount":"10"},
                        // which Jackson can parse.
                        dataResponse = dataResponse.replaceAll("(\\\\r\\\\n|\\\\n)", "")
                                .replaceAll("\\\\", "");
                    }
                    ObjectMapper mapper = new ObjectMapper();
                    RechargeDetailsDO rechargeDetailsDo = mapper.<RechargeDetailsDO>readValue(
                            dataResponse, RechargeDetailsDO.class);
                    // Runs before the null check below, so a null parse result throws here and
                    // reaches the catch block instead.
                    Crittercism.leaveBreadcrumb(LOG_TAG + "Recharge status on success " + rechargeDetailsDo.getRechargeState());

                    if (rechargeDetailsDo != null) {
                        // Matching ignores case. "success" maps to SUCCESS, "failure" to FAILED,
                        // and both "init" and "pending" to PENDING. Any other non-empty state,
                        // such as "Refunded", gives DEFAULT with the raw state as the reason. A
                        // null or empty state goes to onFailure.
                        if (rechargeDetailsDo.getRechargeState() != null
                                && !rechargeDetailsDo.getRechargeState().equals("")) {
                            if (rechargeDetailsDo.getRechargeState().equalsIgnoreCase("success")) {
                                rechargeStatusListener.onStatusReceived(rechargeDetailsDo.getAmount(), RechargeStatus.SUCCESS, rechargeDetailsDo.getRechargeId(), null);
                            } else if (rechargeDetailsDo.getRechargeState().equalsIgnoreCase("failure")) {
                                rechargeStatusListener.onStatusReceived(rechargeDetailsDo.getAmount(), RechargeStatus.FAILED, rechargeDetailsDo.getRechargeId(), null);
                            } else if (rechargeDetailsDo.getRechargeState().equalsIgnoreCase("init")) {
                                rechargeStatusListener.onStatusReceived(rechargeDetailsDo.getAmount(), RechargeStatus.PENDING, rechargeDetailsDo.getRechargeId(), null);
                            } else if (rechargeDetailsDo.getRechargeState().equalsIgnoreCase("pending")) {
                                rechargeStatusListener.onStatusReceived(rechargeDetailsDo.getAmount(), RechargeStatus.PENDING, rechargeDetailsDo.getRechargeId(), null);
                            } else {
                                rechargeStatusListener.onStatusReceived(rechargeDetailsDo.getAmount(), RechargeStatus.DEFAULT, rechargeDetailsDo.getRechargeId(), rechargeDetailsDo.getRechargeState());
                            }
                        } else {
                            rechargeStatusListener.onFailure("Something went wrong. Try again later");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crittercism.logHandledException(e);
                    // Parse and mapping errors pass the exception's own message, which can be
                    // null, rather than a fixed text.
                    rechargeStatusListener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                Crittercism.leaveBreadcrumb(LOG_TAG + "Recharge status onFailure");
                if (volleyError != null && volleyError.networkResponse != null) {
                    byte[] dataByte = volleyError.networkResponse.data;
                    String dataResponse = new String(dataByte);
                    // The error body is only written to the debug log; the listener still gets the
                    // fixed message.
                    Log.d("Error", dataResponse);
                }
                rechargeStatusListener.onFailure("Something went wrong. Try again later");
            }

            @Override
            public void onNetworkFailure(String s) {
                Crittercism.leaveBreadcrumb(LOG_TAG + "Recharge state onNetworkFailure" + s);
                rechargeStatusListener.onFailure("Your network connection seems to be down.");
            }
        });

    }

    /**
     * Expects the body to be a top-level JSON array of recharge records after line breaks are
     * removed.
     */
    public void getRechargeHistory(String userId, final RechargeHistoryListener rechargeStatusListener) {
        RequestHandlerForRecharge.getRechargeHistory(mContext, userId, new NetworkingCallbackInterface() {

            @Override
            public void onSuccess(NetworkResponse networkResponse, boolean b) {

                byte[] dataByte = networkResponse.data;
                String dataResponse = new String(dataByte).replaceAll("\n", "").replaceAll("\r", "");
                ArrayList<RechargeDetailsDO> rechargeDetailsDo = null;
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    rechargeDetailsDo = mapper.<ArrayList<RechargeDetailsDO>>readValue(
                            dataResponse, new TypeReference<ArrayList<RechargeDetailsDO>>() {
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                    rechargeStatusListener.onFailure("Error to fetch history.");
                    return;
                }
                rechargeStatusListener.onHistoryReceived(rechargeDetailsDo);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                String dataResponse = null;
                if (volleyError != null && volleyError.networkResponse != null) {
                    byte[] dataByte = volleyError.networkResponse.data;
                    dataResponse = new String(dataByte);
                }
                // When the error response has a body, that raw body becomes the failure message;
                // otherwise a fixed text is used.
                if (dataResponse != null) {
                    rechargeStatusListener.onFailure(dataResponse);
                } else {
                    rechargeStatusListener.onFailure("Error to fetch history.");
                }
            }

            @Override
            public void onNetworkFailure(String s) {
                rechargeStatusListener.onFailure("Your network connection seems to be down.");
            }
        });

    }

    public boolean initRecharge() {
        return false;
    }

    private ValidationResultType isMobileValid(String mobileNumber) {
        ValidationResultType resultType = ValidationResultType.ALL_GOOD;
        if (mobileNumber != null && !mobileNumber.isEmpty() && mobileNumber.length() == 10) {
            if (mobileNumber.startsWith("0")) {
                resultType = ValidationResultType.MOBILE_START_ZERO;
            }
        } else {
            resultType = ValidationResultType.MOBILE_NOT_TEN;
        }
        return resultType;
    }

    private ValidationResultType isLandlineValid(String landlineNumber) {
        ValidationResultType resultType = ValidationResultType.ALL_GOOD;
        if (!(landlineNumber != null && !landlineNumber.isEmpty())) {
            resultType = ValidationResultType.LANDLINE_INVALID;
        }
        return resultType;
    }

    private ValidationResultType isOperatorValid(String rechargeType, String operatorKey) {
        ValidationResultType resultType = ValidationResultType.ALL_GOOD;
        if (operatorKey == null || operatorKey.isEmpty() || operatorKey.equalsIgnoreCase("Operator") || operatorKey.equalsIgnoreCase("Electricity Board") || operatorKey.equalsIgnoreCase("Insurer")) {
            resultType = ValidationResultType.OPERATOR_INVALID;
        }
        return resultType;
    }

    public String getPromoMessage() {
        return null;
    }

    //    Recharge with Direct Debit API call.
    public void rechargeDirectDebit(String url, final RechargeDirectDebitListener rechargeDirectDebitListener) {
        // Sends the direct-debit request to the given URL through the legacy handler and expects
        // recharge details back.
        RequestHandlerForRecharge.rechargeDirectDebit(mContext, url, new NetworkingCallbackInterface() {

            @Override
            public void onSuccess(NetworkResponse response, boolean isCache) {
                Crittercism.leaveBreadcrumb(LOG_TAG + "Recharge onSuccess");
                byte[] dataByte = response.data;
                String dataResponse = new String(dataByte);
                // Applies both clean-ups used elsewhere here: real CR and LF characters first,
                // then escaped line-break text, then every remaining backslash, so an escaped JSON
                // body becomes parseable.
                if (dataResponse != null)
                    dataResponse = dataResponse.replaceAll("\n", "").replaceAll("\r", "")
                            .replaceAll("(\\\\r\\\\n|\\\\n)", "").replaceAll("\\\\", "");
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    RechargeDetailsDO rechargeDetailsDO = mapper.<RechargeDetailsDO>readValue(dataResponse, RechargeDetailsDO.class);
                    rechargeDirectDebitListener.OnRechargeDirectDebitFetchSuccess(rechargeDetailsDO);

                } catch (Exception e) {
                    // Any parse or mapping error is reported with the same fixed text the
                    // validation call uses.
                    rechargeDirectDebitListener.OnRechargeDirectDebitFetchFailure("Failed to initiate payment");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                Crittercism.leaveBreadcrumb(LOG_TAG + "recharge validation onFailure");
                String dataResponse = null;
                if (volleyError != null && volleyError.networkResponse != null) {
                    byte[] dataByte = volleyError.networkResponse.data;
                    dataResponse = new String(dataByte);
                }
                // dataResponse is null when the error has no network response, so the listener may
                // receive null as the message.
                rechargeDirectDebitListener.OnRechargeDirectDebitFetchFailure(dataResponse);
            }

            @Override
            public void onNetworkFailure(String s) {
                rechargeDirectDebitListener.OnRechargeDirectDebitFetchFailure("Your network connection seems to be down.");
            }
        });
    }

    /**
     * Forwards the request to Requestor.createOrder with null as the first argument. A null
     * response calls neither listener method, so the caller gets no callback in that case.
     */
    public void createOrder(boolean isValidateAmount, CreateOrderRequest mRequest, String uniqueKey, final CreateOrderListener createOrderListener) {
        Requestor.createOrder(null, isValidateAmount, mRequest, uniqueKey, new BaseWebTask.Callbacks<CreateOrderResponse>() {

            @Override
            public void onBeforeTask(String serviceName) {

            }

            @Override
            public void onTaskSuccess(CreateOrderResponse createOrderResponses, String serviceName, String url) {

                RechargeDetailsDO rechargeDetailsDO = null;
                if (createOrderResponses != null) {
                    createOrderListener.OnCreateOrderFetchSuccess(createOrderResponses, rechargeDetailsDO);
                }
            }

            @Override
            public void onTaskFailed(Exception e, String serviceName, String url) {
                createOrderListener.OnCreateOrderFetchFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Passes the response straight through with no status or null check; only a task failure
     * becomes an error message.
     */
    public void fetchDetail(FetchDetailRequest detailRequest, String uniqueKey, final FetchDetailListener detailListener) {
        Requestor.fetchDetail(detailRequest, uniqueKey, new BaseWebTask.Callbacks<FetchDetailResponse>() {

            @Override
            public void onBeforeTask(String serviceName) {

            }

            @Override
            public void onTaskSuccess(FetchDetailResponse fetchDetailResponse, String serviceName, String url) {
                detailListener.OnDetailFetchSuccess(fetchDetailResponse);
            }

            @Override
            public void onTaskFailed(Exception e, String serviceName, String url) {
                detailListener.OnDetailFetchFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Checks order status through the typed Requestor call, whose reply shares CreateOrderResponse
     * with order creation. It decides the outcome from the next action and the payload's order
     * status.
     */
    public void getRechargeStatus(final RechargeStatusRequest rechargeStatusRequest, final RechargeStatusOmsListener rechargeStatusOmsListener) {
        Requestor.getRechargeStatus(rechargeStatusRequest, new BaseWebTask.Callbacks<CreateOrderResponse>() {

            @Override
            public void onBeforeTask(String serviceName) {

            }

            @Override
            public void onTaskSuccess(CreateOrderResponse createOrderResponse, String serviceName, String url) {

                // A null response, or one without a next action, is a failure. Past this check the
                // payload is read for every branch to supply the amount.
                if (createOrderResponse != null
                        && createOrderResponse.getNextActionResponse() != null) {

                    // Order of tests matters. Action "complete" with order status "success" gives
                    // SUCCESS, and "complete" with "failed" gives FAILED. Action "statuscheck"
                    // gives PENDING. Anything else gives DEFAULT, including "complete" with a
                    // status such as "pending".
                    if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("complete") && createOrderResponse.getPayLoadResponse().getOrderStatus().equalsIgnoreCase("success"))

                    {
                        // Prefixing "" turns the payload amount into text of whatever form its
                        // type prints, and the order id is taken from the request that was sent.
                        rechargeStatusOmsListener.OnRechargeStatusFetchSuccess("" + createOrderResponse.getPayLoadResponse().getAmount(), RechargeStatus.SUCCESS, rechargeStatusRequest.getOrderId(), null);
                    } else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("complete") && createOrderResponse.getPayLoadResponse().getOrderStatus().equalsIgnoreCase("failed")) {
                        rechargeStatusOmsListener.OnRechargeStatusFetchSuccess("" + createOrderResponse.getPayLoadResponse().getAmount(), RechargeStatus.FAILED, rechargeStatusRequest.getOrderId(), null);
                    } else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("statuscheck")) {
                        rechargeStatusOmsListener.OnRechargeStatusFetchSuccess("" + createOrderResponse.getPayLoadResponse().getAmount(), RechargeStatus.PENDING, rechargeStatusRequest.getOrderId(), null);
                    } else {
                        rechargeStatusOmsListener.OnRechargeStatusFetchSuccess("" + createOrderResponse.getPayLoadResponse().getAmount(), RechargeStatus.DEFAULT, rechargeStatusRequest.getOrderId(), null);
                    }
                } else {
                    rechargeStatusOmsListener.OnRechargeStatusFetchFailure("Something went wrong. Please try again");
                }
            }

            @Override
            public void onTaskFailed(Exception e, String serviceName, String url) {
                rechargeStatusOmsListener.OnRechargeStatusFetchFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Hands the history response to the listener unchanged; only a task failure becomes a fixed
     * error message.
     */
    public void getTransactionHistory(String uniqueKey, final TransactionHistoryListener transactionHistoryListener) {
        Requestor.getTransactionHistory(uniqueKey, new BaseWebTask.Callbacks<TransactionHistoryResponseDo>() {

            @Override
            public void onBeforeTask(String serviceName) {

            }

            @Override
            public void onTaskSuccess(TransactionHistoryResponseDo transactionHistoryResponseDo, String serviceName, String url) {
                transactionHistoryListener.onHistoryReceived(transactionHistoryResponseDo);
            }

            @Override
            public void onTaskFailed(Exception e, String serviceName, String url) {
                transactionHistoryListener.onFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Looks up the operator for a phone number and passes the typed response through without
     * checking its contents.
     */
    public void fetchOperatorName(String phoneNumber, final OperatorByNumber operatorByNumber) {
        Requestor.getOperatorName(phoneNumber, new BaseWebTask.Callbacks<FetchOperatorNameResponse>() {

            @Override
            public void onBeforeTask(String serviceName) {

            }

            @Override
            public void onTaskSuccess(FetchOperatorNameResponse fetchOperatorNameResponse, String serviceName, String url) {
                operatorByNumber.onOperatorReceived(fetchOperatorNameResponse);
            }

            @Override
            public void onTaskFailed(Exception e, String serviceName, String url) {
                operatorByNumber.onFailure("Something went wrong. Please try again");
            }
        });
    }
}
