/*
 * Shows a list of merchant transactions, handed in through the constructor, in a ListView, or a
 * "No record." message when the list is empty. onCreateView binds the views, wraps the list in the
 * inner adapter and calls setData, which switches visibility and attaches the adapter. Each row
 * shows the username, a status coloured by its text, a formatted date and time, and the net
 * amount. Tapping a row sends an analytics event labelled by the page name and opens the
 * transaction detail screen with that row's id. The fragment and its adapter share the same list
 * reference and the page string.
 */
package com.selrilio.pay.fragment;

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

public class MerchantTransactionFragment extends Fragment {
    ProgressBar progressBar;
    LinearLayout progress_layout;
    TextView tvNotFound;
    ListView lvOffers;
    adapter objAdapter;
    /**
     * Starts as an empty list, but every constructor replaces it with the list it is given, and
     * the adapter reads from that same reference.
     */
    ArrayList<MerchantTransactionListDO> merchantTransactionDO = new ArrayList<MerchantTransactionListDO>();
    private Tracker mTracker;
    /**
     * Picks the analytics label on a row tap: "All", "Requested", or "Collected" for any other
     * value.
     */
    private String page = "";
    private TrackerUtils trackerUtils;

    public MerchantTransactionFragment() {
        // Delegates with page "All" and the list that MerchantTransactionActivity.filterByStatus
        // returns for "ALL".
        this("All", MerchantTransactionActivity.filterByStatus("ALL", null));
    }

    /**
     * The list and page are kept only in fields, not in the arguments Bundle.
     */
    public MerchantTransactionFragment(String val, ArrayList<MerchantTransactionListDO> listdata) {
        merchantTransactionDO = listdata;
        page = val;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_view_offers,
                container, false);
        lvOffers = (ListView) rootView.findViewById(R.id.lvOffers);
        tvNotFound = (TextView) rootView.findViewById(R.id.tvNotFound);
        progressBar = (ProgressBar) rootView.findViewById(R.id.transaction_progress_bar);
        progress_layout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        // Built before setData, because setData calls notifyDataSetChanged and setAdapter on it.
        objAdapter = new adapter(merchantTransactionDO);
        setData();
        // The screen name is sent to analytics only when a network connection is available.
        if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            TrackerUtils.getInstance(getContext()).setScreenNameInGA("Merchant Transactions Screen");
        }
        return rootView;
    }

    private void setData() {
        // Any exception from the notify call is swallowed, so the visibility switch below still
        // runs.
        try {
            objAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        // Only a non-null, empty list shows the message. A null list falls through to the else
        // branch and gets the adapter.
        if (null != merchantTransactionDO && merchantTransactionDO.size() == 0) {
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
     * Reformats a "yyyy-MM-dd" string to "MMM dd, yyyy" in the default locale, so the month
     * becomes its short name. If parsing fails it prints the stack trace and returns the input
     * unchanged.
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
     * Rows come straight from the list by position. getItem always returns null and getItemId
     * always 0, so callers cannot use them.
     */
    public class adapter extends BaseAdapter {
        ArrayList<MerchantTransactionListDO> merchantTransactionDO;
        protected TextView tvTransactionID, date, time, status, amount;

        public adapter(ArrayList<MerchantTransactionListDO> merchantTransactionDO) {
            this.merchantTransactionDO = merchantTransactionDO;
        }

        public int getCount() {
            return merchantTransactionDO.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused. A new one is inflated without a parent, which is why
            // layout params are set before returning.
            if (convertView == null) {
                LayoutInflater infalInflater = LayoutInflater
                        .from(getActivity());
                convertView = infalInflater.inflate(R.layout.transaction_cell1,
                        null);
            }

            // The lookups run on every call, so these fields only ever point at the views of the
            // row bound most recently.
            tvTransactionID = (TextView) convertView
                    .findViewById(R.id.tvTransactionID);
            status = (TextView) convertView
                    .findViewById(R.id.status);
            date = (TextView) convertView
                    .findViewById(R.id.date);
            amount = (TextView) convertView
                    .findViewById(R.id.amount);

            final MerchantTransactionListDO transactionDO = merchantTransactionDO.get(position);
            tvTransactionID.setText(transactionDO.getUsername());
            status.setText(transactionDO.getStatusDisplay());
            // Matching ignores case. "Pending" turns orange, "PAID" is relabelled "SUCCESS" in the
            // app colour, and anything else turns red.
            if (status.getText().toString().equalsIgnoreCase("Pending")) {
                status.setTextColor(Color.parseColor("#ffa500"));
            } else if (status.getText().toString().equalsIgnoreCase("PAID")) {
                status.setText("SUCCESS");
                // With no activity attached, the colour is not set, so a recycled row keeps its
                // previous colour.
                if(MerchantTransactionFragment.this.getActivity() != null) {
                    status.setTextColor(MerchantTransactionFragment.this.getActivity().getResources().getColor(R.color.universal_button_color));
                }
            } else {
                status.setTextColor(Color.RED);
            }
            // Needs the converted time to contain a space. Part 0 is the date and part 1 the time,
            // so a string with no space would make datetime[1] out of range.
            String[] datetime = CoreUtils.convertDate(transactionDO.getTime()).split(" ");
            date.setText(getDate(datetime[0]) + " " + CalendarUtils.getTime(datetime[1]));
            // The net amount is shown after a rupee sign and a space.
            amount.setText("₹ " + transactionDO.getNetAmount());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (page.equalsIgnoreCase("All")) {
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Merchant Transactions Screen","List Item Click","All");
                            }
                        } else if (page.equalsIgnoreCase("Requested")) {
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Merchant Transactions Screen","List Item Click","Requested");
                            }
                        } else {
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Merchant Transactions Screen","List Item Click","Collected");
                            }
                        }
                    } catch (Exception e) {
                        Log.e("AskMePay", "Unable to add properties to JSONObject", e);
                    }
                    // The id is passed as a String, built by "" + concatenation, under the key
                    // "TransactionID".
                    Intent intent = new Intent(getActivity(), TransactionDetailActivity.class);
                    intent.putExtra("TransactionID", "" + transactionDO.getId());
                    startActivity(intent);
                }
            });
            // Needed because the row may have been inflated with a null parent, so it would
            // otherwise get no list layout params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            return convertView;
        }
    }
}
