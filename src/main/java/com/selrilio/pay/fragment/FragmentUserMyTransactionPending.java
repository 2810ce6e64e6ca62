/*
 * Shows the signed-in user's pending transactions in a list and opens a detail screen when a row
 * is tapped. onCreateView binds the views, installs the click handler and starts
 * getPendingTransactions, which asks OmsManager for the user's pending items. On a response, each
 * TransactionDetail becomes a MerchantTransactionListDO appended to mTransactionArrayList, and
 * then, on the UI thread, a new OffersAdapter is built and setData shows either the list or an
 * empty-state message. The adapter, the click handler and the loader all share
 * mTransactionArrayList, so a row's position is its index in that list. Static helpers turn the
 * stored millisecond timestamp into a display date and a 12-hour time.
 */
package com.selrilio.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selrilio.lib.network.model.recharge.TransactionDetail;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.LoadWalletTransactionActivity;
import com.selrilio.pay.MerchantPendingPayment;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.USER.ViewOffersActivity;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.Utills.CustomVolleyRequestQueue;
import com.selrilio.pay.customviews.LogoBackground;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class FragmentUserMyTransactionPending extends Fragment {

    /**
     * Filled by the response callback and read by position in both the adapter and the click
     * handler, so their indexes line up only while this list is the one source for both.
     */
    public ArrayList<MerchantTransactionListDO> mTransactionArrayList = new ArrayList<MerchantTransactionListDO>();
    ListView lvOffers;
    TextView tvNotFound;
    ProgressBar progressBar;
    LinearLayout progress_layout;
    public View rootView = null;
    OffersAdapter mOffersAdapter;
    private OmsManager omsManager;
    private TrackerUtils trackerUtils = null;
    private ImageLoader mImageLoader;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public FragmentUserMyTransactionPending() {

    }

    @SuppressLint("ValidFragment")
    public FragmentUserMyTransactionPending(ArrayList<MerchantTransactionListDO> mTransactionArrayList) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_user_view_offers, container, false);
        lvOffers = (ListView) rootView.findViewById(R.id.lvOffers);
        tvNotFound = (TextView) rootView.findViewById(R.id.tvNotFound);
        progressBar = (ProgressBar) rootView.findViewById(R.id.transaction_progress_bar);
        progress_layout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        // omsManager must be set before getPendingTransactions runs at the end of this method,
        // because that call uses it.
        omsManager = OmsManager.getInstance(getActivity());
        ViewOffersActivity.transCurrentfrag = "FragmentUserMyTransactionPending";
        trackerUtils = TrackerUtils.getInstance(getActivity());

        lvOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Reads the row straight from the shared list, because the adapter's getItem
                // returns null.
                MerchantTransactionListDO merchantTransactionListDO = mTransactionArrayList.get(position);
                // A missing merchant id, either null or the literal text "null", marks a
                // load-wallet entry; any other id is treated as a merchant request and opens the
                // merchant payment screen instead.
                if (merchantTransactionListDO.getMerchantId() == null
                        || merchantTransactionListDO.getMerchantId().equalsIgnoreCase("null")) {

                    Intent intent = new Intent(getActivity(), LoadWalletTransactionActivity.class);
                    intent.putExtra("pendingList", merchantTransactionListDO);
                    intent.putExtra("from", "transactionlist");

                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MerchantPendingPayment.class);
                    intent.putExtra("pendingList", merchantTransactionListDO);
                    intent.putExtra("from", MerchantPendingPayment.FROM_PENDING);
                    intent.putExtra("page", "transactionView");
                    startActivity(intent);
                }
            }
        });

        // Started here, so each time the view is created a new request is made and its results are
        // appended to the list.
        getPendingTransactions();

        return rootView;
    }

    /**
     * Callers must assign mOffersAdapter before calling this, because the adapter is attached only
     * in the non-empty branch; each callback in getPendingTransactions does so right before the
     * call.
     */
    public void setData() {
        try {
            mOffersAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        // An empty list hides the list and spinner and shows the not-found text; a list with rows
        // shows the list and attaches the adapter.
        if (mTransactionArrayList != null && mTransactionArrayList.size() == 0) {
            lvOffers.setVisibility(View.GONE);
            tvNotFound.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progress_layout.setVisibility(View.GONE);
            tvNotFound.setText("You don't have any pending request.");

        } else {
            progressBar.setVisibility(View.GONE);
            lvOffers.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.GONE);
            progress_layout.setVisibility(View.GONE);

            lvOffers.setAdapter(mOffersAdapter);
        }
    }

    /**
     * Row count comes from the shared list, and a null list reports zero rows.
     */
    public class OffersAdapter extends BaseAdapter {
        /**
         * Uses the hosting activity when the adapter is built, so it can only be created while the
         * fragment is attached; the callbacks check getActivity before building it.
         */
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return mTransactionArrayList != null ? mTransactionArrayList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new cell is inflated for every row, and convertView is not reused.
            View layout = inflater.inflate(R.layout.view_offers_cell, null);

            NetworkImageView ivIcon = (NetworkImageView) layout.findViewById(R.id.transaction_server_image);
            TextView tvText1 = (TextView) layout.findViewById(R.id.transaction_description);
            TextView tvText2 = (TextView) layout.findViewById(R.id.transaction_amount);
            TextView tvText3 = (TextView) layout.findViewById(R.id.transaction_dateTime);
            TextView tvText4 = (TextView) layout.findViewById(R.id.transaction_status);
            TextView merchant_initial_textview = (TextView) layout.findViewById(R.id.merchant_initial_textview);

            mImageLoader = CustomVolleyRequestQueue.getInstance(getActivity().getApplicationContext()).getImageLoader();

            // While the shared flag ViIEWOFFER equals 1 every cell is shown blank; the loader sets
            // it to 2 once data arrives, so rows then show their fields.
            if (AppConstants.ViIEWOFFER == 1) {
                ivIcon.setVisibility(View.GONE);
                tvText1.setText("");
                tvText2.setText("");
                tvText3.setText("");
                tvText4.setText("");
            } else {
                String convertedDate = convertDateFromTimestamp(mTransactionArrayList.get(position).getTime());

                // The timestamp format "dd-MM-yyyy HH:mm a" splits on spaces into the date, the
                // 24-hour time and the marker, and only the first two pieces are used below.
                String[] date = convertedDate.split(" ");//Converting date as per required
                ivIcon.setVisibility(View.VISIBLE);

                String url = "";
                if (url != null && !url.equalsIgnoreCase("")) {
                    ivIcon.setImageUrl(url, mImageLoader);
                    merchant_initial_textview.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                } else {
                    // When the merchant name is non-empty, the initial text view is styled by
                    // LogoBackground from that name and the network image is hidden.
                    if (mTransactionArrayList.get(position).getMerchantName() != null
                            && mTransactionArrayList.get(position).getMerchantName().length() > 0) {
                        ivIcon.setVisibility(View.GONE);
                        merchant_initial_textview.setVisibility(View.VISIBLE);
                        LogoBackground.setBackGround(merchant_initial_textview, mTransactionArrayList.get(position).getMerchantName().toString());
                    }
                }
                ivIcon.setDefaultImageResId(R.drawable.merchant_logo_default);
                ivIcon.setErrorImageResId(R.drawable.merchant_logo_default);

                // A name that is null or the literal text "null" is shown as a load-wallet entry,
                // matching the rule used by the click handler.
                if (mTransactionArrayList.get(position).getMerchantName() == null
                        || mTransactionArrayList.get(position).getMerchantName().equals("null")) {
                    tvText1.setText("Load Wallet Transaction");
                } else {
                    tvText1.setText(mTransactionArrayList.get(position).getMerchantName());
                }


                // Rebuilds the date and time for display: the "dd-MM-yyyy" piece becomes "MMM dd,
                // yyyy", and a time such as "14:30" becomes "02:30 PM".
                tvText3.setText(getDate(date[0]) + " " + getTime(date[1]));

                // An amount stored as the literal text "null" is shown as a bare 0; any other
                // value gets the rupee sign in front.
                if (mTransactionArrayList.get(position).getNetAmount().equals("null")) {
                    tvText2.setText("0");
                } else {
                    tvText2.setText("\u20B9 " + mTransactionArrayList.get(position).getNetAmount());
                }
            }
            return layout;
        }
    }

    /**
     * Parses a 24-hour "HH:mm" value and formats it as "hh:mm a", so "09:05" becomes "09:05 AM".
     * On a parse failure the input string is returned unchanged.
     */
    public static String getTime(String time) {

        String _24HourTime = time;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            Date _24HourDt = _24HourSDF.parse(_24HourTime);
            time = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;

    }

    /**
     * Converts "dd-MM-yyyy" into "MMM dd, yyyy" in the device's default locale. If parsing fails,
     * the input is returned as it came.
     */
    public static String getDate(String date) {

        String _24HourTime = date;
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("MMM dd, yyyy");
            Date _24HourDt = _24HourSDF.parse(_24HourTime);
            date = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * Treats the string as milliseconds since the epoch and formats it in the device's time zone.
     * Returns null for a null input or text that is not a long number.
     */
    public static String convertDateFromTimestamp(String timestamp) {
        String result = null;
        if (timestamp != null) {
            try {
                long time = Long.parseLong(timestamp);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy' 'HH:mm a");
                Timestamp stamp = new Timestamp(time);
                Date date = new Date(stamp.getTime());
                result = simpleDateFormat.format(date);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * The spinner is shown before the request and hidden in every callback path, including
     * failure.
     */
    private void getPendingTransactions() {
        progressBar.setVisibility(View.VISIBLE);
        // The user id is read from stored app preferences under the UA key and passed to the
        // pending-transaction request.
        String userId = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);
        omsManager.getPendingTrnasaction(userId, new OmsManager.TransactionHistoryListener() {
            @Override
            public void onHistoryReceived(TransactionHistoryResponseDo transactionHistoryResponseDo) {
                try {
                    final ArrayList<TransactionDetail> transactionDetailList = transactionHistoryResponseDo.getTransactionDetail();
                    // The UI work is posted only while the fragment is still attached to an
                    // activity; a detached fragment drops the response.
                    if (getActivity() != null && transactionDetailList.size() > 0) {
                        // The listener may be called off the main thread, so view and adapter
                        // changes are posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (TransactionDetail transactionDetail : transactionDetailList) {
                                    MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();
                                    merchantTransactionListDO.setMerchantName(transactionDetail.getMerchantDisplayName());
                                    merchantTransactionListDO.setMerchantId(transactionDetail.getMid());
                                    // The numeric fields are turned into strings by concatenation,
                                    // and each pending entry gets the fixed status
                                    // "MerchantRequested" with the display text "Pending".
                                    merchantTransactionListDO.setStateId(transactionDetail.getStateId() + "");
                                    merchantTransactionListDO.setId(transactionDetail.getOrderId() + "");
                                    merchantTransactionListDO.setNetAmount(transactionDetail.getAmount() + "");
                                    merchantTransactionListDO.setMid(transactionDetail.getMid());
                                    merchantTransactionListDO.setTime(transactionDetail.getTimestamp() + "");
                                    merchantTransactionListDO.setStatus("MerchantRequested");
                                    merchantTransactionListDO.setStatusDisplay("Pending");
                                    mTransactionArrayList.add(merchantTransactionListDO);
                                }
                                progressBar.setVisibility(View.GONE);
                                AppConstants.ViIEWOFFER = 2;
                                mOffersAdapter = new OffersAdapter();
                                setData();
                            }
                        });
                    } else {
                        // An empty detail list still builds an adapter and calls setData, so the
                        // not-found message replaces the spinner.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    mOffersAdapter = new OffersAdapter();
                                    setData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mOffersAdapter = new OffersAdapter();
                                setData();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                Log.d("ns", "historySuccess");

            }

            @Override
            public void onFailure(String reason) {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" as UTC and formats the same instant with the same pattern in the
     * device's default zone, so 00:06 UTC reads as 05:36 on a device at UTC+5:30. If parsing
     * fails, the input is returned unchanged.
     */
    private String convertDate(String utcDate) {

        String result;

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//2016-06-16 00:06
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse(utcDate);
            df.setTimeZone(TimeZone.getDefault());
            result = df.format(date);

        } catch (Exception e) {
            result = utcDate;
        }

        return result;
    }

}
