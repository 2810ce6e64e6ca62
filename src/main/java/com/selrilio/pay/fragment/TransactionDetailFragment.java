/*
 * Shows one merchant transaction's details, read from a JSON response held by the host
 * TransactionDetailActivity, and lets the merchant rate, cancel or send a reminder for it.
 * onCreateView binds the views and then calls initializeControls. That method parses the
 * activity's dataResponse and fills the amount, id, time, status and user fields. It also sets
 * which of the rating row, rate button, cancel and remind controls are visible for the transaction
 * status. The rating bar's listener stores the chosen value in rate, which the rate button's
 * handler later sends with transaction_id through RequestHandler, while cancel and remind report
 * the server's replies as toasts or a logout dialog.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.MerchantTransactionActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.TransactionDetailActivity;
import com.selrilio.pay.Utills.CalendarUtils;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a TransactionDetailActivity, because initializeControls and the click handlers
 * cast getActivity() to it; any other host fails with ClassCastException.
 */
public class TransactionDetailFragment extends Fragment{

    /**
     * Holds the transactionDetail object once the response status is 1; it stays null otherwise.
     */
    JSONObject jsonObjectProfile;
    /**
     * Id of the shown transaction, read by the rate button's handler long after initializeControls
     * returns; it has the same value as the final local id that the cancel and remind handlers
     * capture.
     */
    String transaction_id;
    TextView tvTotalAmount, tvTransactionID, tvTime,tvStatus,tvUserNumber;
    Button MerchantRateButton;
    private RatingBar ratingBar;
    /**
     * Last whole-star value chosen on the rating bar; 0 means nothing has been chosen yet, and the
     * rate button refuses to send in that case.
     */
    private int rate=0;
    LinearLayout llRate;
    /**
     * Set in onCreateView and null-checked before the tracking event fires on an accepted rating.
     */
    private TrackerUtils trackerUtils;
    TextView tvCancelPayment, tvRemind;

    /**
     * Takes no arguments and sets none, because the transaction data comes from the host
     * activity's dataResponse, not from the fragment's arguments.
     */
    public static TransactionDetailFragment getInstance()
    {
        TransactionDetailFragment objTransactionDetailFragment = new TransactionDetailFragment();
        return objTransactionDetailFragment;
    }

    /**
     * Public empty constructor so the framework can recreate the fragment after a configuration
     * change or process restart.
     */
    public TransactionDetailFragment(){}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the framework adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_transaction_detail, container, false);
        ratingBar = (RatingBar)rootView.findViewById(R.id.merchant_transactionratingBar);
        tvTotalAmount = (TextView) rootView.findViewById(R.id.tvTotalAmount);
        tvTransactionID = (TextView) rootView.findViewById(R.id.tvTransactionID);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);
        tvUserNumber = (TextView) rootView.findViewById(R.id.tvUserNumber);
        tvCancelPayment = (TextView)rootView.findViewById(R.id.tvCancelPayment);
        tvRemind = (TextView)rootView.findViewById(R.id.tvRemind);

        llRate = (LinearLayout)rootView.findViewById(R.id.llRate);
        MerchantRateButton = (Button)rootView.findViewById(R.id.MerchantRateButton);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        // Runs last because it reads every view field bound above; calling it earlier would leave
        // those fields null.
        initializeControls(rootView);
        return rootView;
    }
    /**
     * Reformats a yyyy-MM-dd date as MMM dd, yyyy in the default locale. On a parse failure the
     * stack trace is printed and the input comes back unchanged. parse reads only from the start
     * of the string, so trailing text after a valid date is ignored.
     */
    public static String getDate(String date) {
        String _24HourTime = date;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("MMM dd, yyyy");
            Date _24HourDt = _24HourSDF.parse(_24HourTime);
            date = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Accepts a rating sent as a decimal string and truncates it toward zero: "4.0" gives 4 and
     * "3.7" gives 3, while a non-numeric string such as "null" or "" gives 0.
     */
    private static int parseRating(String rating) {
        try {
            return (int) Double.parseDouble(rating);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * Fills the views from the host's stored response and wires all the listeners. Nothing is
     * filled or wired unless the response parses and its status is 1; a JSON error is only printed
     * and leaves the layout as inflated.
     */
    public void initializeControls(View rootView)
    {
        try {
            // Requires the host's dataResponse to hold a JSON object string; a malformed string
            // lands in the outer catch.
            JSONObject jsonObject = new JSONObject(((TransactionDetailActivity)getActivity()).dataResponse);
            // optInt returns 0 when status is missing or not numeric, which skips the whole
            // display.
            final int status = jsonObject.optInt("status");
            try {
                if (status == 1) {
                   // getJSONObject throws when transactionDetail is absent, and the inner catch
                   // handles it.
                   jsonObjectProfile = jsonObject.getJSONObject("transactionDetail");
                    final String id = jsonObjectProfile.optString("id");
                    transaction_id = jsonObjectProfile.optString("id");
                    final String transStatus = jsonObjectProfile.optString("status");
                    final String time = jsonObjectProfile.optString("time");
                    final String netAmount = jsonObjectProfile.optString("netAmount");
                    jsonObjectProfile.optString("discountAmount");
                    final String username=jsonObjectProfile.optString("username");
                    final String statusDisplay=jsonObjectProfile.optString("statusDisplay");
                    // optString gives the text "null" for a JSON null and an empty string for a
                    // missing key, which is why the checks below compare against "null";
                    // parseRating turns "" into 0.
                    String rating=jsonObjectProfile.optString("merchantRating");

                    // A paid transaction starts with the rating row and the rate button visible. A
                    // positive stored rating hides the button and locks the bar. Example:
                    // merchantRating "4.0" gives 4, so the button goes, the bar is disabled and it
                    // shows four stars.
                    if(transStatus.equalsIgnoreCase("Paid")) {
                        llRate.setVisibility(View.VISIBLE);
                        MerchantRateButton.setVisibility(View.VISIBLE);
                        if (rating != null && !rating.equalsIgnoreCase("null")) {
                            int rating1 = parseRating(rating);
                            Log.d("RATE", "VaLUE " + rating1);
                            if (rating1 > 0) {
                                MerchantRateButton.setVisibility(View.GONE);
                                ratingBar.setEnabled(false);
                            }
                            ratingBar.setRating(rating1);
                        }
                    }


                    // The amount is shown as sent, after a currency symbol and a space; no number
                    // formatting is applied.
                    tvTotalAmount.setText("\u20B9 "+netAmount);
                    tvTransactionID.setText(id);
                    String convertedTime = CoreUtils.convertDate(time);
                    // Expects the converted string to hold a date part and a time part separated
                    // by a space. date[0] must match yyyy-MM-dd for getDate to reformat it, and
                    // date[1] goes to CalendarUtils.getTime. With no space, date[1] throws
                    // ArrayIndexOutOfBoundsException, which the JSONException handlers here do not
                    // catch.
                    String[] date = convertedTime.split(" ");
                    tvTime.setText(getDate(""+date[0])+" "+ CalendarUtils.getTime(date[1]));
                    tvStatus.setText(statusDisplay);
                    tvUserNumber.setText(username);

                    // Sets the cancel and remind links, which appear only for MerchantRequested
                    // and PaymentInProgress. Every other status, Paid included, hides them
                    // together with the rating row and button. The Paid block further down then
                    // shows the row again.
                    if(transStatus.equalsIgnoreCase("MerchantRequested"))
                    {
                        llRate.setVisibility(View.VISIBLE);
                        // The rate button shows only when the stored rating parses to 0; a
                        // positive rating hides it.
                        if (rating != null && !rating.equalsIgnoreCase("null")) {
                            int rating1 = parseRating(rating);
                            if(rating1 > 0)
                            {
                                MerchantRateButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                MerchantRateButton.setVisibility(View.VISIBLE);
                            }
                        }
                        tvCancelPayment.setVisibility(View.VISIBLE);
                        tvRemind.setVisibility(View.VISIBLE);


                    }else if(transStatus.equalsIgnoreCase("PaymentInProgress"))
                    {
                        tvCancelPayment.setVisibility(View.VISIBLE);
                        tvRemind.setVisibility(View.VISIBLE);
                    }else
                    {
                        llRate.setVisibility(View.GONE);
                        MerchantRateButton.setVisibility(View.GONE);
                        tvCancelPayment.setVisibility(View.GONE);
                        tvRemind.setVisibility(View.GONE);
                    }

                    // Runs after the chain above and settles the final state of the rating row,
                    // the button and the status colour. Paid shows the row and uses green.
                    // UserRejected hides the row and button and uses the error colour. Every other
                    // status, MerchantRequested and PaymentInProgress included, hides both and
                    // uses the warning colour, so the MerchantRequested choices above do not last.
                    if(transStatus.equalsIgnoreCase("Paid"))
                    {
                        llRate.setVisibility(View.VISIBLE);
                        // Example for Paid: merchantRating "null" skips this check, so the button
                        // stays hidden by the earlier else branch. A missing key gives "", which
                        // parses as 0, so the button shows.
                        if (rating != null && !rating.equalsIgnoreCase("null")) {
                            int rating1 = parseRating(rating);
                            if(rating1 > 0)
                            {
                                MerchantRateButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                MerchantRateButton.setVisibility(View.VISIBLE);
                            }
                        }
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.green_primary));

                    }else if(transStatus.equalsIgnoreCase("UserRejected"))
                    {
                        llRate.setVisibility(View.GONE);
                        MerchantRateButton.setVisibility(View.GONE);
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.error_primary));
                    }
                    else
                    {
                        llRate.setVisibility(View.GONE);
                        MerchantRateButton.setVisibility(View.GONE);
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.warning_primary));
                    }

                    // Only a chosen rating is sent. The button is hidden at once so it can't be
                    // tapped twice while the request is pending, and each failure path shows it
                    // again.
                    MerchantRateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rate != 0) {
                                MerchantRateButton.setVisibility(View.GONE);
                                // The rating goes as a string, so rate 4 is sent as "4".
                                RequestHandler.merchantRating(getActivity(), transaction_id, "" + rate, new NetworkingCallbackInterface() {
                                    @Override
                                    public void onSuccess(NetworkResponse response, boolean fromCache) {
                                        // The fragment may be detached by the time the reply
                                        // arrives; without this check, getActivity() below would
                                        // return null.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        byte[] data = response.data;
                                        // Removes every occurrence of "rate" followed by the
                                        // transaction id from the body before parsing; with id 42,
                                        // any "rate42" text is dropped.
                                        String apiName = "rate" + transaction_id;
                                        final String dataResponse = new String(data).replace(apiName, "");
                                        try {
                                            final JSONObject jsonObject = new JSONObject(dataResponse);
                                            int status1 = jsonObject.optInt("status");
                                            // Status 1 counts as accepted: the bar is locked so
                                            // the sent rating can no longer change, and the
                                            // tracking event and thank-you toast follow.
                                            if (status1 == 1) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((TransactionDetailActivity) getActivity()).hideLoder();
                                                        if (trackerUtils != null) {
                                                            trackerUtils.FireEvent("Merchant Transactions ScreenDetail", "Bundle Click", "Rate button");
                                                        }
                                                        Toast.makeText(getActivity(), "Thank You. Your rating has been accepted", Toast.LENGTH_LONG).show();
                                                        MerchantRateButton.setVisibility(View.GONE);
                                                        ratingBar.setEnabled(false);
                                                    }
                                                });
                                            } else {
                                                // Any other status brings the button back so the
                                                // merchant can try again, then shows the server's
                                                // msg.
                                                MerchantRateButton.setVisibility(View.VISIBLE);
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String msg = jsonObject.optString("msg");
                                                        ((TransactionDetailActivity) getActivity()).hideLoder();
                                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        } catch (Exception ec) {
                                            // A body that isn't JSON is logged and the button
                                            // restored; the inner parse tries once more to show a
                                            // msg and logs again if that fails.
                                            Crittercism.logHandledException(ec);
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MerchantRateButton.setVisibility(View.VISIBLE);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(dataResponse);
                                                        Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                                    } catch (Exception e) {
                                                        Crittercism.logHandledException(e);
                                                    }
                                                }
                                            });

                                        }
                                        // Logs the body with the prefix removed, whichever branch
                                        // ran.
                                        Log.e("merchantRating", "dataResponse:" + dataResponse);
                                    }

                                    @Override
                                    public void onFailure(final VolleyError error) {
                                        // Restored through the button's own post, which needs no
                                        // activity, so the button returns before any of the error
                                        // parsing below runs.
                                        MerchantRateButton.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MerchantRateButton.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        try {
                                            // Only a reply that carries a body is examined; a
                                            // VolleyError without a networkResponse shows nothing
                                            // beyond the restored button.
                                            if (error != null && error.networkResponse != null) {
                                                byte[] dataByte = error.networkResponse.data;
                                                String dataResponse = new String(dataByte);


                                                JSONObject jsonObject = new JSONObject(dataResponse);
                                                int status = jsonObject.optInt("status");
                                                if (status == 0) {
                                                    String msg = jsonObject.optString("msg");
                                                    // A status-0 reply whose msg equals this text,
                                                    // ignoring case, is treated as an ended session and
                                                    // opens the logout dialog for the merchant role. Any
                                                    // other msg, or any other status, gives the generic
                                                    // retry toast.
                                                    if (msg.equalsIgnoreCase("Sorry! Login again to continue.")) {
                                                        getActivity().runOnUiThread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(), getActivity(), "Merchant");
                                                                logoutDialog.show();

                                                            }
                                                        });
                                                    } else {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                                            }
                                                        });

                                                    }
                                                } else {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                                }
                                            }
                                        } catch (Exception ec) {
                                            // A body that isn't valid JSON also ends in the
                                            // generic retry toast.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }

                                    // A connection-level failure restores the button, hides the
                                    // loader and reports the network as down.
                                    @Override
                                    public void onNetworkFailure(String error) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MerchantRateButton.setVisibility(View.VISIBLE);
                                                ((TransactionDetailActivity) getActivity()).hideLoder();
                                                Toast.makeText(getActivity(), "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                });
                            }
                            else
                            {
                                // Shown while rate is still 0, for example before the merchant has
                                // touched the bar.
                                Toast.makeText(getActivity(),"Please give your rating first!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Registered after the setRating call above, so the stored server rating never
                    // reaches rate; only changes made after this point do.
                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating,
                                                    boolean fromUser) {
                            // Fractional ratings are truncated: 3.5 stars stores 3, and anything
                            // under 1 stores 0, which the rate button treats as no rating.
                            // fromUser isn't checked, so later programmatic changes also update
                            // rate.
                            rate = (int)rating;


                        }
                    });

                    // Shows the loader, then asks the server to cancel the transaction by the id
                    // captured above.
                    tvCancelPayment.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            ((TransactionDetailActivity) getActivity()).showLoder("Processing...");
                            RequestHandler.cancelTransaction(id, new NetworkingCallbackInterface() {
                                @Override
                                public void onSuccess(NetworkResponse response, boolean fromCache) {
                                    // Same detached-fragment guard as the rating reply.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The loader is hidden right after the body is read, and again
                                    // inside the runnable below.
                                    byte[] dataByte = response.data;
                                    final String dataResponse = new String(dataByte);
                                    ((TransactionDetailActivity) getActivity()).hideLoder();
                                    try {
                                        Log.e("JSONObject", "dataResponse:" + dataResponse);
                                        final JSONObject jObj = new JSONObject(dataResponse);
                                        jObj.optInt("status");
                                        String msg = jObj.optString("msg");
                                        // Whatever the status, a parsed reply sends the merchant
                                        // to MerchantTransactionActivity as the root of a fresh
                                        // task, because NEW_TASK with CLEAR_TASK removes the
                                        // existing activities. This activity is finished, and then
                                        // the server's msg is shown in a centred toast.
                                        if (getActivity() != null) {
                                            Intent intent = new Intent(getActivity(), MerchantTransactionActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            getActivity().finish();
                                            // Copied into a final local so the anonymous runnable
                                            // can capture it.
                                            final String finalMsg = msg;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((TransactionDetailActivity) getActivity()).hideLoder();
                                                    Toast toast = Toast.makeText(getActivity(), "" + finalMsg, Toast.LENGTH_LONG);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);

                                                    toast.show();
                                                }
                                            });
                                        }
                                    } catch (Exception ec) {
                                        // If the body can't be parsed, the exception is logged and
                                        // a second parse tries to show its msg; no navigation
                                        // happens.
                                        Crittercism.logHandledException(ec);
                                        try {
                                            JSONObject jsonObject = new JSONObject(dataResponse);
                                            Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            Crittercism.logHandledException(e);
                                        }
                                    }

                                }

                                // Both failure kinds go to BaseActivity's shared error display,
                                // which requires the host to extend BaseActivity.
                                @Override
                                public void onFailure(VolleyError error) {
                                    ((BaseActivity) getActivity()).showErrorMessage(error);
                                }

                                @Override
                                public void onNetworkFailure(String error) {
                                    ((BaseActivity) getActivity()).showNetworkErrorMessage(error);
                                }
                            });

                        }
                    });

                    // Shows the loader, then asks the server to remind the user about this
                    // transaction by its id.
                    tvRemind.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            ((TransactionDetailActivity)getActivity()).showLoder("Processing...");

                            RequestHandler.remindTransaction(id, new NetworkingCallbackInterface() {
                                @Override
                                public void onSuccess(NetworkResponse response, boolean fromCache) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The loader is hidden before the body is examined, so it goes
                                    // away on every path past the null check.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((TransactionDetailActivity) getActivity()).hideLoder();
                                        }
                                    });
                                    byte[] dataByte = response.data;
                                    final String dataResponse = new String(dataByte);
                                    try {
                                        Log.e("JSONObject", "dataResponse:" + dataResponse);
                                        final JSONObject jObj = new JSONObject(dataResponse);
                                        int status = jObj.optInt("status");

                                        // Status 1 gives a fixed confirmation; any other status
                                        // shows the server's msg.
                                        if(status == 1)
                                        {
                                            Toast.makeText(getActivity(),"You have send a reminder to user.",Toast.LENGTH_LONG).show();
                                        }
                                        else
                                        {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getActivity(), jObj.optString("msg"), Toast.LENGTH_LONG).show();
                                                }
                                            });

                                        }



                                    } catch (Exception ec) {
                                        // If the body isn't JSON, the exception is logged and a
                                        // second parse on the UI thread tries to show its msg.
                                        Crittercism.logHandledException(ec);

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(dataResponse);
                                                    Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                                } catch (Exception e) {
                                                    Crittercism.logHandledException(e);
                                                }
                                            }
                                        });

                                    }


                                }

                                // Unlike the rating failure handler, this one returns early when
                                // the fragment is detached and hides the loader before looking at
                                // the reply.
                                @Override
                                public void onFailure(final VolleyError error) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((TransactionDetailActivity) getActivity()).hideLoder();
                                        }
                                    });
                                    // Same handling as the rating failure. Status 0 with the
                                    // session-ended msg opens the logout dialog, and any other
                                    // reply with a body gives the generic toast. A reply without a
                                    // body shows nothing after the loader is hidden.
                                    try {
                                        if (error != null && error.networkResponse != null) {
                                            byte[] dataByte = error.networkResponse.data;
                                            String dataResponse = new String(dataByte);


                                            JSONObject jsonObject = new JSONObject(dataResponse);
                                            int status = jsonObject.optInt("status");
                                            if (status == 0) {
                                                String msg = jsonObject.optString("msg");
                                                if (msg.equalsIgnoreCase("Sorry! Login again to continue.")) {
                                                    getActivity().runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(), getActivity(), "Merchant");
                                                            logoutDialog.show();

                                                        }
                                                    });
                                                } else {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                                }
                                            } else {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                            }
                                        }
                                    } catch (Exception ec) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                }

                                // A connection-level failure hides the loader and reports the
                                // network as down.
                                @Override
                                public void onNetworkFailure(String error) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((TransactionDetailActivity) getActivity()).hideLoder();
                                            Toast.makeText(getActivity(), "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            } catch (JSONException e) {
                // Reached when transactionDetail is missing or isn't an object; the fields filled
                // before the throw keep their values.
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // Reached when dataResponse isn't a JSON object; nothing is filled and no listener is
            // wired.
            e.printStackTrace();
        }
    }
}
