/*
 * Singleton that forwards order and transaction calls to Requestor and turns its BaseWebTask
 * callbacks into small listener interfaces. Each method passes its arguments through and ignores
 * onBeforeTask. On success it hands the response to the listener; any failure becomes one fixed
 * message, and the exception and server message are dropped. The instance holds the application
 * context from the first getInstance call.
 */
package com.selrilio.pay.lib.core.manager;

import android.content.Context;

import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.detail.MerchantTransactionDetailResponse;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;
import com.selrilio.lib.network.tasks.Requestor;

public class OmsManager {

    private static OmsManager sInstance;
    /**
     * Application context captured at creation; getTransactionDetail uses its own context argument
     * instead.
     */
    private Context mContext;
    private final String LOG_TAG = "OmsManager ";

    private OmsManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance lazily from the application context, so it keeps no activity alive;
     * later calls ignore their argument.
     */
    public static OmsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OmsManager(context.getApplicationContext());
        }
        return sInstance;
    }


    /**
     * flagOfMerchantPayment and ua pass straight to Requestor.createOrder. A success with a null
     * response calls neither listener method, so the caller gets no callback in that case.
     */
    public void createOrder(String url, boolean flagOfMerchantPayment, CreateOrderRequest createOrderRequest, String ua, final CreateOrderListener createOrderListener) {
        Requestor.createOrder(url, flagOfMerchantPayment, createOrderRequest, ua, new BaseWebTask.Callbacks<CreateOrderResponse>() {
            @Override
            public void onBeforeTask(String tag) {

            }

            @Override
            public void onTaskSuccess(CreateOrderResponse createOrderResponse, String taskName, String message) {
                if (createOrderResponse != null) {
                    createOrderListener.OnCreateOrderFetchSuccess(createOrderResponse);
                }
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                createOrderListener.OnCreateOrderFetchFailure("Something went wrong. Please try again");
            }
        });

    }

    /**
     * Unlike createOrder, this passes the response on without a null check.
     */
    public void getTransactionHistory(String ua, final TransactionHistoryListener transactionHistoryListener) {
        Requestor.getTransactionHistory(ua, new BaseWebTask.Callbacks<TransactionHistoryResponseDo>() {
            @Override
            public void onBeforeTask(String tag) {

            }

            @Override
            public void onTaskSuccess(TransactionHistoryResponseDo transactionHistoryResponseDo, String taskName, String message) {
                transactionHistoryListener.onHistoryReceived(transactionHistoryResponseDo);
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                transactionHistoryListener.onFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Fetches pending requests through the same listener and response type as the history call.
     */
    public void getPendingTrnasaction(String ua, final TransactionHistoryListener transactionHistoryListener){

        Requestor.getPendingRequests(ua, new BaseWebTask.Callbacks<TransactionHistoryResponseDo>() {
            @Override
            public void onBeforeTask(String tag) {

            }

            @Override
            public void onTaskSuccess(TransactionHistoryResponseDo transactionHistoryResponseDo, String taskName, String message) {
                transactionHistoryListener.onHistoryReceived(transactionHistoryResponseDo);
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                transactionHistoryListener.onFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Sends the CreateOrderRequest to reject a pending request; the result arrives as a
     * CreateOrderResponse.
     */
    public void rejectPending(String ua, CreateOrderRequest createOrderRequest, final RejectPendingRequestListener rejectPendingRequestListener){
        Requestor.rejectPendingRequest(ua, createOrderRequest, new BaseWebTask.Callbacks<CreateOrderResponse>() {
            @Override
            public void onBeforeTask(String tag) {

            }

            @Override
            public void onTaskSuccess(CreateOrderResponse createOrderResponse, String taskName, String message) {
                rejectPendingRequestListener.onResponse(createOrderResponse);
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                rejectPendingRequestListener.onFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Uses the caller's context rather than the stored one, and forwards the response without a
     * null check.
     */
    public void getTransactionDetail(Context context, String requestId, final FetchTransactionDetailListener fetchTransactionDetailListener){
        Requestor.getTransactionDetail(context,requestId, new BaseWebTask.Callbacks<MerchantTransactionDetailResponse>() {
            @Override
            public void onBeforeTask(String tag) {

            }

            @Override
            public void onTaskSuccess(MerchantTransactionDetailResponse merchantTransactionDetailResponse, String taskName, String message) {
                fetchTransactionDetailListener.onResponse(merchantTransactionDetailResponse);
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                fetchTransactionDetailListener.onFailure("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Callback pair for createOrder, whose failure string is always the fixed message.
     */
    public interface CreateOrderListener {
        void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse);

        void OnCreateOrderFetchFailure(String error);
    }

    /**
     * Callback pair for rejectPending.
     */
    public interface RejectPendingRequestListener{
        void onResponse(CreateOrderResponse rejectPendingRequest);
        void onFailure(String error);
    }

    /**
     * Shared by getTransactionHistory and getPendingTrnasaction, since both deliver a
     * TransactionHistoryResponseDo.
     */
    public interface TransactionHistoryListener {
        void onHistoryReceived(TransactionHistoryResponseDo transactionHistoryResponseDo);

        void onFailure(String error);
    }

    /**
     * Callback pair for getTransactionDetail.
     */
    public interface FetchTransactionDetailListener{
        void onResponse(MerchantTransactionDetailResponse merchantTransactionDetailResponse);

        void onFailure(String error);
    }

}
