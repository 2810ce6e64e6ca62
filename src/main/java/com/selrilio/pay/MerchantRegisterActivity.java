/*
 * Drives a four-step merchant registration wizard. A top fragment draws progress bubbles, and the
 * bottom container swaps between store, other, bank and submit fragments. The step number is kept
 * in btnNext's tag and advanced by one on each move. All steps fill the shared static
 * merchantInfoDO, which RegistrationComplete posts through RequestHandler.MerchantSignUp. A reply
 * parsed as JSON moves the wizard on to the submit step, while network errors close the activity
 * with result code 10000. Separately, once Play services and the location permission are present,
 * it builds a GoogleApiClient and asks the user to enable location settings if they are off.
 */
package com.selrilio.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.DataObjects.MerchantInfoDO;
import com.selrilio.pay.Utills.ButtonValidatorListener;
import com.selrilio.pay.fragment.BankDetailFragment;
import com.selrilio.pay.fragment.OtherDetailFragment;
import com.selrilio.pay.fragment.RegisterTopFragment;
import com.selrilio.pay.fragment.StoreDetailFragment;
import com.selrilio.pay.fragment.SubmitFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantRegisterActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ButtonValidatorListener, SubmitFragment.RegistrationCompleteListener, View.OnClickListener, StoreDetailFragment.showDisplayLoader {

    /**
     * Static so the bubble fragment can be reached from setBubbleView and onBackPressed; it is
     * replaced with a new instance each time initialize runs.
     */
    public static RegisterTopFragment objRegisterTopFragment;
    ActionBar actionBar;
    Button btnNext;
    /**
     * Shared data object for the whole wizard; initialize replaces it with a fresh instance, so
     * data from an earlier run is discarded.
     */
    public static MerchantInfoDO merchantInfoDO;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Step numbers stored in btnNext's tag. setNextFragment maps them to fragments, and any other
     * value triggers RegistrationComplete.
     */
    public static int STORE_DETAIL = 1, OTHER_DETAIL = 2, BANK_DETAIL = 3, SUBMIT = 4;
    /**
     * Read by onBackPressed to decide where back goes; this class only reads it, never assigns it.
     */
    public static String currentFrag = "";
    /**
     * Used as the request code for the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final static int LOCATION_PERMISSION_REQUEST = 1;
    /**
     * Gates leaving step 1 only. It starts true and is changed through moveToNextFragment.
     */
    boolean isMoveToNextFragment = true;
    /**
     * Mirrors btnNext's enabled state as set by setNextButtonVisiblity.
     */
    private boolean enableNext = false;
    /**
     * Records whether the last sign-up reply had status 1.
     */
    public static boolean isRegisterComplete;

    private Tracker mTracker;
    private TrackerUtils trackerUtils;

    @Override
    public View initialize() {
        LinearLayout FL_activity_register_form = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_register_form, null);


        // The screen name is sent only when a network connection is available.
        if (NetworkUtils.isNetworkConnectionAvailable(getApplicationContext())) {
            TrackerUtils.getInstance(this).setScreenNameInGA("Merchant Register Screen");
        }

        if (checkPlayServices()) {

            // Runtime permissions apply from API 23, so only those devices check for the
            // permission first; older ones build the client at once.
            if (Build.VERSION.SDK_INT > 22) {
                checkforPermissions();
            } else {
                buildGoogleApiClient();
            }

        }

        trackerUtils = TrackerUtils.getInstance(this);

        merchantInfoDO = new MerchantInfoDO();
        objRegisterTopFragment = RegisterTopFragment.getInstance();

        try {
            // The top fragment uses plain commit, which throws if state is already saved. The
            // empty catch would then also skip adding the bottom fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.containerTop, objRegisterTopFragment).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.containerBottom, StoreDetailFragment.getInstance()).commitAllowingStateLoss();
        } catch (Exception e) {
        }

        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Merchant Registration");

        btnNext = (Button) FL_activity_register_form.findViewById(R.id.btnNext);
        // The wizard starts on step 1, which matches the fragment added above.
        btnNext.setTag(STORE_DETAIL);

        btnNext.setOnClickListener(this);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //if the current fragment is store detail, move on only when allowed.
                if (Integer.parseInt(btnNext.getTag().toString()) == com.selrilio.pay.MerchantRegisterActivity.STORE_DETAIL) {

                    // On step 1, the wizard advances only while the fragment has allowed it
                    // through moveToNextFragment.
                    if (isMoveToNextFragment) {
                        setNextFragment(Integer.parseInt(btnNext.getTag().toString()) + 1);
                    }

                } else if (btnNext.getText().toString().equalsIgnoreCase("SUBMIT")) {
                    // The bank step sets the text to "Submit", and matching it here ignoring case
                    // makes that step send the registration instead of advancing directly.
                    RegistrationComplete();
                } else {
                    // For example, a tag of 2 opens step 3, the bank details.
                    setNextFragment(Integer.parseInt(btnNext.getTag().toString()) + 1);
                }
            }
        });

        // Keeps the keyboard hidden when the form first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return FL_activity_register_form;
    }


    private void checkforPermissions() {

        // When the permission is not yet granted, the client is built only later, in
        // onRequestPermissionsResult. If the user denies it, location is never set up.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST);

        } else {

            buildGoogleApiClient();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading index 0.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    buildGoogleApiClient();

                }
            }
        }
    }

    /**
     * Swaps the bottom fragment for the given step and sets the button text. The tag and bubbles
     * are updated last through setBubbleView, so they follow the step even when the else branch
     * submits.
     */
    public void setNextFragment(int position) {

        if (position == STORE_DETAIL) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, StoreDetailFragment.getInstance()).addToBackStack(null).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText("Next");
        } else if (position == BANK_DETAIL) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, BankDetailFragment.getInstance()).addToBackStack(null).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            btnNext.setVisibility(View.VISIBLE);
            // The text "Submit" is what the click listener in initialize checks for, so the next
            // click on this step calls RegistrationComplete.
            btnNext.setText("Submit");

            if (trackerUtils != null) {
                trackerUtils.FireEvent("Merchant Registration Screen", "button click", "Next");
            }

        } else if (position == OTHER_DETAIL) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, OtherDetailFragment.getInstance()).addToBackStack(null).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText("Next");

            if (trackerUtils != null) {
                trackerUtils.FireEvent("Merchant Registration Screen", "button click", "Next");
            }

        } else if (position == SUBMIT) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, SubmitFragment.getInstance()).addToBackStack(null).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            // On the final step the button and the up arrow are hidden, leaving back or
            // okButtonClicked as the ways out.
            btnNext.setVisibility(View.GONE);
            actionBar.setDisplayHomeAsUpEnabled(false);
            btnNext.setText("Submit");

            if (trackerUtils != null) {
                trackerUtils.FireEvent("Merchant Registration Screen", "button click", "Next");
            }

        } else {
            // Any position outside 1 to 4, such as 5 reached through action_Done on step 4, sends
            // the registration again.
            RegistrationComplete();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btnNext.getWindowToken(), 0);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(null, InputMethodManager.SHOW_IMPLICIT);

        setBubbleView(position, false);

    }


    /**
     * Keeps btnNext's tag equal to the step shown, and every later step calculation reads that
     * tag.
     */
    public void setBubbleView(int pos, boolean isVerificationCompleted) {
        objRegisterTopFragment.setTopBubbles(pos, isVerificationCompleted);
        btnNext.setTag(pos);
    }


    @Override
    public void onBackPressed() {

        // From the first or last step, back restarts the login screen on a fresh task. From the
        // middle steps it replaces the bottom fragment with the previous step and redraws the
        // bubbles. Any other value simply closes the activity.
        if (currentFrag.equalsIgnoreCase("StoreDetailFragment")) {
            Intent intent = new Intent(this, MerchantLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else if (currentFrag.equalsIgnoreCase("OtherDetailFragment")) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, StoreDetailFragment.getInstance()).addToBackStack(null).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            setBubbleView(STORE_DETAIL, false);

        } else if (currentFrag.equalsIgnoreCase("BankDetailFragment")) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, OtherDetailFragment.getInstance()).addToBackStack(null).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            btnNext.setText("Next");
            setBubbleView(OTHER_DETAIL, false);

        } else if (currentFrag.equalsIgnoreCase("SubmitFragment")) {
            Intent intent = new Intent(this, MerchantLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; invalidateOptionsMenu in setNextButtonVisiblity rebuilds the
        // menu through this method.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow follows the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_Done) {
            // Advances one step from the step stored in the tag, the same way the next button
            // does.
            setNextFragment(Integer.parseInt(btnNext.getTag().toString()) + 1);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setNextButtonVisiblity(boolean visible) {

        if (visible) {
            btnNext.setEnabled(true);
            enableNext = true;
        } else {
            btnNext.setEnabled(false);
            enableNext = false;
        }
        invalidateOptionsMenu();
    }

    @Override
    public void moveToNextFragment(boolean canMoveToNextFragment) {
        isMoveToNextFragment = canMoveToNextFragment;
    }

    @Override
    public void RegistrationComplete() {
        // Whether the reply has status 1 or not, both branches move from the tag's step to the
        // next one; from step 3 that is the submit step, 4. Only isRegisterComplete differs. A
        // body that fails to parse as JSON hides the loader but leaves the wizard where it is.
        showLoder("Processing...");

        RequestHandler.MerchantSignUp(merchantInfoDO, false, new NetworkingCallbackInterface() {

            @Override
            public void onSuccess(NetworkResponse response, boolean isFromCache) {
                hideLoder();
                final byte[] dataByte = response.data;
                final String dataResponse = new String(dataByte);

                try {
                    JSONObject jsonObject = new JSONObject(dataResponse);
                    Log.d("REGISTER", "" + jsonObject);

                    int Status = jsonObject.optInt("status");
                    String merchantId = jsonObject.optString("merchantId");

                    if (Status == 1 && !merchantId.equals(null)) {

                        isRegisterComplete = true;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setNextFragment(Integer.parseInt(btnNext.getTag().toString()) + 1);

                                if (trackerUtils != null) {
                                    trackerUtils.FireEvent("Merchant Registration Screen", "button click", "Done");
                                }
                            }
                        });

                    } else {
                        isRegisterComplete = false;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setNextFragment(Integer.parseInt(btnNext.getTag().toString()) + 1);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("Signup", "dataResponse: " + dataResponse);
            }

            @Override
            public void onFailure(VolleyError error) {
                hideLoder();
                try {
                    // A null error or a missing networkResponse throws here. The outer catch then
                    // shows a network error and the activity stays open; otherwise the server's
                    // "msg" is shown and the activity closes with result 10000.
                    final byte[] dataByte = error.networkResponse.data;
                    final String dataResponse = new String(dataByte);
                    Log.e("Signup", "dataResponse: " + dataResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        Log.d("REGISTER", "" + jsonObject);

                        Toast.makeText(MerchantRegisterActivity.this, "" + jsonObject.optString("msg"), Toast.LENGTH_LONG).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    setResult(10000);
                    finish();
                    Log.e("Signup", "Error: " + error.getMessage());
                } catch (Exception e) {
                    showNetworkErrorMessage(e.getMessage());
                    e.printStackTrace();
                }

            }


            @Override
            public void onNetworkFailure(String message) {
                // A lost connection also closes the registration with result code 10000,
                // discarding the data entered.
                showNetworkErrorMessage(message);
                setResult(10000);
                finish();
            }
        });
    }

    @Override
    public void okButtonClicked() {
        // Sets result 10000, then restarts the login screen on a fresh task so the wizard cannot
        // be reached with back.
        setResult(10000);
        Intent intent = new Intent(this, MerchantLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:

                // Advances only while enableNext is false.
                if (enableNext)
                    return;

                setNextFragment(Integer.parseInt(btnNext.getTag().toString()) + 1);
                break;

            default:
                break;
        }

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once whenever the connection is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects whenever the activity stops; the null check covers the case where the client
        // was never built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Connects the client, then builds a high-accuracy request with a 20 s interval and a 5 s
     * fastest interval. Here the request is used only to check whether the device's location
     * settings satisfy it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).
                        build();

        mGoogleApiClient.connect();


        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(final LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates stateLoc = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    // Shows the system dialog that asks the user to change the location settings,
                    // with request code 5. The success and unavailable cases need no action.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(MerchantRegisterActivity.this, 5);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });

    }

    private boolean checkPlayServices() {
        // A recoverable error shows the Play services dialog, while an unrecoverable one shows a
        // toast and closes the screen. Either way it returns false, so no location client is built
        // in this run.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }


    @Override
    public void show(boolean b) {
        // Lets the store detail fragment show or hide the shared loader through the
        // showDisplayLoader interface.
        if (b) {
            showLoder("Processing...");
        } else {
            hideLoder();

        }
    }
}
