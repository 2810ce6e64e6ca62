/*
 * Shows one list of transaction records and handles a refresh menu action. The list is either
 * passed in at construction or restored from the fragment arguments. onCreate reads the list back
 * from the arguments, and onCreateView shows it through RechargeHistoryAdapter or shows an
 * empty-state message instead. Refresh clears the shown list, shows the progress bar and asks
 * RechargeManager for fresh history. Results arrive in a listener and are posted to the UI thread,
 * and a non-empty result goes to the hosting OrderListActivity rather than being shown here.
 */
package com.selrilio.pay.recharges;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.common.RechargeManager;
import com.selrilio.lib.network.model.recharge.TransactionDetail;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.util.ArrayList;

public class RechargeHistoryFragment extends Fragment {
    private RechargeManager mRechargeManager;
    private ListView rechargeListView;
    private TextView noRecord;
    private ProgressBar progressBar;
    /**
     * Starts empty, so a fragment built without a list still has one. It is replaced by the
     * constructor argument or by the fragment arguments.
     */
    private ArrayList<TransactionDetail> rechargelist = new ArrayList<TransactionDetail>();
    RechargeHistoryAdapter adapter;
    private TrackerUtils trackerUtils;

    public RechargeHistoryFragment() {
    }

    /**
     * The list also goes into the arguments, so onCreate can read it back when the system
     * recreates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public RechargeHistoryFragment(ArrayList<TransactionDetail> transactionArrayList) {
        this.rechargelist = transactionArrayList;
        Bundle args = new Bundle();
        args.putSerializable("rechargelist", transactionArrayList);
        setArguments(args);
    }

    /**
     * Builds a fragment with no arguments, so it keeps the initial empty list and opens on the
     * no-record message.
     */
    public static RechargeHistoryFragment getInstance() {
        RechargeHistoryFragment fragment = new RechargeHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the list constructor was used, and the cast is unchecked.
        if (getArguments() != null) {
            rechargelist = (ArrayList<TransactionDetail>) getArguments().getSerializable("rechargelist");
        }
        mRechargeManager = RechargeManager.getInstance(getActivity());
        // Required for onOptionsItemSelected to receive the refresh item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recharge_history_fragment, container, false);
        rechargeListView = (ListView) rootView.findViewById(R.id.recharge_history_listview);
        noRecord = (TextView) rootView.findViewById(R.id.recharge_history_no_result_found_textview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.recharge_history_ProgressBar);
        noRecord.setVisibility(View.GONE);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        // A null or empty list shows the no-record message and hides the list. The adapter is
        // built only for a non-empty list, so refresh may find it null.
        if (rechargelist != null && rechargelist.size() > 0){
            noRecord.setVisibility(View.GONE);
            adapter = new RechargeHistoryAdapter(getActivity(), rechargelist);
            rechargeListView.setAdapter(adapter);
            rechargeListView.setVisibility(View.VISIBLE);
        } else {
            noRecord.setVisibility(View.VISIBLE);
            rechargeListView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("onOptionsItemSelected", "yes");
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.refresh:
                refreshThis();
                handled = true;
        }
        // Only the refresh item is consumed here. Any other item goes to the default handling.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    /**
     * The adapter holds this same list object, so clearing it in place and notifying empties the
     * rows before the new request starts. Any exception in these steps is swallowed.
     */
    private void refreshThis() {
        try {
            if (rechargelist == null) {
                rechargelist = new ArrayList<>();
            }
            rechargelist.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.VISIBLE);
            getRechargeHistory();
        } catch (Exception e) {

        }
    }

    private void getRechargeHistory() {
        // Reads the user id from the saved app parameters under the UA key.
        String userId = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);
        mRechargeManager.getTransactionHistory(userId, new RechargeManager.TransactionHistoryListener() {

            @Override
            public void onHistoryReceived(TransactionHistoryResponseDo transactionHistoryResponseDo) {
                try{
                    // A null response or a null detail list throws here and lands in the catch,
                    // which only hides the progress bar.
                    final ArrayList<TransactionDetail> transactionDetailList = transactionHistoryResponseDo.getTransactionDetail();
                    // Success is tracked as soon as a response arrives, before the list size is
                    // checked.
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Orders screen", "API User Recharge Statement Status", "True");
                    }
                    // getActivity is checked because it returns null once the fragment is
                    // detached. UI work is posted through runOnUiThread in case the listener runs
                    // off the main thread.
                    if (getActivity() != null && transactionDetailList.size() > 0) {
                        getActivity().runOnUiThread(new Runnable() {

                            // Non-empty results go to the host's show method, so the host must be
                            // an OrderListActivity or the cast throws. The progress bar is not
                            // hidden on this path.
                            @Override
                            public void run() {
                                ((OrderListActivity) getActivity()).show(transactionDetailList);
                            }
                        });
                    } else if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // On an empty result, the progress bar is hidden and the no-record
                                // message is shown.
                                progressBar.setVisibility(View.GONE);
                                noRecord.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                } catch (Exception e){
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                Log.d("ns", "historySuccess");
            }

            @Override
            public void onFailure(final String reason) {
                // Failure is tracked and reported in a centered long toast with the reason text. A
                // null reason shows as the text null.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Orders screen", "API User Recharge Statement Status", "False");
                            }
                            progressBar.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(getActivity(), "" + reason, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }

            }
        });
    }

}
