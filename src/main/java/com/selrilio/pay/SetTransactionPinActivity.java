/*
 * Lets the user turn a wallet PIN on or off. Each method reads the MPIN_ENABLED boolean preference
 * when it needs the mode, instead of keeping it in a field. initialize inflates the layout into
 * content_View and titles the action bar. onCreate then binds the widgets from content_View and
 * adapts the form, so that binding relies on initialize having already run. A button tap runs
 * checkDetails and, only if it passes, callPinApi, which sends either a put or a delete request
 * through RequestHandler. Every response callback does its screen work through runOnUiThread, and
 * most outcomes end by restarting the task at AskUserDeshboardActivity.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.webaccess.RequestHandler;

import org.json.JSONObject;

public class SetTransactionPinActivity extends BaseActivity {

    /**
     * These widgets are looked up from content_View in settingIds and stay null until then, so the
     * listeners and the visibility checks in onCreate must come after it.
     */
    private EditText merchantConfirmPinEditText, merchantPinEditText;
    private Button transactionPinConfirmButton;
    private static String pageTitle = "";
    private TextInputLayout merchantConfirmPinTIL, merchantPinTIL;
    private View content_View;


    @Override
    public View initialize() {

        // Kept in a field because settingIds searches this view, not the activity window, for the
        // form widgets.
        content_View = getLayoutInflater().inflate(R.layout.set_transaction_pin, null);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title names the action the screen will take: with a PIN enabled it can only be
        // disabled here, otherwise a new one is set.
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.MPIN_ENABLED)) {
            actionBar.setTitle("Disable Pin");
        } else {
            actionBar.setTitle("Set Pin");

        }

        return content_View;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        settingIds();
        settingListeners();

        // In disable mode only the current PIN is asked for, so the confirm field is hidden.
        // checkDetails skips the confirm checks in that mode, so the hidden field never blocks
        // submission.
        if (PreferenceManager.getBooleanParam(this, PreferenceManager.MPIN_ENABLED)) {
            merchantConfirmPinEditText.setVisibility(View.GONE);
            transactionPinConfirmButton.setText("Disable");
        } else {
            merchantConfirmPinEditText.setVisibility(View.VISIBLE);
            transactionPinConfirmButton.setText("Enable");
        }

    }

    private void settingIds() {
        merchantConfirmPinEditText = (EditText) content_View.findViewById(R.id.merchantConfirmPin);
        merchantPinEditText = (EditText) content_View.findViewById(R.id.merchantPin);
        transactionPinConfirmButton = (Button) content_View.findViewById(R.id.transactionPinConfirm);
        merchantConfirmPinTIL = (TextInputLayout) content_View.findViewById(R.id.til_merchantConfirmPin);
        merchantPinTIL = (TextInputLayout) content_View.findViewById(R.id.til_merchantPin);
    }

    private void settingListeners() {
        // Both watchers clear the error on their field as soon as its text changes, so the message
        // from the last failed check does not linger while the user retypes.
        merchantConfirmPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                merchantConfirmPinTIL.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        merchantPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                merchantPinTIL.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        transactionPinConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent unless validation passes, and checkDetails has already shown
                // the error on the failing field.
                if (checkDetails()) {

                    callPinApi();

                }

            }
        });
    }

    /**
     * Returns true when the form may be submitted; otherwise it sets an error on the first failing
     * field. The checks run in order: empty PIN, then an empty confirm (enable mode only), then a
     * mismatch. For example, with no PIN set, PIN "1234" and confirm "1243" reach the last branch
     * and show "Pin mismatch". With a PIN enabled, any non-empty PIN returns true whatever the
     * confirm field holds.
     */
    private boolean checkDetails() {

        boolean flag = false;
        if (merchantPinEditText.getText().toString().equals("")) {
            merchantPinTIL.setError("Please Enter Pin");

            merchantPinTIL.setErrorEnabled(true);
        } else if (PreferenceManager.getBooleanParam(this, PreferenceManager.MPIN_ENABLED) || merchantConfirmPinEditText.getText().toString().equals("")) {
            if (!PreferenceManager.getBooleanParam(this, PreferenceManager.MPIN_ENABLED)) {
                merchantConfirmPinTIL.setError("Please Enter Pin to Confirm");
                merchantConfirmPinTIL.setErrorEnabled(true);
            } else {
                flag = true;
            }

        } else if (!merchantPinEditText.getText().toString().equals(merchantConfirmPinEditText.getText().toString())) {
            merchantConfirmPinTIL.setError("Pin mismatch");
            merchantConfirmPinTIL.setErrorEnabled(true);

        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true without inflating a menu, so the bar shows only the home arrow, which
     * onOptionsItemSelected handles by finishing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Picks the request from the same preference that drove the form: put when no PIN is set,
     * delete when one is. The enable path sends the confirm field's text, which checkDetails has
     * required to equal the PIN field.
     */
    private void callPinApi() {
        if (!PreferenceManager.getBooleanParam(this, PreferenceManager.MPIN_ENABLED)) {
            showLoder("Processing...");
            RequestHandler.putWalletPin(merchantConfirmPinEditText.getText().toString(), new NetworkingCallbackInterface() {

                public void onSuccess(NetworkResponse response, boolean fromCache) {
                    byte[] dataByte = response.data;
                    // The body is decoded with the platform default charset.
                    String dataResponse = new String(dataByte);
                    Log.e("JSONObject", "dataResponse:" + dataResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        final int status = jsonObject.optInt("status");
                        final String msg = jsonObject.getString("msg");

                        // Success needs status 1 and a msg equal to "OK", ignoring case. A missing
                        // msg makes getString throw, which lands in the catch below.
                        if (status == 1 && msg.equalsIgnoreCase("OK")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoder();
                                    Intent intent = new Intent(SetTransactionPinActivity.this, AskUserDeshboardActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes every activity in
                                    // the task, so the dashboard becomes the only screen and back
                                    // cannot return here.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    Toast toast = Toast.makeText(SetTransactionPinActivity.this, "Your Wallet PIN has ben enabled.", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });


                        } else {
                            // When the server rejects the request, the screen stays open and shows
                            // the server's msg so the user can retry. This is the only outcome in
                            // the enable flow that keeps the activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    hideLoder();
                                    Toast toast = Toast.makeText(SetTransactionPinActivity.this, "" + msg, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });

                        }


                    } catch (Exception e) {
                        // A body that is not valid JSON or lacks msg only dismisses the loader,
                        // leaving the form unchanged with no message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();

                            }
                        });
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A server error and a connectivity failure both leave the screen and return
                    // to the dashboard, each with its own toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();
                            Intent intent = new Intent(SetTransactionPinActivity.this, AskUserDeshboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            Toast toast = Toast.makeText(SetTransactionPinActivity.this, "Server Error. Please try again", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });


                }

                @Override
                public void onNetworkFailure(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();
                            Intent intent = new Intent(SetTransactionPinActivity.this, AskUserDeshboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            Toast toast = Toast.makeText(SetTransactionPinActivity.this, "Failed to set your PIN due to internet connectivty.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });


                }
            });
        } else {
            // Disabling sends the PIN field, the only field visible in this mode.
            RequestHandler.deleteWalletPin(merchantPinEditText.getText().toString(), new NetworkingCallbackInterface() {

                public void onSuccess(NetworkResponse response, boolean fromCache) {
                    byte[] dataByte = response.data;
                    String dataResponse = new String(dataByte);
                    Log.e("JSONObject", "dataResponse:" + dataResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        final int status = jsonObject.optInt("status");

                        // optInt gives 0 when status is missing, so anything but an explicit 1
                        // counts as failure. Unlike the enable flow, msg is not read, and a
                        // failure also returns to the dashboard with a generic toast instead of
                        // keeping the form.
                        if (status == 1) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoder();
                                    Intent intent = new Intent(SetTransactionPinActivity.this, AskUserDeshboardActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    Toast toast = Toast.makeText(SetTransactionPinActivity.this, "Your Wallet PIN has ben disabled.", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    hideLoder();
                                    Intent intent = new Intent(SetTransactionPinActivity.this, AskUserDeshboardActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    Toast toast = Toast.makeText(SetTransactionPinActivity.this, "Server Error. Please try again", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });

                        }


                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();

                            }
                        });
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // The error is printed to standard output before the same dashboard redirect
                    // used for the other failures.
                    System.out.print("" + error);
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoder();
                                Intent intent = new Intent(SetTransactionPinActivity.this, AskUserDeshboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                Toast toast = Toast.makeText(SetTransactionPinActivity.this, "Server Error. Please try again", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                        });
                    }
                }

                @Override
                public void onNetworkFailure(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoder();
                            Intent intent = new Intent(SetTransactionPinActivity.this, AskUserDeshboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            Toast toast = Toast.makeText(SetTransactionPinActivity.this, "Failed to set your PIN due to internet connectivty.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });


                }
            });
        }
    }
}
