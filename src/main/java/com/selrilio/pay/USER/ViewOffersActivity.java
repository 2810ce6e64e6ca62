/*
 * Screen that shows the user's transactions in two tabs, paid and pending, through a ViewPager.
 * Loading runs in two chained steps. getPendingTransactions clears both lists, fetches pending
 * transactions through OmsManager and turns them into MerchantTransactionListDO rows. Its callback
 * then runs getTransactionDetail, which fetches the server list through RequestHandler, files rows
 * into the two lists by statusDisplay, sorts both lists newest first and rebuilds the pager
 * adapter over them. The Refresh menu item and a "REFRESH_TRANSACTION" broadcast both rerun the
 * chain. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.selrilio.pay.USER;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.model.recharge.TransactionDetail;
import com.selrilio.lib.network.model.recharge.TransactionHistoryResponseDo;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.Parser.TransactionList_Parser;
import com.selrilio.pay.R;
import com.selrilio.pay.fragment.FragmentUserMyTransactionExpenses;
import com.selrilio.pay.adapter.ViewPagerAdapter;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.lib.payhome.core.SlidingTabLayout;
import com.selrilio.pay.fragment.CarouselFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.webaccess.RequestHandler;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOffersActivity extends BaseActivity {

    public interface SetListData {
        public void setData(ArrayList<MerchantTransactionListDO> list);
    }

    /**
     * Twenty-six entries, each the same hex color string.
     */
    public static String[] colors = {
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC"};
    public static String transCurrentfrag = "";
    private SlidingTabLayout mSlidingTabs;
    private ViewPager viewPager;
    public CarouselFragment carouselFragment;
    FragmentUserMyTransactionExpenses userViewOffersFragment;
    HashSet<Object> hashset = new HashSet<>();
    private ViewPagerAdapter mTabsAdapter;

    private View contentView;


    /**
     * These two lists are shared by both fetch steps and handed to every new ViewPagerAdapter.
     * Each refresh clears them at the start.
     */
    public ArrayList<MerchantTransactionListDO> pendingList = new ArrayList<>();
    public ArrayList<MerchantTransactionListDO> paidList = new ArrayList<>();

    private OmsManager mOmsManager;

    @Override
    public View initialize() {
        contentView = getLayoutInflater().inflate(R.layout.activity_transaction_detail, null);
        supportInvalidateOptionsMenu();
        return contentView;
    }

    /**
     * True when the launching intent carries the "byNotification" extra set to true.
     */
    boolean byNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My Transactions");
        mOmsManager = OmsManager.getInstance(this);

        if (getIntent().getExtras() != null)
            byNotification = getIntent().getExtras().getBoolean("byNotification");
        if (byNotification){
            // Opened from a notification, so the stored notification payload is reset to an empty
            // string.
            PreferenceManager.setAppParam(ViewOffersActivity.this, PreferenceManager.USER_NOTIFICATION_DATA, "");
        }
        // This must run before the fetch, because every callback path that builds the pager uses
        // mSlidingTabs and viewPager.
        settingIds();

        /*Getting Pending transactions*/
        getPendingTransactions();

        // Refresh broadcasts are received from here until onDestroy unregisters the receiver.
        registerReceiver(receiver, new IntentFilter("REFRESH_TRANSACTION"));
    }

    /**
     * Builds a new adapter over the current lists on every call. Any exception is swallowed, so a
     * failure leaves the pager as it was.
     */
    private void settingViewPager() {
        try {

            mTabsAdapter = new ViewPagerAdapter(getSupportFragmentManager(), ViewOffersActivity.this, paidList, pendingList);
            mSlidingTabs.setDistributeEvenly(true);
            mSlidingTabs.setSelected(true);
            mSlidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.universal_button_color));
            viewPager.setAdapter(mTabsAdapter);

            mTabsAdapter.notifyDataSetChanged();
            mSlidingTabs.setViewPager(viewPager);

        } catch (Exception e) {
        }
    }

    private void settingIds() {
        mSlidingTabs = (SlidingTabLayout) findViewById(R.id.transaction_sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.transaction_view_pager);
    }


    /*getting pending transaction*/
    private void getPendingTransactions() {
        showLoder("Fetching your transactions.");
        // paidList is cleared again in getTransactionDetail, but pendingList is cleared only here.
        // Pending rows from OmsManager therefore stay, and pending rows from the server are added
        // after them.
        pendingList.clear();
        paidList.clear();
        // The user id is read from the stored app parameter under the UA key.
        String userId = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);
        mOmsManager.getPendingTrnasaction(userId, new OmsManager.TransactionHistoryListener() {
            @Override
            public void onHistoryReceived(TransactionHistoryResponseDo transactionHistoryResponseDo) {
                try {
                    // A null list throws inside this try block, and the catch below still moves on
                    // to getTransactionDetail. Every path in onHistoryReceived ends by running
                    // getTransactionDetail on the UI thread.
                    ArrayList<TransactionDetail> transactionDetailList = transactionHistoryResponseDo.getTransactionDetail();
                    if (ViewOffersActivity.this != null) {
                        if (transactionDetailList.size() > 0) {
                            // The rows are added on the UI thread, the same thread that later
                            // builds the adapter over pendingList.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (TransactionDetail transactionDetail :
                                            transactionDetailList) {
                                        MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();
                                        merchantTransactionListDO.setMerchantName(transactionDetail.getMerchantDisplayName());
                                        // The order id is stored in the merchantId field, and the
                                        // state id and amount are stored as strings, so these rows
                                        // fit the same row type the server list uses.
                                        merchantTransactionListDO.setMerchantId(transactionDetail.getOrderId());
                                        merchantTransactionListDO.setId(transactionDetail.getStateId() + "");
                                        merchantTransactionListDO.setNetAmount(transactionDetail.getAmount() + "");
                                        // The timestamp is turned into zero-padded UTC text, so
                                        // these rows sort by string comparison alongside the
                                        // server rows.
                                        String time = convertDate(transactionDetail.getTimestamp());
                                        merchantTransactionListDO.setTime(time);
                                        merchantTransactionListDO.setStatus("Pending");
                                        merchantTransactionListDO.setStatusDisplay("Pending");
                                        pendingList.add(merchantTransactionListDO);
                                    }
                                    // The server fetch starts only after every pending row has
                                    // been added.
                                    getTransactionDetail();
                                }
                            });
                        } else {
                            ViewOffersActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getTransactionDetail();
                                }
                            });
                        }
                    }


                } catch (Exception e) {
                    if (ViewOffersActivity.this != null) {
                        ViewOffersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getTransactionDetail();
                            }
                        });
                    }
                }
                Log.d("ns", "historySuccess");
            }

            @Override
            public void onFailure(final String reason) {
                if (ViewOffersActivity.this != null) {
                    ViewOffersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewOffersActivity.this.hideLoder();
                            Toast toast = Toast.makeText(ViewOffersActivity.this, "" + reason, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            settingViewPager();
                        }
                    });
                }
            }
        });
    }

    /**
     * Formats milliseconds since the epoch as UTC "yyyy-MM-dd HH:mm:ss". For example, 3600000
     * gives a time part of 01:00:00. The Timestamp and Date both carry the same millisecond value,
     * so the result equals formatting new Date(dates) directly.
     */
    public static String convertDate(long dates) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Timestamp stamp = new Timestamp(dates);
        Date date = new Date(stamp.getTime());
        String d = dateFormat.format(date);
        return d;
    }

    private void getTransactionDetail() {
        showLoder("Fetching your transactions.");

        // Only paidList is cleared, so pending rows added by getPendingTransactions are kept.
        paidList.clear();

        RequestHandler.getTransaction(new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean fromCache) {
                // The loader is hidden as soon as any response arrives, and hidden again after the
                // pager is built.
                ViewOffersActivity.this.hideLoder();
                byte[] dataByte = response.data;
                // The bytes are decoded with the platform's default charset.
                final String dataResponse = new String(dataByte);
                try {
                    final JSONObject jsonObject = new JSONObject(dataResponse);
                    // optInt returns 0 when the field is missing or not numeric. Only 1 leads to
                    // filling and showing the lists; any other value just hides the loader and
                    // leaves the pager as it was.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        TransactionList_Parser transactionList_parser = new TransactionList_Parser();
                        // A missing "transactionList" field throws JSONException, which the catch
                        // below handles by hiding the loader.
                        JSONArray jsonArray = jsonObject.getJSONArray("transactionList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();
                            merchantTransactionListDO.setMerchantName(jsonArray.getJSONObject(i).optString("merchantName"));
                            merchantTransactionListDO.setMerchantId(jsonArray.getJSONObject(i).optString("merchantId"));
                            merchantTransactionListDO.setId(jsonArray.getJSONObject(i).optString("id"));
                            merchantTransactionListDO.setNetAmount(jsonArray.getJSONObject(i).optString("netAmount"));
                            merchantTransactionListDO.setDiscountAmount(jsonArray.getJSONObject(i).optString("discountAmount"));
                            merchantTransactionListDO.setTime(jsonArray.getJSONObject(i).optString("time"));
                            merchantTransactionListDO.setStatus(jsonArray.getJSONObject(i).optString("status"));
                            merchantTransactionListDO.setUserRating(jsonArray.getJSONObject(i).optString("userRating"));
                            merchantTransactionListDO.setStatusDisplay(jsonArray.getJSONObject(i).optString("statusDisplay"));

                            // Rows are filed by statusDisplay, ignoring case. For example, "PAID"
                            // goes to paidList and "pending" goes to pendingList, while a value
                            // such as "Failed" is added to neither list.
                            if (jsonArray.getJSONObject(i).optString("statusDisplay").equalsIgnoreCase("Pending")) {
                                pendingList.add(merchantTransactionListDO);
                            } else if (jsonArray.getJSONObject(i).optString("statusDisplay").equalsIgnoreCase("Paid")) {
                                paidList.add(merchantTransactionListDO);
                            }

                        }
                        // Both lists are sorted newest first by comparing time strings in reverse,
                        // the same order TransactionList_Parser uses.
                        Collections.sort(pendingList, new Comparator<MerchantTransactionListDO>() {
                            @Override
                            public int compare(MerchantTransactionListDO lhs, MerchantTransactionListDO rhs) {
                                return rhs.getTime().toString().compareToIgnoreCase(lhs.getTime().toString());
                            }
                        });
                        Collections.sort(paidList, new Comparator<MerchantTransactionListDO>() {
                            @Override
                            public int compare(MerchantTransactionListDO lhs, MerchantTransactionListDO rhs) {
                                return rhs.getTime().toString().compareToIgnoreCase(lhs.getTime().toString());
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The pager is rebuilt only on a successful status, once both
                                // lists are filled and sorted.
                                settingViewPager();
                                ViewOffersActivity.this.hideLoder();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewOffersActivity.this.hideLoder();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewOffersActivity.this.hideLoder();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final VolleyError error) {
                try {
                    // With an error body, a status of 0 together with the session-expired message
                    // opens LogoutSessionDialog. Any other message, or any nonzero status, is
                    // shown as a toast. A body that is not JSON throws and goes to
                    // showErrorMessage.
                    if (error != null && error.networkResponse != null) {

                            byte[] dataByte = error.networkResponse.data;
                            final String dataResponse = new String(dataByte);
                            final JSONObject jsonObject = new JSONObject(dataResponse);

                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewOffersActivity.this.hideLoder();
                                            LogoutSessionDialog dialog = new LogoutSessionDialog(ViewOffersActivity.this, ViewOffersActivity.this);
                                            dialog.show();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewOffersActivity.this.hideLoder();
                                            Toast.makeText(ViewOffersActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }


                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewOffersActivity.this.hideLoder();
                                        Toast.makeText(ViewOffersActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                    } else {
                        // There is no response body, so the error is handled as a network outage.
                        onNetworkFailure(null);
                    }
                } catch (Exception e) {
                    showErrorMessage(error);
                }
            }

            @Override
            public void onNetworkFailure(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewOffersActivity.this.hideLoder();
                        Toast.makeText(ViewOffersActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 199 marks the Refresh action for onOptionsItemSelected.
        menu.add(0, 199, 0, "Refresh").setIcon(R.drawable.ic_action_refresh)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean returnValue = true;
        int id = item.getItemId();

        // The home arrow closes the screen. The Refresh item reruns the whole two-step fetch and
        // then still passes the event to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else {
            if (id == 199) {
                try {
                    getPendingTransactions();
                } catch (Exception e) {
                }
            }
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Refreshes only when the broadcast carries "Service_complete" set to true; any other
     * broadcast on this filter is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final boolean serviceFinished = intent.getBooleanExtra("Service_complete", false);
            if (serviceFinished) {
                try {
                    getPendingTransactions();
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so that exception is swallowed here.
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
