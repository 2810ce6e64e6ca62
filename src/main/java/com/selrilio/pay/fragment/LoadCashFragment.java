/*
 * Collects a mobile number, an amount and a reason, checks them on the device, and sends a
 * load-cash request through RequestHandler.logCash, then reacts to the JSON reply. onCreateView
 * inflates the layout, binds the views in initializeControls and only then attaches the
 * error-hiding watchers in checkListeners, because the watchers need the fields that
 * initializeControls looks up. The request button calls the server only when checkEnteredDetails
 * returns true. When a reply parses, AppConstants.PAYMENT_FROM is set; on status 1
 * AppConstants.STATUS is also set and PaymentStatusActivity opens with a locally built transaction
 * record. A failure asking the user to log in again opens LogoutSessionDialog, and other errors
 * show a toast.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.LoadCashActivity;
import com.selrilio.pay.PaymentStatusActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.lib.core.utils.Validations;
import com.selrilio.pay.webaccess.RequestHandler;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

/**
 * Fields hold the views bound in initializeControls; the request callbacks read and clear them
 * later, so they must be bound before the button can be pressed.
 */
public class LoadCashFragment extends Fragment  {
    EditText etMobileNo, etAmount, etReason;
    LinearLayout amount_hl, amount_lh;
    LinearLayout date_RL;
    Button ApplyFilter;
    ImageView ivdateRL, ivRupeehl, ivRupeelh, ivdateRF;
    LinearLayout Date_RF;
    EditText etstartDate;
    EditText etendDate;
    ProgressBar loadCashProgress;
    String[] arr = new String[]{};
    RelativeLayout logLayout;
    TextView logTextView;
    TrackerUtils trackerUtils;
    private Tracker mTracker;


    /**
     * Builds a new fragment with no arguments on every call, so nothing is shared between
     * instances returned here.
     */
    public static LoadCashFragment getInstance() {
        LoadCashFragment objLoadCashFragment = new LoadCashFragment();
        return objLoadCashFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_load_cash, container, false);
        // The screen name is only reported to analytics when a network connection is available at
        // creation time.
        if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            TrackerUtils.getInstance(getContext()).setScreenNameInGA("Load Cash Screen");
        }
        initializeControls(rootView);
        checkListeners();
        // Keeps the soft keyboard closed when the screen first appears, even though the first
        // field could take focus.
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    /**
     * Set in onAttach only when the host activity implements showDialogInterface; otherwise it
     * stays null.
     */
    showDialogInterface listener;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface raises ClassCastException, which is caught
        // so attaching still succeeds.
        try {
            listener = (showDialogInterface) activity;
        } catch (ClassCastException e) {

        }
    }


    //validate all entered detail before request payment
    private boolean checkEnteredDetails() {
        // val stays 0 when the amount is empty or cannot be parsed. For example "abc" throws
        // NumberFormatException and becomes 0, which fails the val < 1 check with "Invalid
        // Amount"; "0.5" also fails, and "1" passes.
        float val = 0;
        boolean result = false;
        if (!etAmount.getText().toString().equals("")) {
            try {
                val = Float.valueOf(etAmount.getText().toString());
            } catch (NumberFormatException e) {
                val = 0;
            }
        }
        // Checks run in a fixed order and only the first failure is shown: the error layout
        // becomes visible, its text is set and focus moves to the failing field. An empty amount
        // reports "Incorrect Amount" before the numeric check is reached.
        if (!Validations.validateMobileNo(etMobileNo.getText().toString())) {
            logLayout.setVisibility(View.VISIBLE);
            etMobileNo.requestFocus();
            logTextView.setText("Incorrect Mobile Number");
        }
        else if (etAmount.getText().toString().equals("")) {
            logLayout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            logTextView.setText("Incorrect Amount");
        } else if (val < 1) {
            logLayout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            logTextView.setText("Invalid Amount");
        } else if (etReason.getText().toString().equals("")) {
            logLayout.setVisibility(View.VISIBLE);
            etReason.requestFocus();
            logTextView.setText("Incorrect Reason");
        } else {
            result = true;
        }

        return result;
    }

    //hide the error message as soon as any field is edited
    private void checkListeners() {
        etMobileNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etReason.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logLayout .setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    //initialize the controls on a view
    public void initializeControls(final View rootView) {
        etMobileNo = (EditText) rootView.findViewById(R.id.etMobileNo);
        etAmount = (EditText) rootView.findViewById(R.id.etAmount);
        etReason = (EditText) rootView.findViewById(R.id.etReason);
        logLayout = (RelativeLayout) rootView.findViewById(R.id.logCasherrorLayout);
        logTextView = (TextView) rootView.findViewById(R.id.logCasherrorText);
        loadCashProgress = (ProgressBar) rootView.findViewById(R.id.loadCash_progress_bar);

        // The button is final so the anonymous click listener below can reference it.
        final Button ReqPayment = (Button) rootView.findViewById(R.id.RequestPayment);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        final AutoCompleteTextView autoCompleteReason = (AutoCompleteTextView) rootView.findViewById(R.id.etReason);

        //validates the fields and sends the load cash request
        ReqPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless every field passes validation; a failure leaves the error
                // message showing and the progress bar hidden.
                if (checkEnteredDetails()) {
                    // Hides the keyboard using the root view's window token, so the result toast
                    // and status screen are not covered.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    if (trackerUtils != null){
                        trackerUtils.FireEvent("Merchant Log Cash Screen","Bundle Click","Request Payment");
                    }
                    // The progress bar shown here is hidden again in each callback branch below,
                    // apart from the early return when the fragment has no activity.
                    loadCashProgress.setVisibility(View.VISIBLE);
                    // The three field values are sent as raw strings, without trimming; the amount
                    // is sent as typed, not as the parsed float.
                    RequestHandler.logCash(etMobileNo.getText().toString(), etAmount.getText().toString(), etReason.getText().toString(), new NetworkingCallbackInterface() {
                        @Override
                        public void onSuccess(NetworkResponse response, boolean onCache) {
                            // getActivity returns null when the fragment has been detached before
                            // the reply arrives, so the callback stops without touching views or
                            // starting activities.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }

                            try {
                                // The response bytes are decoded with the platform default charset
                                // before being parsed as JSON.
                                byte[] data = response.data;
                                String dataResponse = new String(data);
                                Log.e("LogPayment", "dataResponse:" + dataResponse);
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                // optInt yields 0 when "status" is missing, but getString throws
                                // when "msg" is missing. That exception lands in the catch below
                                // and shows the server error toast instead of either result
                                // branch.
                                final int status = jsonObject.optInt("status");
                                final String message = jsonObject.getString("msg");
                                boolean isUserRegistered = jsonObject.optBoolean("isUserRegistered");
                                AppConstants.PAYMENT_FROM = AppConstants.LOADCASH;
                                // The record passed to PaymentStatusActivity is built locally
                                // rather than taken from the reply. It has status 1, a LOADED
                                // transaction, the current time, and the amount and mobile number
                                // read from the fields before the success branch clears them.
                                JSONObject requestStatus = new JSONObject();
                                requestStatus.put("status", 1);
                                JSONObject  transactionDetail = new JSONObject();
                                transactionDetail.put("id","");
                                transactionDetail.put("status","LOADED");
                                transactionDetail.put("statusDisplay","LOADED");
                                transactionDetail.put("time", CoreUtils.getCurrentTime());
                                transactionDetail.put("netAmount",etAmount.getText().toString());
                                transactionDetail.put("discountAmount","");
                                transactionDetail.put("username",etMobileNo.getText().toString());
                                requestStatus.put("transactionDetail",transactionDetail);
                                // This analytics event fires for every reply that parses, whether
                                // its status is 1 or not.
                                if (trackerUtils != null){
                                    trackerUtils.FireEvent("Merchant Log Cash Screen","API Merchant Log Cash Status",  "True");
                                }
                                // Status 1 means success: the fields are cleared and focus returns
                                // to the mobile number, so the next load can be entered right
                                // away. Any other value, including a missing status read as 0,
                                // takes the else branch.
                                if (status == 1) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            etMobileNo.setText("");
                                            etAmount.setText("");
                                            etReason.setText("");
                                            etMobileNo.requestFocus();
                                            loadCashProgress.setVisibility(View.GONE);
                                            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();

                                        }
                                    });
                                 // The shared STATUS becomes 1 for a registered user and 3
                                 // otherwise; it is set before PaymentStatusActivity starts,
                                 // because that screen receives only the JSON extra.
                                 if (isUserRegistered) {
                                     AppConstants.STATUS = 1;
                                 }
                                 else {
                                     AppConstants.STATUS = 3;

                                 }
                                 // The record travels as a JSON string under the "PaymentStatus"
                                 // extra.
                                 activity.startActivity(new Intent(activity, PaymentStatusActivity.class).putExtra("PaymentStatus", requestStatus.toString()));
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadCashProgress.setVisibility(View.GONE);
                                            Toast.makeText(activity, message,
                                                    Toast.LENGTH_LONG).show();

                                        }
                                    });
                                    ((LoadCashActivity)activity).showMessage(data);
                                }


                            } catch (Exception e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadCashProgress.setVisibility(View.GONE);
                                        Toast.makeText(activity, "Server error Please try again later",
                                                Toast.LENGTH_LONG).show();

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(VolleyError volleyError) {
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                if (volleyError != null && volleyError.networkResponse != null) {
                                    byte[] dataByte = volleyError.networkResponse.data;
                                    String dataResponse = new String(dataByte);
                                    final JSONObject jsonObject = new JSONObject(dataResponse);
                                    final int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadCashProgress.setVisibility(View.GONE);
                                                    // The dialog receives the activity twice plus the
                                                    // "Merchant" label.
                                                    LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(), getActivity(), "Merchant");
                                                    logoutDialog.show();
                                                }
                                            });

                                        } else {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadCashProgress.setVisibility(View.GONE);
                                                    Toast.makeText(getActivity(), "Please try again/later",
                                                            Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadCashProgress.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), "Please try again/later",
                                                        Toast.LENGTH_LONG).show();

                                            }
                                        });
                                    }
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadCashProgress.setVisibility(View.GONE);
                                            Toast.makeText(getActivity(), "Please try again/later",
                                                    Toast.LENGTH_LONG).show();

                                        }
                                    });
                                }


                            } catch (Exception e) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadCashProgress.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), "Please try again/later",
                                                Toast.LENGTH_LONG).show();

                                    }
                                });
                            }
                        }

                        @Override
                        public void onNetworkFailure(String InternetFailure) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((LoadCashActivity) getActivity()).hideLoder();
                                    loadCashProgress.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), "Your network connection seems to be down.",
                                            Toast.LENGTH_LONG).show();

                                }
                            });
                        }
                    });

                }
            }
        });
    }

    /**
     * Contract that a host activity can implement to receive an invoice detail string; onAttach
     * stores the host as listener when it does.
     */
    public interface showDialogInterface {
        void showDailog(String invoiceDetail);
    }
}
