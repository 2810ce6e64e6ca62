/*
 * Shows a merchant's transaction history in three swipeable tabs and lets the merchant ask for a
 * statement by email. On create, the activity sets up the action bar, looks up the tab strip and
 * pager, and requests the transactions. A successful reply is parsed into the static
 * arrAllTransactionList, and filterByStatus cuts it into all, pending and paid lists that feed the pager
 * adapter. The emailed statement follows the same request pattern: the loader is shown first, the
 * reply JSON is read for status and msg, and each UI step is posted with runOnUiThread. Both Up
 * and Back restart BaseActivityWithMenu in a cleared task.
 */
package com.selrilio.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.MerchantTransactionDO;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.Parser.TransactionList_Parser;
import com.selrilio.pay.adapter.MerchantViewPagerAdapter;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.lib.payhome.core.SlidingTabLayout;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import java.util.ArrayList;

import org.json.JSONObject;

public class MerchantTransactionActivity extends BaseActivity {

    /**
     * Static, so every instance and the static filterByStatus share one list. getTransactions replaces it
     * wholesale on the main thread, and filterByStatus reads it, so it must be assigned before any
     * filterByStatus call.
     */
    static ArrayList<MerchantTransactionListDO> arrAllTransactionList = new ArrayList<MerchantTransactionListDO>();
    /**
     * Written on whatever thread delivers the success callback, then read inside the runnable
     * posted to the main thread.
     */
    MerchantTransactionDO merchantTransactionDO;
    /**
     * Together with the two fields below, these are the three lists handed to
     * MerchantViewPagerAdapter. They stay null until a successful fetch.
     */
    private ArrayList<MerchantTransactionListDO> allList;
    private ArrayList<MerchantTransactionListDO> requestedList;
    private ArrayList<MerchantTransactionListDO> collectedList;
    View FL_activity_Transaction;
    private SlidingTabLayout mSlidingTabs;
    private MerchantViewPagerAdapter mTabsAdapter;
    private ViewPager viewPager;
    /**
     * Null-checked before each use, because the dialog buttons and request callbacks all fire
     * events through it.
     */
    private TrackerUtils trackerUtils;

    /**
     * Base-class hook that supplies this screen's layout, inflated with no parent.
     */
    @Override
    public View initialize() {
        FL_activity_Transaction = getLayoutInflater().inflate(R.layout.activity_merchant_transaction, null);
        return FL_activity_Transaction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the base activity provides a support action bar. A null here would throw before
        // the views are looked up.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Transactions");

        // Must run before getTransactions, because settingViewPager dereferences mSlidingTabs and
        // viewPager once the data arrives.
        settingIds();
        trackerUtils = TrackerUtils.getInstance(this);
        getTransactions();
    }

    private void settingIds() {
        mSlidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.vpPager);
    }

    /**
     * Builds a fresh adapter from the current three lists and binds the tab strip to the pager. It
     * is called only after filterByStatus has filled those lists. setViewPager comes after setAdapter so
     * the tab strip can read the adapter's pages. Any exception here is caught and dropped,
     * leaving the tabs unbound.
     */
    private void settingViewPager() {
        try {
            mTabsAdapter = new MerchantViewPagerAdapter(getSupportFragmentManager(), this, allList, requestedList, collectedList);
            mSlidingTabs.setDistributeEvenly(true);
            mSlidingTabs.setSelected(true);
            mSlidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.universal_button_color));

            viewPager.setAdapter(mTabsAdapter);
            mTabsAdapter.notifyDataSetChanged();
            mSlidingTabs.setViewPager(viewPager);

        } catch (Exception e) {
        }
    }

    /**
     * Returns a new list drawn from arrAllTransactionList, matched case-insensitively against each
     * item's status, which must be non-null. "ALL" copies everything, "Pending" keeps both
     * MerchantRequested and PaymentInProgress, and any other value keeps exact matches. For
     * statuses [MerchantRequested, Paid, PaymentInProgress, Failed], ALL gives 4, Pending gives 2
     * and "Paid" gives 1, so Failed appears only under ALL. The merchantTransactionDO argument is
     * not read.
     */
    public static ArrayList<MerchantTransactionListDO> filterByStatus(String filterBy, MerchantTransactionDO merchantTransactionDO) {
        ArrayList<MerchantTransactionListDO> listData = new ArrayList<>();

        if (listData != null) {
            if (filterBy.equalsIgnoreCase("ALL")) {
                listData.addAll(arrAllTransactionList);
            } else if (filterBy.equalsIgnoreCase("Pending")) {
                ArrayList<MerchantTransactionListDO> arrTransactionList = new ArrayList<>();

                // "Pending" covers both requested and in-progress payments
                for (int i = 0; i < arrAllTransactionList.size(); i++) {
                    if (arrAllTransactionList.get(i).getStatus().equalsIgnoreCase("MerchantRequested")
                            || arrAllTransactionList.get(i).getStatus().equalsIgnoreCase("PaymentInProgress")) {
                        arrTransactionList.add(arrAllTransactionList.get(i));
                    }
                }

                listData.addAll(arrTransactionList);
            } else {
                ArrayList<MerchantTransactionListDO> arrTransactionList = new ArrayList<>();

                for (int i = 0; i < arrAllTransactionList.size(); i++) {
                    // Case-insensitive, so "paid" or "PAID" from the server still lands in the
                    // Paid tab.
                    if (arrAllTransactionList.get(i).getStatus().equalsIgnoreCase(filterBy)) {
                        arrTransactionList.add(arrAllTransactionList.get(i));
                    }
                }
                listData.addAll(arrTransactionList);
            }
        }
        return listData;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_transaction, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow and the menu item handled as action_notification both stop here. Everything
        // else goes to the base class.
        int id = item.getItemId();
        //block to handle the back-nav button and statement mail events
        switch (id) {
            case android.R.id.home: {
                Intent intent = new Intent(this, BaseActivityWithMenu.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                // BaseActivityWithMenu becomes the new root and this screen cannot be returned to
                // with Back.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.action_notification: {
                createAlertDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the merchant to confirm the address the statement will go to, which is read from the
     * stored MERCHANT_EMAIL preference. The request is sent only on Yes.
     */
    public void createAlertDialog() {

        String emailId = PreferenceManager.getAppParam(this, PreferenceManager.MERCHANT_EMAIL);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Your transaction statement will be sent to " + emailId
                + "\nContinue?");
        // Not cancelable, so Back or a touch outside cannot dismiss it; one of the two buttons
        // must be chosen.
        builder1.setCancelable(false);

        builder1.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The dialog is closed before the request starts, so the loader is not
                        // stacked under it.
                        dialog.cancel();
                        sendTransactionOnMail();

                    }
                });

        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (trackerUtils != null) {
                            // "No" is tracked as soon as it is tapped, while "Yes" is tracked only
                            // after the server confirms success.
                            trackerUtils.FireEvent("Merchant Transactions Screen", "button click", "No");

                        }

                        dialog.cancel();
                        // Action for 'NO' Button
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Requests the emailed statement and reports the server's msg in a toast. The loader shown
     * first is hidden on each handled outcome below.
     */
    private void sendTransactionOnMail() {
        showLoder("Processing...");
        RequestHandler.sendMerchantTransactionMail(new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isCached) {
                byte[] dataByte = response.data;
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                final String dataResponse = new String(dataByte);
                Log.e("JSONObject", "dataResponse:" + dataResponse);
                try {
                    final JSONObject jsonObject = new JSONObject(dataResponse);
                    // optInt yields 0 when "status" is missing or not numeric, and optString
                    // yields "" for a missing "msg". Only 1 counts as success.
                    int status = jsonObject.optInt("status");
                    final String msg = jsonObject.optString("msg");
                    if (status == 1) {
                        MerchantTransactionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();

                                if (trackerUtils != null) {
                                    trackerUtils.FireEvent("Merchant Transactions Screen", "button click", "Yes");

                                }


                                Toast.makeText(MerchantTransactionActivity.this, msg, Toast.LENGTH_LONG).show();

                            }
                        });
                    } else {
                        MerchantTransactionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();
                                Toast.makeText(MerchantTransactionActivity.this, msg, Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                } catch (Exception e) {
                    // Reached if the body is not valid JSON. The UI thread tries to parse it again
                    // to show msg, and if that fails too, the exception is logged to Crittercism
                    // and no toast appears.
                    MerchantTransactionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();
                            try {
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                Toast.makeText(MerchantTransactionActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Crittercism.logHandledException(e);
                            }

                        }
                    });
                }
            }


            @Override
            public void onFailure(VolleyError error) {
                final MerchantTransactionActivity transactionActivity = MerchantTransactionActivity.this;
                try {
                    // An error with no network response only clears the loader and shows a fixed
                    // message, so only a reply that carries a body is examined.
                    if (error != null && error.networkResponse != null) {
                        byte[] dataByte = error.networkResponse.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        int status = jsonObject.optInt("status");
                        final String msg = jsonObject.optString("msg");
                        if (status == 0) {
                            // A status-0 reply with exactly this message, in any letter case, is
                            // treated as an expired session. It opens the logout dialog instead of
                            // a toast.
                            if (msg.equalsIgnoreCase("Sorry! Login again to continue.")) {
                                transactionActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        transactionActivity.hideLoder();
                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(MerchantTransactionActivity.this, transactionActivity, "Merchant");
                                        logoutDialog.show();
                                    }
                                });

                            } else {
                                transactionActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        transactionActivity.hideLoder();
                                        Toast.makeText(transactionActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            transactionActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    transactionActivity.hideLoder();
                                    Toast.makeText(transactionActivity, msg, Toast.LENGTH_LONG).show();

                                }
                            });
                        }
                    } else {
                        transactionActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                transactionActivity.hideLoder();
                                Toast.makeText(transactionActivity, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Reached when the error body is not JSON. The loader is hidden and no message
                    // is shown.
                    transactionActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            transactionActivity.hideLoder();
                        }
                    });
                }
            }

            @Override
            public void onNetworkFailure(String message) {
                final MerchantTransactionActivity transactionActivity = MerchantTransactionActivity.this;
                transactionActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        transactionActivity.hideLoder();
                        // A fixed text is shown, centred; the message passed to this callback is
                        // not displayed.
                        Toast toast = Toast.makeText(transactionActivity, "Your network connection seems to be down.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });

            }
        });
    }


    /**
     * super.onBackPressed runs first, and then the same cleared-task restart as the Up button
     * replaces it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, BaseActivityWithMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Fetches the merchant's transactions. Parsing runs on the callback's thread, while list
     * assignment, filtering and pager setup run on the main thread, so the shared static list is
     * only changed there.
     */
    private void getTransactions() {
        showLoder("Fetching your transactions.");
        RequestHandler.getMerchantTransaction(new NetworkingCallbackInterface() {
            @Override
            public void onSuccess(NetworkResponse response, boolean isCached) {
                byte[] dataByte = response.data;
                final String dataResponse = new String(dataByte);
                Log.e("JSONObject", "dataResponse:" + dataResponse);
                try {
                    final JSONObject jsonObject = new JSONObject(dataResponse);
                    int status = jsonObject.optInt("status");
                    final String msg = jsonObject.optString("msg");
                    // Only status 1 is handed to TransactionList_Parser. Any other status shows
                    // the server's msg.
                    if (status == 1) {
                        TransactionList_Parser transactionList_parser = new TransactionList_Parser();
                        transactionList_parser.Parse(dataResponse);
                        // The parser's generic result is cast to MerchantTransactionDO. When it is
                        // null, no runnable is posted.
                        merchantTransactionDO = (MerchantTransactionDO) transactionList_parser.getData();
                        if (merchantTransactionDO != null) {
                            MerchantTransactionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The runtime list must be an ArrayList for this cast to work,
                                    // and this assignment must come before the filterByStatus calls that
                                    // read it.
                                    arrAllTransactionList = (ArrayList<MerchantTransactionListDO>) merchantTransactionDO.getTransactionList();
                                    if (merchantTransactionDO != null) {
                                        // The tab lists are built in tab order: everything, then
                                        // pending (requested or in progress), then paid.
                                        allList = filterByStatus("ALL", merchantTransactionDO);
                                        requestedList = filterByStatus("Pending", merchantTransactionDO);
                                        collectedList = filterByStatus("Paid", merchantTransactionDO);

                                        // The loader is hidden only after the pager is bound, so
                                        // the spinner stays up while the tabs are built.
                                        settingViewPager();
                                        hideLoder();
                                    }
                                }
                            });

                        }
                    } else {
                        MerchantTransactionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();
                                Toast.makeText(MerchantTransactionActivity.this, msg, Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                } catch (Exception e) {
                    // Handles a body that did not parse, or a parser failure. The reply is
                    // re-parsed on the main thread just to pull msg, and if that also fails the
                    // exception goes to Crittercism.
                    MerchantTransactionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();
                            try {
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                Toast.makeText(MerchantTransactionActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Crittercism.logHandledException(e);
                            }

                        }
                    });
                }
            }


            @Override
            public void onFailure(VolleyError error) {
                final MerchantTransactionActivity transactionActivity = MerchantTransactionActivity.this;
                try {
                    // Error handling matches sendTransactionOnMail. A status 0 with the
                    // login-again message opens LogoutSessionDialog, and any other parsed reply
                    // shows its msg.
                    if (error != null && error.networkResponse != null) {
                        byte[] dataByte = error.networkResponse.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        int status = jsonObject.optInt("status");
                        final String msg = jsonObject.optString("msg");
                        if (status == 0) {
                            // The session check compares the whole message text, so any change in
                            // the server wording turns this into a plain toast.
                            if (msg.equalsIgnoreCase("Sorry! Login again to continue.")) {
                                transactionActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        transactionActivity.hideLoder();
                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(MerchantTransactionActivity.this, transactionActivity, "Merchant");
                                        logoutDialog.show();
                                    }
                                });

                            } else {
                                transactionActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        transactionActivity.hideLoder();
                                        Toast.makeText(transactionActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            transactionActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    transactionActivity.hideLoder();
                                    Toast.makeText(transactionActivity, msg, Toast.LENGTH_LONG).show();

                                }
                            });
                        }
                    } else {
                        transactionActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                transactionActivity.hideLoder();
                                Toast.makeText(transactionActivity, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // A non-JSON error body just clears the loader and shows nothing.
                    transactionActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            transactionActivity.hideLoder();
                        }
                    });
                }
            }

            // Connectivity failures bypass reply parsing. The loader is cleared and a centred
            // fixed message is shown.
            @Override
            public void onNetworkFailure(String message) {
                final MerchantTransactionActivity transactionActivity = MerchantTransactionActivity.this;
                transactionActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        transactionActivity.hideLoder();
                        Toast toast = Toast.makeText(transactionActivity, "Your network connection seems to be down.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });

            }
        });


    }
}
