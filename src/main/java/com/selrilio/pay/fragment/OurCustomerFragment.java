/*
 * Shows a paged, pull-to-refresh list of customers fetched from the server ten records at a time.
 * onCreateView builds the list, shows a progress bar and requests the first page. A response with
 * status 1 is parsed on the UI thread into CustomersModel items. These are appended to one shared
 * list, which is then sorted and bound through a single adapter. onRefresh clears that list and
 * starts again at offset 0, while onLoadMore moves the offset on by ten and asks for the next
 * page. Errors hide the spinner and show the server's message or a generic one, and one specific
 * session message opens a logout dialog instead.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.DataObjects.CustomersModel;
import com.selrilio.pay.R;
import com.selrilio.pay.adapter.CustomersAdapter;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.customviews.PullRefresh.XListView;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.OurCustomerActivity;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the XListView pull listener, so the list calls back into onRefresh and onLoadMore once
 * the fragment is registered.
 */
public class OurCustomerFragment extends Fragment implements
        XListView.IXListViewListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Start index of the last page asked for through onLoadMore; it grows by 10 per load-more and
     * goes back to 0 on refresh.
     */
    private int offset = 0;
    private String mParam1;
    private String mParam2;
    private XListView customerList;

    /**
     * Created on the first page that binds successfully; it wraps customersArraylist itself, so
     * later appends need only notifyDataSetChanged.
     */
    CustomersAdapter adapter;
    private Tracker mTracker;
    /**
     * Holds the most recently parsed response; the UI-thread runnable reads the "list" array from
     * this field rather than from a local copy.
     */
    JSONObject jsonObject = null;

    public static OurCustomerFragment getInstance() {
        OurCustomerFragment fragment = new OurCustomerFragment();
        return fragment;
    }

    public OurCustomerFragment() {

    }

    private ProgressBar progressBar;
    private TextView noRecord;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Collects every page received since the last refresh, and only onRefresh empties it; its size
     * decides both the empty-state text and whether load-more stays enabled.
     */
    private ArrayList<CustomersModel> customersArraylist = new ArrayList<CustomersModel>();

    Button referFriendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.our_customer_fragment,
                container, false);

        customerList = (XListView) rootView.findViewById(R.id.lvPartners);
        // The load-more footer starts enabled and is switched off later by a short or empty page.
        customerList.setPullLoadEnable(true);

        noRecord = (TextView) rootView
                .findViewById(R.id.partner_no_result_found_textview);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.partnerProgressBar);
        // The spinner shows and the empty-state text stays hidden until the first response
        // arrives; the first request always uses offset 0, whatever the offset field holds.
        progressBar.setVisibility(View.VISIBLE);
        noRecord.setVisibility(View.GONE);
        getMerchants(0);

        // The screen view is sent to analytics only when a network connection is available.
        if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            TrackerUtils.getInstance(getContext()).setScreenNameInGA("Our Partner Screen");
        }

        return rootView;
    }

    /**
     * onRefresh and onLoadMore call this straight after starting a request, so the header and
     * footer indicators stop without waiting for the response.
     */
    private void onLoad() {
        customerList.stopRefresh();
        customerList.stopLoadMore();

    }

    /**
     * Asks for limit records starting at new_offset. The callbacks make all view changes inside
     * runOnUiThread and read and write the shared list and views of the fragment.
     */
    private void getMerchants(int new_offset) {
        int limit = 10;
        RequestHandler.getCustomers(new_offset, limit,
                new NetworkingCallbackInterface() {

                    @Override
                    public void onSuccess(NetworkResponse result,
                            boolean isCachedData) {
                        final Activity activity = getActivity();
                        // If the fragment is no longer attached, the response is dropped and no
                        // view is touched.
                        if (activity == null) {
                            return;
                        }
                        // Casts the host to OurCustomerActivity to hide its loader, so the
                        // fragment must live in that activity.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ((OurCustomerActivity) activity)
                                        .hideLoder();
                            }
                        });

                        byte[] dataByte = result.data;
                        // The bytes are decoded with the platform default charset.
                        final String dataResponse = new String(dataByte);

                        try {
                            jsonObject = new JSONObject(dataResponse);
                            // optInt returns 0 when "status" is absent, so a body without a status
                            // takes the error branch below.
                            final int status = jsonObject.optInt("status");
                            final String msg = jsonObject.optString("msg");

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        if (status != 1) {
                                            progressBar
                                                    .setVisibility(View.GONE);
                                            // The empty-state text appears only when nothing has
                                            // loaded yet, so a failed later page keeps the rows
                                            // already shown.
                                            if (customersArraylist.size() == 0) {
                                                customerList
                                                        .setVisibility(View.GONE);
                                                noRecord.setVisibility(View.VISIBLE);
                                            }
                                            Toast.makeText(getActivity(), msg,
                                                    Toast.LENGTH_LONG).show();
                                            return;
                                        } else {

                                            // status == 1
                                            customerList
                                                    .setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            noRecord.setVisibility(View.GONE);

                                            JSONArray jArr = new JSONArray();

                                            // getJSONArray throws when "list" is missing; the
                                            // catch below then hides the spinner and shows the
                                            // response's msg.
                                            jArr = jsonObject
                                                    .getJSONArray("list");

                                            // An empty page with no rows loaded shows the
                                            // empty-state text. When rows already exist it means
                                            // the end was reached, so load-more is turned off.
                                            if (!(jArr.length() > 0)) {
                                                // No More Data to Show
                                                if (customersArraylist.size() == 0) {
                                                    customerList
                                                            .setVisibility(View.GONE);
                                                    progressBar
                                                            .setVisibility(View.GONE);
                                                    noRecord.setVisibility(View.VISIBLE);
                                                } else {

                                                    customerList
                                                            .setPullLoadEnable(false);
                                                }
                                                return;
                                            }
                                            JSONObject jObj = new JSONObject();
                                            // Each element becomes one model; optString yields an
                                            // empty string for a missing key, and count and sum
                                            // stay as strings.
                                            for (int i = 0; i < jArr.length(); i++) {
                                                CustomersModel customersModel = new CustomersModel();
                                                jObj = jArr.getJSONObject(i);
                                                customersModel.setUserName(jObj.optString("username"));
                                                customersModel.setFirstName(jObj.optString("firstName"));
                                                customersModel.setLastName(jObj.optString("lastName"));
                                                customersModel.setEmail(jObj.optString("email"));
                                                customersModel.setCount(jObj.optString("count"));
                                                customersModel.setSum(jObj.optString("sum"));
                                                customersArraylist.add(customersModel);
                                            }
                                            if (customersArraylist == null)
                                                return;
                                            // Needs CustomersModel to be Comparable. The whole
                                            // list is re-sorted after each page, so new rows can
                                            // land among earlier ones rather than only at the end.
                                            Collections.sort(customersArraylist);
                                        }
                                    } catch (Exception e) {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), msg,
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    try {
                                        // A new adapter is also built when the list view has none,
                                        // for example after onCreateView has run again and made a
                                        // fresh XListView.
                                        if (adapter == null || customerList.getAdapter() == null) {
                                            adapter = new CustomersAdapter(
                                                    getActivity(),
                                                    customersArraylist,
                                                    (ActionBarActivity) getActivity());
                                            customerList.setAdapter(adapter);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // This is the only place the fragment registers itself as
                                        // the pull listener, after a page has been bound.
                                        customerList.setXListViewListener(OurCustomerFragment.this);
                                        // Compares the total number of rows, not the size of the
                                        // page. A first page of 7 gives 7 < 10 and turns load-more
                                        // off. Pages of 10 and 10 give 20 and keep it on, and a
                                        // later empty page turns it off through the branch above.
                                        if (customersArraylist.size() < 10) {
                                            customerList.setPullLoadEnable(false);
                                        } else {
                                            customerList.setPullLoadEnable(true);
                                        }
                                    } catch (Exception e) { }
                                }
                            });
                        } catch (JSONException e) {
                            // Reached when the body could not be parsed into the JSON object
                            // above. If the body still cannot be read here, the handled exception
                            // is logged and a generic retry message is shown.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(dataResponse);
                                        Toast.makeText(getActivity(),
                                                jsonObject1.optString("msg"),
                                                Toast.LENGTH_LONG).show();
                                    } catch (Exception exception) {
                                        Crittercism.logHandledException(exception);
                                        Toast.makeText(activity,
                                                "Please try again/later",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        try {
                            // Hides the spinner first, then tries to read a JSON body from the
                            // error response.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            if (error != null && error.networkResponse != null) {
                                byte[] dataByte = error.networkResponse.data;
                                String dataResponse = new String(dataByte);
                                JSONObject jsonObject = new JSONObject(
                                        dataResponse);
                                int status = jsonObject.optInt("status");
                                // Status 0 with exactly this message, compared without regard to
                                // case, opens the logout dialog. Any other message or status gets
                                // the generic retry toast.
                                if (status == 0) {
                                    String message = jsonObject
                                            .optString("msg");
                                    if (message
                                            .equalsIgnoreCase("Sorry! Login again to continue.")) {

                                        getActivity().runOnUiThread(
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(
                                                                getActivity(),
                                                                getActivity());
                                                        logoutDialog.show();
                                                    }
                                                });
                                    } else {

                                        getActivity().runOnUiThread(
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(
                                                                getActivity(),
                                                                "Please try again/later",
                                                                Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                });

                                    }
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(
                                                    getActivity(),
                                                    "Please try again/later",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } else {
                                // With no error response body, the toast is raised straight from
                                // this callback without going through runOnUiThread.
                                Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any exception while reading the error body falls back to the generic
                            // toast, shown only if the fragment is still attached.
                            final Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(activity,
                                                "Please try again/later",
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onNetworkFailure(String msg) {

                        // Hides the spinner and shows a fixed connectivity message rather than the
                        // text passed in.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(),
                                        "Your network connection seems to be down.",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void onRefresh() {

        // Load-more stays off while the refresh is running; the first response turns it back on or
        // leaves it off, depending on how many rows are held.
        customerList.setPullLoadEnable(false);

        if (getActivity() != null) {
            // Clearing and notifying at once removes stale rows before the new first page arrives,
            // and resetting offset makes the next load-more ask for offset 10.
            customersArraylist.clear();
            adapter.notifyDataSetChanged();
            offset = 0;
            getMerchants(0);
            onLoad();
        }

    }

    @Override
    public void onLoadMore() {

        if (getActivity() != null) {
            // Steps by the same 10 as limit in getMerchants. Starting from 0, two load-mores give
            // offset 20, which asks for records 20 to 29.
            offset += 10;
            getMerchants(offset);
            // Runs before the new page arrives, so the rows shown do not change yet; the
            // response's own runnable notifies the adapter again once it has appended.
            adapter.notifyDataSetChanged();
            onLoad();
        }

    }
}
