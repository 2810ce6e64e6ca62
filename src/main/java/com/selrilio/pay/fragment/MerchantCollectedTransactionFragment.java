/*
 * Shows a list of merchant transactions supplied at construction and opens
 * TransactionDetailActivity for a tapped row. The no-argument constructor fills it from
 * MerchantTransactionActivity.filterByStatus("Paid", null) with the page tag "collected", while
 * the other constructor takes any list and tag. onCreateView binds the views, wraps the list in
 * the inner adapter and calls setData, which chooses between the list and a "No record." message.
 * The page tag only picks the analytics label fired when a row is tapped.
 */
package com.selrilio.pay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.MerchantTransactionActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.TransactionDetailActivity;
import com.selrilio.pay.Utills.CalendarUtils;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * The lint suppression covers the argument-taking constructor; a fragment recreated by the system
 * goes through the no-argument constructor and so gets the "Paid" list and the "collected" tag.
 */
@SuppressLint("ValidFragment")
public class MerchantCollectedTransactionFragment extends Fragment {
    ListView lvOffers;
    /**
     * Holds the list given to the constructor; the adapter is built on this same reference rather
     * than a copy.
     */
    ArrayList<MerchantTransactionListDO> merchantTransactionDO = new ArrayList<>();
    TextView tvNotFound;
    ProgressBar progressBar;
    private TrackerUtils trackerUtils;
    LinearLayout progress_layout;
    private Tracker mTracker;
    /**
     * Compared ignoring case against "All" and "Requested" on row taps; any other value, including
     * "collected", reports "Collected".
     */
    private String page = "";
    adapter objAdapter;

    public MerchantCollectedTransactionFragment() {
        this("collected", MerchantTransactionActivity.filterByStatus("Paid", null));
    }

    public MerchantCollectedTransactionFragment(String val, ArrayList<MerchantTransactionListDO> listdata) {
        this.merchantTransactionDO = listdata;
        this.page = val;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_view_offers, container, false);

        lvOffers = (ListView) rootView.findViewById(R.id.lvOffers);
        tvNotFound = (TextView) rootView.findViewById(R.id.tvNotFound);
        progressBar = (ProgressBar) rootView.findViewById(R.id.transaction_progress_bar);
        progress_layout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        // The adapter must exist before setData, which both notifies it and attaches it to the
        // list view.
        objAdapter = new adapter(merchantTransactionDO);
        setData();

        if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            TrackerUtils.getInstance(getContext()).setScreenNameInGA("Merchant Transactions Screen");
        }

        return rootView;
    }

    /**
     * An empty list hides the list and shows "No record."; a non-empty list shows the list with
     * the adapter attached. A null list also takes the second branch because of the null check.
     * Both branches hide the progress views.
     */
    private void setData() {
        try {
            objAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        if (merchantTransactionDO != null && merchantTransactionDO.size() == 0) {
            lvOffers.setVisibility(View.GONE);
            tvNotFound.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progress_layout.setVisibility(View.GONE);
            tvNotFound.setText("No record.");
        } else {
            progressBar.setVisibility(View.GONE);
            lvOffers.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.GONE);
            progress_layout.setVisibility(View.GONE);
            lvOffers.setAdapter(objAdapter);
        }

    }

    /**
     * getItem returns null and getItemId returns 0, so rows are read directly from the adapter's
     * own list by position, both when binding and in the click handler.
     */
    public class adapter extends BaseAdapter {

        ArrayList<MerchantTransactionListDO> merchantTransactionDO;

        public adapter(ArrayList<MerchantTransactionListDO> merchantTransactionDO) {
            this.merchantTransactionDO = merchantTransactionDO;
        }

        @Override
        public int getCount() {
            return merchantTransactionDO.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * These view references are reassigned on every getView call, so they only ever point at
         * the row most recently bound.
         */
        protected TextView tvTransactionID;
        protected TextView status;
        protected TextView amount;
        protected TextView date;
        protected TextView time;

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused when given; a new one is inflated without a parent, which
            // is why layout params are set explicitly before returning.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.transaction_cell1, null);
            }

            tvTransactionID = (TextView) view.findViewById(R.id.tvTransactionID);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            amount = (TextView) view.findViewById(R.id.amount);


            final MerchantTransactionListDO transactionDO = merchantTransactionDO.get(i);
            tvTransactionID.setText(transactionDO.getUsername());
            // The status text is fixed to "SUCCESS", so when the fragment is attached it takes the
            // universal button colour; when detached the colour is left unchanged.
            status.setText("SUCCESS");

            if (status.getText().toString().equalsIgnoreCase("Pending")) {
                status.setTextColor(Color.parseColor("#ffa500"));
            } else if (status.getText().toString().equalsIgnoreCase("SUCCESS")) {
                if (getActivity() != null){
                status.setTextColor(getActivity().getResources().getColor(R.color.universal_button_color));
                 }
            } else {
                status.setTextColor(Color.RED);
            }
            // The converted time string is split on spaces, with the first token treated as a
            // yyyy-MM-dd date for getDate and the second passed to CalendarUtils.getTime; a value
            // without a space would leave no second token.
            String[] datetime = CoreUtils.convertDate(transactionDO.getTime()).split(" ");

            date.setText(getDate(datetime[0]) + " " + CalendarUtils.getTime(datetime[1]));
            amount.setText("\u20b9 " + transactionDO.getNetAmount());

            // The listener captures this row's transactionDO, so a tap opens the transaction bound
            // at that moment, and the id is sent as a string extra under "TransactionID".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (page.equalsIgnoreCase("All")) {
                            if (trackerUtils != null){
                                trackerUtils.FireEvent("Merchant Transactions Screen","List Item Click","All");
                            }
                        } else if (page.equalsIgnoreCase("Requested")) {
                            if (trackerUtils != null){
                                trackerUtils.FireEvent("Merchant Transactions Screen","List Item Click","Requested");
                            }
                        } else {
                            if (trackerUtils != null){
                                trackerUtils.FireEvent("Merchant Transactions Screen","List Item Click","Collected");
                            }
                        }
                    } catch (Exception e) {
                        Log.e("AskMePay", "", e);
                    }

                    Intent intent = new Intent(getActivity(), TransactionDetailActivity.class);

                    intent.putExtra("TransactionID", "" + transactionDO.getId());
                    startActivity(intent);
                }
            });

            // Needed because the row was inflated with a null parent and so has no list layout
            // params of its own.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(param);
            return view;
        }
    }

    /**
     * Reformats a yyyy-MM-dd string into "MMM dd, yyyy" using the default locale's month names.
     * When parsing fails, the exception is printed and the input is returned unchanged; for
     * example "abc" comes back as "abc".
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

}
