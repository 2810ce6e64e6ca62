/*
 * Lets a merchant request a payment from a customer by mobile number and amount.
 * initializeControls wires the Request Payment button, which validates both fields, builds a
 * TransactionRequestDO and passes it to RequestHandler.putTransactionRequest with a callback,
 * after showing the host activity's loader. The callback outcomes hide that loader on the UI
 * thread and then open PaymentStatusActivity, show a toast, or show the logout dialog. The host
 * must be a CollectPaymentActivity, since every path casts getActivity() to it for showLoder and
 * hideLoder.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.CollectPaymentActivity;
import com.selrilio.pay.DataObjects.TransactionRequestDO;
import com.selrilio.pay.PaymentStatusActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

public class CollectPaymentFragment extends Fragment {
    EditText etAmount,etMobileNo;
    TextInputLayout tilAmount,tilMobileNo;
    public  Button ReqPayment;
    private Tracker mTracker;
    /**
     * Fetched in onCreateView whatever the connectivity, and used only to fire the Request Payment
     * event after a successful response.
     */
    private TrackerUtils trackerUtils;


    /**
     * Plain factory that returns a new fragment with no arguments, so no state is carried in.
     */
    public static CollectPaymentFragment getInstance(){
        CollectPaymentFragment objCollectPaymentFragment = new CollectPaymentFragment();
        return objCollectPaymentFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collect_payment,container,false);
        // The screen name goes to analytics only when a connection is available at view creation;
        // otherwise this screen view is not recorded.
        if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            TrackerUtils.getInstance(getContext()).setScreenNameInGA("Collect Payment Screen");
        }
        trackerUtils = TrackerUtils.getInstance(getActivity());
        initializeControls(rootView);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }


    public  void initializeControls(View rootView)
    {
        tilAmount= (TextInputLayout) rootView.findViewById(R.id.tilAmount);
        tilMobileNo= (TextInputLayout) rootView.findViewById(R.id.tilMobileNo);
        etMobileNo = (EditText) rootView.findViewById(R.id.etMobileNo);
        etAmount = (EditText) rootView.findViewById(R.id.etAmount);

        ReqPayment= (Button) rootView.findViewById(R.id.RequestPayment);
        ReqPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears errors from the previous attempt so only the current validation result is
                // shown.
                tilAmount.setErrorEnabled(false);
                tilMobileNo.setErrorEnabled(false);
               // val stays 0 for a blank or unparsable amount, which then fails the val >= 1 check
               // below; for example "abc" throws NumberFormatException, gives 0, and ends in the
               // amount error.
               Float val =0.f;
                if (!etAmount.getText().toString().trim().equals(""))
                {
                 try {
                 val = Float.valueOf(etAmount.getText().toString());
                 } catch (NumberFormatException e) {
                     val = 0.f;
                 }
                }

                // All three must hold: mobile non-empty, amount non-empty, and amount at least 1.
                // For example "0.5" parses to 0.5, fails val >= 1 and falls to the else branch.
                // These emptiness checks use the untrimmed text, so an amount made of spaces
                // passes them but val stays 0.
                if((!etMobileNo.getText().toString().equalsIgnoreCase(""))&&(!etAmount.getText().toString().equalsIgnoreCase(""))&& (val>=1)) {

                    TransactionRequestDO objTransactionRequestDO = new TransactionRequestDO();
                    // The mobile number is sent as username, and the amount goes as the raw typed
                    // text rather than the parsed float, so "10.50" is sent exactly as "10.50".
                    objTransactionRequestDO.username = etMobileNo.getText().toString();
                    objTransactionRequestDO.amount = etAmount.getText().toString();
                    // Every request uses the fixed currency INR and empty comments.
                    objTransactionRequestDO.currency = "INR";
                    objTransactionRequestDO.comments ="";
                    ((CollectPaymentActivity) getActivity()).showLoder("Processing...");
                    // The loader shown just above stays up until one of the callbacks below calls
                    // hideLoder.
                    RequestHandler.putTransactionRequest(objTransactionRequestDO, new NetworkingCallbackInterface() {
                        @Override
                        public void onSuccess(NetworkResponse response, boolean isFromCache) {
                            // The response can arrive after the fragment has been detached; with
                            // no activity there is nothing to update, so the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            byte[] dataByte = response.data;
                            final String dataResponse = new String(dataByte);
                            Log.e("JSONObject", "dataResponse:" + dataResponse);
                            try {
                                final JSONObject jsonObject = new JSONObject(dataResponse);

                                // optInt returns 0 when status is missing or not numeric, so only
                                // an explicit status of 1 counts as success; anything else shows
                                // the server's msg.
                                if (jsonObject.optInt("status") == 1) {
                                    // Read here so the Runnable below captures a final value.
                                    final int isUserRegistered = jsonObject.optInt("isUserRegistered");

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(trackerUtils != null)
                                                trackerUtils.FireEvent("Merchant Collect Payment Screen", "button click", "Request Payment");
                                            ((CollectPaymentActivity) getActivity()).hideLoder();
                                            // The fields are cleared before navigating, so the
                                            // form is empty when the user comes back.
                                            etMobileNo.setText("");
                                            etAmount.setText("");
                                            // Both branches mark the source as COLLECT_PAYMENT in
                                            // the static AppConstants and pass the raw response
                                            // under "PaymentStatus"; only STATUS differs, 1 for a
                                            // registered customer and 2 otherwise. A missing
                                            // isUserRegistered is read as 0 and takes the STATUS 2
                                            // path.
                                            if (isUserRegistered == 1) {
                                                AppConstants.PAYMENT_FROM = AppConstants.COLLECT_PAYMENT;
                                                AppConstants.STATUS = 1;
                                                Intent intent = new Intent(getActivity(),PaymentStatusActivity.class);
                                                intent.putExtra("PaymentStatus", dataResponse);
                                                startActivity(intent);
                                            } else {
                                                AppConstants.PAYMENT_FROM = AppConstants.COLLECT_PAYMENT;
                                                AppConstants.STATUS = 2;
                                                Intent intent = new Intent(getActivity(), PaymentStatusActivity.class);
                                                intent.putExtra("PaymentStatus", dataResponse);
                                                startActivity(intent);
                                            }

                                        }
                                    });

                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ((CollectPaymentActivity) getActivity()).hideLoder();
                                                // getString throws if msg is absent; the catch then
                                                // logs it, after the loader has already been hidden.
                                                Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                            } catch (Exception e) {
                                                Crittercism.logHandledException(e);
                                            }
                                        }
                                    });
                                }

                            } catch (final Exception e) {
                                // Reached when the body is not valid JSON or a step above throws;
                                // the error is logged before any message is attempted.
                                Crittercism.logHandledException(e);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ((CollectPaymentActivity) getActivity()).hideLoder();
                                            // Re-parses the same body. If parsing is what failed
                                            // above, it throws again and is only logged, but
                                            // hideLoder has already run, so the loader is still
                                            // dismissed.
                                            JSONObject jsonObject = new JSONObject(dataResponse);
                                            Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            Crittercism.logHandledException(e);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            try {
                                // Outcomes: with no error or no response body it ends in
                                // showTryAgain; a body with status 0 is checked for the
                                // session-expired message; any other status gets the generic retry
                                // toast.
                                if (error != null) {
                                    if (error.networkResponse != null) {
                                        byte[] dataByte = error.networkResponse.data;
                                        String dataResponse = new String(dataByte);
                                        // A body that is not JSON throws here and goes to the
                                        // outer catch, which logs it and falls back to
                                        // showTryAgain.
                                        JSONObject jsonObject = new JSONObject(dataResponse);
                                        int status = jsonObject.optInt("status");
                                        if (status == 0) {

                                            // Only this exact message, compared ignoring case,
                                            // counts as an expired session and opens the logout
                                            // dialog. optString gives an empty string when msg is
                                            // missing, which leads to the generic toast.
                                            if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((CollectPaymentActivity) getActivity()).hideLoder();
                                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(), getActivity(), "Merchant");
                                                        logoutDialog.show();
                                                    }
                                                });
                                            } else {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((CollectPaymentActivity) getActivity()).hideLoder();
                                                        Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        } else {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((CollectPaymentActivity) getActivity()).hideLoder();
                                                    Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    } else {
                                        showTryAgain();
                                    }
                                } else {
                                    showTryAgain();
                                }
                            } catch (Exception e) {
                                Crittercism.logHandledException(e);
                                showTryAgain();
                            }
                        }

                        @Override
                        public void onNetworkFailure(String requestTAG) {
                            // Called when the request could not go out over the network; it shows
                            // a connection message instead of the generic retry toast.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((CollectPaymentActivity) getActivity()).hideLoder();
                                    Toast.makeText(getActivity(), "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                }
                else
                {
                // Only one error is shown per click. An empty mobile number takes priority, and
                // every other failure, including an amount below 1 or one that cannot be parsed,
                // is reported on the amount field.
                if(etMobileNo.getText().toString().equalsIgnoreCase(""))
                {
                    tilMobileNo.setErrorEnabled(true);
                    tilMobileNo.setError("please fill the mobile number.");
                }

                else
                {
                    tilAmount.setErrorEnabled(true);
                    tilAmount.setError("please fill the amount.");
                }
                }
            }
        });
    }

    /**
     * Shared fallback for failures with no usable response body. It returns quietly if the
     * fragment is no longer attached; otherwise it hides the loader and shows the generic retry
     * toast on the UI thread.
     */
    private void showTryAgain() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CollectPaymentActivity) getActivity()).hideLoder();
                Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
            }
        });
    }

}
