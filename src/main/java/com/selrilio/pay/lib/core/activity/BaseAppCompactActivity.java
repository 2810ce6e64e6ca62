/*
 * Abstract AppCompat activity base with the same loader, message and notification-tracking helpers
 * as BaseActivity, but without a container layout, so subclasses set their own content view.
 * showLoder and hideLoder share two lazily built dialogs and run on the UI thread. The message
 * helpers hide the loader before reading a response body.
 */
package com.selrilio.pay.lib.core.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selrilio.pay.lib.core.R;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.lib.core.views.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAppCompactActivity extends AppCompatActivity {

    MyProgressDialog progressDialog;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * An empty message shows MyProgressDialog, and any other text shows the standard dialog with
     * that text. Unlike BaseActivity, exceptions from showing are not caught here, so they surface
     * on the UI thread.
     */
    public void showLoder(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!message.equalsIgnoreCase("")) {
                    if (progress == null) {
                        progress = new ProgressDialog(BaseAppCompactActivity.this);
                        progress.setCancelable(true);
                    }
                    progress.setMessage(message);
                    progress.show();
                } else {
                    if (progressDialog == null) {
                        progressDialog = new MyProgressDialog(BaseAppCompactActivity.this, R.style.Theme_Dialog);
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Dismisses each loader that exists and is showing; if neither has been created, it does
     * nothing.
     */
    public void hideLoder() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                if (progress != null) {
                    if (progress.isShowing())
                        progress.dismiss();
                }
            }
        });
    }

    /**
     * Hides the loader, logs the body and parses it as JSON. If error or its networkResponse is
     * null, the outer catch shows a generic network-error toast, and a non-JSON body is only
     * printed.
     */
    public void showErrorMessage(VolleyError error) {
        hideLoder();
        try {
            byte[] dataByte = error.networkResponse.data;
            String dataResponse = new String(dataByte);
            Log.e("ErrorMessage", "dataResponse:" + dataResponse);
            try {

                final JSONObject jsonObject = new JSONObject(dataResponse);
                runOnUiThread(new Runnable() {
                    public void run() {
                        String mesg = jsonObject.optString("msg");
                        if (mesg != null && !mesg.equalsIgnoreCase("")) {
                            System.out.print("hello");
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(BaseAppCompactActivity.this, "Network error, please try again", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * A non-empty msg in the body is toasted with a Message: prefix; a null array or a non-JSON
     * body is only printed, with no toast.
     */
    public void showMessage(byte[] dataByte) {
        hideLoder();
        try {
            String dataResponse = new String(dataByte);
            Log.e("JSONObject", "dataResponse:" + dataResponse);
            try {
                final JSONObject jsonObject = new JSONObject(dataResponse);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // optString returns an empty string for a missing msg, so the empty check
                        // skips the toast.
                        String mesg = jsonObject.optString("msg");
                        if (mesg != null && !mesg.equalsIgnoreCase("")) {
                            Toast.makeText(BaseAppCompactActivity.this, "Message:" + mesg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the loader and logs the given text at error level.
     */
    public void showNetworkErrorMessage(String error) {
        hideLoder();
        try {
              Log.e("showNetworkErrorMessage", "dataResponse:" + error);
            try {

                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * setIntent keeps getIntent in step with the latest intent. Each new intent records a screen
     * event. A data URI whose source parameter is notification, in any case, also reports its id
     * parameter as a notification click.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Tracker errors are caught and printed, so they do not stop intent delivery.
        try {
            TrackerUtils.getInstance(this).setScreenNameInGA("Notification Clicked");
            String source = null;
            if (intent.getData() != null)
                source = intent.getData().getQueryParameter("source");

            if (source != null && source.equalsIgnoreCase("notification")) {
                TrackerUtils.getInstance(this).notifyMixPanelForNotificationClick(intent.getData().getQueryParameter("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Flushes queued tracker events; unlike BaseActivity, the loaders are not dismissed here.
        TrackerUtils.getInstance(this).flushMixpanel();
        super.onDestroy();
    }
}
