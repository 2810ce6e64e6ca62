/*
 * Shows a paged wallet transaction statement. onCreateView sets up the recycler list with an
 * InfiniteScrollListener, which calls getWallet with later page numbers as the user scrolls, and
 * then requests page 1 directly. getWallet asks RequestHandler for 10 entries per page and turns
 * the JSON "list" into WalletTransactionModel items that it appends to the adapter. It also
 * switches between the list, the progress spinners, the load-more footer and the "no record" text.
 * Server errors show the server's "msg", or a logout dialog when the session has expired. The
 * refresh menu item clears the adapter and reloads page 1, and TrackerUtils events record each
 * outcome.
 */
package com.selrilio.pay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.ui.AMRecyclerView;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.DataObjects.WalletTransactionModel;
import com.selrilio.pay.R;
import com.selrilio.pay.adapter.WalletTransactionRecyclerAdapter;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.infinitescroll.InfiniteScrollListener;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ProgressBar progressBar;
    /**
     * Holds the rows from every page loaded so far. Its getItemListSize() == 0 check decides, in
     * each handler, whether the empty-state text replaces the list.
     */
    WalletTransactionRecyclerAdapter adapter;
    private TextView noRecord, Transaction_WalletMerchantText;
    /**
     * Footer that is visible only while a page after the first is loading.
     */
    RelativeLayout mLoadMoreView;
    private AMRecyclerView walletRecyclerView;
    private LinearLayout descriptionLayout;
    private ProgressBar Transaction_loadcash_progress_bar;
    Button referFriendButton;


    private Handler mHandler;
    private TrackerUtils trackerUtils;

    private String mParam1;
    private String mParam2;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment WalletFragment.
     */
    public static WalletFragment getInstance() {
        WalletFragment fragment = new WalletFragment();

        return fragment;
    }

    public WalletFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive onOptionsItemSelected, and the refresh
        // item would do nothing here.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wallet_transaction_fragment,
                container, false);

        mLoadMoreView = (RelativeLayout) rootView.findViewById(R.id.loadMoreView);

        walletRecyclerView = (AMRecyclerView) rootView
                .findViewById(R.id.wallet_transaction_xlistview);
                // The same layout manager is given to the scroll listener, which reads list
                // positions from it to decide when to ask for more.
                final LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        walletRecyclerView.setLayoutManager(rvLayoutManager);
        adapter = new WalletTransactionRecyclerAdapter(getActivity());
        walletRecyclerView.setAdapter(adapter);
        // The listener supplies the page number, and getWallet sends it to the server unchanged.
        walletRecyclerView.addOnScrollListener(new InfiniteScrollListener(rvLayoutManager, 4) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                getWallet(page);
                return true;
            }
        });
        noRecord = (TextView) rootView
                .findViewById(R.id.wallet_transaction_no_result_found_textview);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.wallet_transactionProgressBar);
        // The main spinner stays visible until the first response, error or network failure hides
        // it.
        progressBar.setVisibility(View.VISIBLE);

        descriptionLayout = (LinearLayout) rootView
                .findViewById(R.id.wallet_transaction_description_layout);
        Transaction_loadcash_progress_bar = (ProgressBar) rootView
                .findViewById(R.id.Transaction_loadcash_progress_bar);
        Transaction_WalletMerchantText = (TextView) rootView
                .findViewById(R.id.Transaction_WalletMerchantText);

        trackerUtils = TrackerUtils.getInstance(getActivity());
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Wallet statement screen", "display", "");
        }
        noRecord.setVisibility(View.GONE);
        // The request is asynchronous, so the view is returned at once and the callbacks below
        // fill it in later.
        getWallet(1);
        Transaction_loadcash_progress_bar.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Page 1 hides the footer because the main spinner already covers the first load. Later pages
     * show the footer until a response arrives. Each request asks for limit = 10 entries together
     * with the page number.
     */
    private void getWallet(int page) {
        final int limit = 10;
        if (page != 1)
            mLoadMoreView.setVisibility(View.VISIBLE);
        else
            mLoadMoreView.setVisibility(View.GONE);
        RequestHandler.getWalletTransaction(limit, page, new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean fromCache) {
                // The body is decoded with the platform's default charset.
                byte[] data = response.data;
                final String dataResponse = new String(data);
                // The footer is hidden on every successful HTTP response, before the body is
                // parsed.
                mLoadMoreView.setVisibility(View.GONE);
                Log.d("Payment", "dataResponse: " + dataResponse);
                try {
                    final JSONObject jsonObject = new JSONObject(
                            dataResponse);
                    // Only status 1 fills the list. Any other value goes to the else branch,
                    // including a missing status, which optInt reads as 0.
                    int status = jsonObject.optInt("status");

                    // Logged as "True" for every body that parses as JSON, before the status is
                    // checked.
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Wallet statement screen",
                                "API wallet statement fetch status", "True");
                    }
                    if (status == 1) {
                        // The view updates are posted to the UI thread. If the fragment is
                        // detached, getActivity() is null, and the exception lands in the outer
                        // catch, which then skips all UI work.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                descriptionLayout.setVisibility(View.VISIBLE);
                                walletRecyclerView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                noRecord.setVisibility(View.GONE);
                                try {
                                    JSONObject responseObject = new JSONObject(dataResponse);
                                    // getJSONArray throws when "list" is missing, which sends
                                    // control to the catch below.
                                    JSONArray jList = responseObject.getJSONArray("list");
                                    JSONObject jObj = new JSONObject();

                                    // An empty list on a later page leaves the existing rows
                                    // visible, and the empty state appears only when the adapter
                                    // holds nothing. For example, after a full first page of 10
                                    // rows, an empty page 2 keeps all 10 rows on screen.
                                    if (!(jList == null) && jList.length() > 0) {
                                        ArrayList<WalletTransactionModel> walletTransactionList = new ArrayList<>();
                                        // getString throws on any missing field. That abandons the
                                        // whole page: rows parsed before the bad entry are never
                                        // added.
                                        for (int index = 0; index < jList.length(); index++) {
                                            WalletTransactionModel walletTransactionModel = new WalletTransactionModel();
                                            jObj = jList.getJSONObject(index);
                                            walletTransactionModel.setDate(jObj.getString("date"));
                                            walletTransactionModel.setDirection(jObj.getString("direction"));
                                            walletTransactionModel.setReason(jObj.getString("reason"));
                                            walletTransactionModel.setAmount(jObj.getString("amount"));
                                            walletTransactionModel.setTxnId(jObj.getString("txnId"));
                                            walletTransactionModel.setDescription(jObj.getString("description"));
                                            walletTransactionList.add(walletTransactionModel);
                                        }
                                        if (walletTransactionList != null && getActivity() != null) {
                                            // Appends rather than replaces, so pages accumulate.
                                            // refreshThis clears the adapter first so that
                                            // reloading page 1 does not duplicate rows.
                                            adapter.addItems(walletTransactionList);

                                        }
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        if (adapter.getItemListSize() == 0) {
                                            descriptionLayout.setVisibility(View.GONE);
                                            walletRecyclerView.setVisibility(View.GONE);
                                            noRecord.setVisibility(View.VISIBLE);
                                        }


                                    }

                                } catch (JSONException e) {
                                    progressBar.setVisibility(View.GONE);
                                    if (adapter.getItemListSize() == 0) {
                                        descriptionLayout.setVisibility(View.GONE);
                                        walletRecyclerView.setVisibility(View.GONE);
                                        noRecord.setVisibility(View.VISIBLE);
                                    }
                                    // The server message is shown even when earlier pages are
                                    // still listed.
                                    CoreUtils.showToast(getActivity(), jsonObject.optString("msg"));
                                }

                            }

                        });

                    } else {
                        // For a status other than 1, the toast is shown only when nothing has been
                        // loaded yet, so a failing later page is silent.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                if (adapter.getItemListSize() == 0) {
                                    descriptionLayout.setVisibility(View.GONE);
                                    walletRecyclerView.setVisibility(View.GONE);
                                    noRecord.setVisibility(View.VISIBLE);
                                    CoreUtils.showToast(getActivity(), jsonObject.optString("msg"));
                                }

                            }
                        });

                    }
                } catch (Exception e) {
                    // Reached when the body is not valid JSON, or when posting to the UI thread
                    // fails. Nothing happens here if the fragment is detached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);

                                if (trackerUtils != null) {
                                    trackerUtils
                                            .FireEvent(
                                                    "Wallet statement screen",
                                                    "API wallet statement fetch status",
                                                    "False");
                                }
                                if (adapter.getItemListSize() == 0) {
                                    descriptionLayout.setVisibility(View.GONE);
                                    walletRecyclerView.setVisibility(View.GONE);
                                    noRecord.setVisibility(View.VISIBLE);
                                }
                                try {
                                    // The body is parsed again to find a message. If it still is
                                    // not JSON, the error is only logged to Crittercism.
                                    JSONObject jsonObject = new JSONObject(
                                            dataResponse);


                                    CoreUtils.showToast(getActivity(), jsonObject.optString("msg"));

                                } catch (Exception e2) {
                                    Crittercism.logHandledException(e2);

                                }

                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // HTTP error path. The UI is reset on the UI thread first, then the tracking event
                // fires, and then the error body is inspected.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadMoreView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                            if (adapter.getItemListSize() == 0) {
                                descriptionLayout.setVisibility(View.GONE);
                                walletRecyclerView.setVisibility(View.GONE);
                                noRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Wallet statement screen",
                                "API wallet statement fetch status", "False");
                    }

                    // Only errors that carry a response body are inspected further. For the rest,
                    // the UI reset and the tracking event are all that happens.
                    if (error != null && error.networkResponse != null) {
                        byte[] dataByte = error.networkResponse.data;
                        final String dataResponse = new String(dataByte);
                        final JSONObject jsonObject = new JSONObject(
                                dataResponse);
                        int status = jsonObject.optInt("status");

                        if (status == 0) {

                            // An expired session is recognised only by this exact message text
                            // (ignoring case), and it opens the logout dialog. Any other status-0
                            // message is shown as a toast.
                            if (jsonObject.optString("msg").equalsIgnoreCase(
                                    "Sorry! Login again to continue.")) {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(
                                                getActivity(), getActivity());
                                        logoutDialog.show();
                                    }
                                });


                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(
                                                getActivity(),
                                                jsonObject.optString("msg"),
                                                Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                        } else {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(
                                            getActivity(),
                                            jsonObject.optString("msg"),
                                            Toast.LENGTH_LONG).show();

                                }
                            });

                        }

                    }
                } catch (Exception e) {
                    // Every exception in this handler is logged to Crittercism and swallowed. That
                    // includes an error body that is not JSON.
                    Crittercism.logHandledException(e);
                }

            }

            @Override
            public void onNetworkFailure(String error) {
                // Shows a fixed network-down message. It also logs an event whose action label
                // differs from the one used by the other handlers.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mLoadMoreView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (adapter.getItemListSize() == 0) {
                            descriptionLayout.setVisibility(View.GONE);
                            walletRecyclerView.setVisibility(View.GONE);
                            noRecord.setVisibility(View.VISIBLE);

                        }
                        Toast.makeText(getActivity(), "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                        if (trackerUtils != null) {
                            trackerUtils.FireEvent("Wallet statement screen",
                                    "API User Wallet Fetch Status", "Network Down");
                        }


                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the load-cash spinner is shown and the merchant text is
        // hidden.
        if (getActivity() != null) {
            Transaction_loadcash_progress_bar.setVisibility(View.VISIBLE);
            Transaction_WalletMerchantText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("onOptionsItemSelected", "yes");
        switch (item.getItemId()) {
            case R.id.refresh:
                refreshThis();
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Wallet statement screen",
                            "button click", "refresh");
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clearing the adapter first makes the empty-state checks start from zero, and it keeps the
     * reloaded page 1 from being appended after the old rows.
     */
    private void refreshThis() {
        adapter.clearData();
        progressBar.setVisibility(View.VISIBLE);
        getWallet(1);
    }

}
