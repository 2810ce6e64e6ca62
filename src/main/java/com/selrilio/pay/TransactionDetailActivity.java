/*
 * Shows one merchant transaction. initialize reads the TransactionID and byNotification extras,
 * sets up the action bar and starts a detail request, and TransactionDetailFragment is added only
 * once the server reports status 1. The raw body is kept in the public dataResponse field, so it
 * outlives the callback and can be parsed again when the first parse fails. Error responses split
 * into a session-ended case, which opens LogoutSessionDialog, and generic retry toasts; a status
 * other than 1 in a successful response closes the screen.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.fragment.TransactionDetailFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import org.json.JSONObject;

public class TransactionDetailActivity extends BaseActivity {

    /**
     * Set from the launching intent. Both extras are read through getExtras, so the intent must
     * carry a Bundle or initialize throws.
     */
    String TransactionID = "";
    public String dataResponse = "";
    /**
     * When true, pressing back also starts BaseActivityWithMenu.
     */
    boolean byNotification = false;

    @Override
    public View initialize() {

        FrameLayout FL_activity_transaction_detail = (FrameLayout) getLayoutInflater().inflate(R.layout.merchant_activity_transaction_detail, null);

        TransactionID = getIntent().getExtras().getString("TransactionID");
        byNotification = getIntent().getExtras().getBoolean("byNotification");
        // The request starts before the action bar is set up and continues after initialize
        // returns; the loader stays up until a callback hides it.
        getTransactionData();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Transaction detail");

        return FL_activity_transaction_detail;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the activity is already finishing when the
        // byNotification check starts BaseActivityWithMenu in its place.
        super.onBackPressed();
        if (byNotification) {
            Intent i = new Intent(TransactionDetailActivity.this, BaseActivityWithMenu.class);
            startActivity(i);
            finish();
        }
    }

    private void getTransactionData() {
        showLoder("Processing...");
        RequestHandler.getMerchantTransactionDetail(TransactionID, new NetworkingCallbackInterface() {

            public void onSuccess(NetworkResponse response, boolean fromCache) {
                byte[] dataByte = response.data;
                // Assigned to the field rather than a local, so the catch block below can parse
                // the same text again.
                dataResponse = new String(dataByte);
                Log.e("JSONObject", "dataResponse:" + dataResponse);
                try {
                    JSONObject jsonObject = new JSONObject(dataResponse);
                    final int status = jsonObject
                            .optInt("status");
                    final String msg = jsonObject
                            .optString("msg");
                    // Only status 1 shows the detail fragment; any other status toasts the
                    // server's msg and closes the activity.
                    if (status == 1) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();
                                try {
                                    // commitAllowingStateLoss lets the fragment be added even if
                                    // the response arrives after the activity has saved its state.
                                    // Any other failure is swallowed once the loader is already
                                    // hidden.
                                    getSupportFragmentManager().beginTransaction().add(R.id.container, TransactionDetailFragment.getInstance()).commitAllowingStateLoss();
                                } catch (Exception e) {
                                }

                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                hideLoder();
                                Toast toast = Toast
                                        .makeText(
                                                TransactionDetailActivity.this,
                                                msg,
                                                Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                finish();

                            }
                        });

                    }
                } catch (Exception e) {
                    // When parsing fails, the body is parsed again just to show its msg. If that
                    // also fails, the exception is reported through Crittercism and no message
                    // appears.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();
                            try {
                                JSONObject jsonObject = new JSONObject(dataResponse);
                                Toast toast = Toast
                                        .makeText(
                                                TransactionDetailActivity.this,
                                                jsonObject.getString("msg"),
                                                Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            } catch (Exception e2) {
                                Crittercism.logHandledException(e2);

                            }

                        }
                    });
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                try {


                    // Only an HTTP error that carries a response body is examined, and that body
                    // is parsed as JSON with status and msg.
                    if (error != null && error.networkResponse != null) {
                        byte[] dataByte = error.networkResponse.data;
                        String dataResponse = new String(dataByte);
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        final int status = jsonObject
                                .optInt("status");
                        if (status == 0) {
                            final String msg = jsonObject
                                    .optString("msg");
                            // Status 0 with exactly this msg, ignoring case, means the session
                            // ended, so a logout dialog for the Merchant role is shown. Every
                            // other status or msg gives the same retry toast.
                            if (msg.equalsIgnoreCase("Sorry! Login again to continue.")) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoder();
                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(TransactionDetailActivity.this, TransactionDetailActivity.this, "Merchant");
                                        logoutDialog.show();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoder();

                                        Toast.makeText(TransactionDetailActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoder();

                                    Toast.makeText(TransactionDetailActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();

                                Toast.makeText(TransactionDetailActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                } catch (Exception e) {
                    // Any exception while reading the error body falls back to BaseActivity's
                    // handler for the original error.
                    showErrorMessage(error);


                }
            }

            @Override
            public void onNetworkFailure(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoder();
                        Toast.makeText(TransactionDetailActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                    }
                });


            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

        } else if (id == R.id.action_share) {
            // Share hands a fixed plain-text string to any app that accepts ACTION_SEND.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "This is my text to send.");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else {
            return super.onOptionsItemSelected(item);
        }

        // Home and share are consumed here; every other item goes to the base class.
        return true;
    }
}
