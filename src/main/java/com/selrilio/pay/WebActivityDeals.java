/*
 * Shows deals web pages for a place inside a WebView. The user types a place into an autocomplete
 * box, and from three characters on each edit asks a background task for suggestions that fill the
 * dropdown. Picking a suggestion or pressing Done builds a deals URL from the stored base URL, the
 * encoded place and the unified id, then loads it. At startup, when Google Play services are
 * available, a location client is built and the location settings are checked; once they are
 * satisfied, the last known coordinates are sent in a partners request. The first partner's city
 * then fills the box and its deals page loads. The static lat/lang fields carry coordinates from
 * displayLocation to that request, and the loader shown before the request is hidden on every
 * callback path.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.DefaultPartnersModel;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.LocationUtils;
import com.selrilio.pay.webaccess.GetAutoSuggestLocationFromAskMe;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;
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
import com.google.android.gms.location.LocationSettingsStatusCodes;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own Play services connection callback and failure listener, so
 * buildGoogleApiClient can register this instance for both.
 */
public class WebActivityDeals extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private View contentView;
    ActionBar ab;
    String title = "";
    WebView webView;
    TextView changeView;
    TextView comingSoon;
    private ImageView cancelautocomplete;
    ArrayAdapter CategoryAdapter;
    String url = "";
    CircularProgressBar circularProgressBar = null;
    ArrayList<String> category_result = new ArrayList<>();
    /**
     * Set when a suggestion is picked and cleared in afterTextChanged. The setText call inside
     * onItemClick therefore fires onTextChanged while it is still true, so that programmatic
     * change sends no new suggestion request.
     */
    private boolean isAutoSuggestedSelected = false;
    AutoCompleteTextView autocompletePlace;
    private LinearLayout autocompletelayout;
    private ProgressBar progressBar;
    private Location mLastLocation, mLocation;
    /**
     * Static, so coordinates outlive this activity within the process; they stay 0.0, and are sent
     * as "0.0", until some location is read.
     */
    private static Double lat = 0.0, lang = 0.0;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    String city, area;
    /**
     * Written on the partners callback and read inside a Runnable posted to the UI thread, so each
     * response overwrites what the next posted Runnable sees.
     */
    JSONObject jsonObject = null, locationJsonObject = null;
    JSONArray jsonArray = null;
    LinearLayout FL_pending_payment;

    @Override
    public View initialize() {
        contentView = getLayoutInflater().inflate(R.layout.webview_layout_deals, null);
        // getExtras returns null for an intent without extras, so whoever starts this activity
        // must pass a "title" extra.
        title = getIntent().getExtras().getString("title");
        ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.back_white);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(title);
        // Wiring the controls also starts the location flow, so a deals page can load before the
        // user types anything.
        initializeControls(contentView);
        return contentView;
    }

    /**
     * Builds the callback for the suggestion task; the result is either one of two literal error
     * strings or JSON whose "locations" entries supply the dropdown names.
     */
    private CRMListener getCategoryResponse() {
        CRMListener category_response = new CRMListener() {
            @Override
            public void getCAllback(String result) {
                try {
                    // Hidden before any parsing, so the loader goes away even when parsing throws
                    // below.
                    hideLoder();
                    // The task reports failures as these exact strings, compared
                    // case-insensitively before any JSON parsing is tried.
                    if (result.equalsIgnoreCase("Error")) {

                        Toast.makeText(WebActivityDeals.this, "Server Error!!!", Toast.LENGTH_LONG).show();
                    } else if (result.equalsIgnoreCase("Internet Connectivity Issue")) {

                        Toast.makeText(WebActivityDeals.this, "Internet Connectivity Issue !!!", Toast.LENGTH_LONG).show();
                    } else {

                        // A fresh list per response; the adapter created below wraps this new
                        // list.
                        category_result = new ArrayList<>();
                        JSONObject jObj = new JSONObject(result);
                        JSONArray jArr = jObj.getJSONArray("locations");
                        Log.d("CATER", "4" + jArr);
                        // Suggestions are shown with their first letter capitalized
                        for (int i = 0; i < jArr.length(); i++) {
                            String area = jArr.getJSONObject(i).getString("name");
                            char[] arrayState = area.toCharArray();
                            // Capitalizes only the first character, e.g. "abc" becomes "Abc"; an
                            // empty name makes index 0 invalid, and the catch below stops the loop
                            // with later names unadded.
                            arrayState[0] = Character.toUpperCase(arrayState[0]);
                            category_result.add(new String(arrayState));
                        }
                        if (this != null) {

                            if (!isAutoSuggestedSelected) {
                                CategoryAdapter = new ArrayAdapter<String>(WebActivityDeals.this,
                                        android.R.layout.simple_dropdown_item_1line, category_result);
                                autocompletePlace.setAdapter(CategoryAdapter);
                            } else {
                                CategoryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
        return category_response;
    }

    /**
     * Finds the views in the inflated layout and wires the autocomplete box: edits fetch
     * suggestions, while Done or a picked suggestion loads deals for the box text. It then starts
     * location lookup if Play services allow.
     */
    public void initializeControls(View FL_activity_Transaction) {
        webView = (WebView) FL_activity_Transaction.findViewById(R.id.webView2);
        changeView = (TextView) FL_activity_Transaction.findViewById(R.id.changeViewTextView);
        comingSoon = (TextView) FL_activity_Transaction.findViewById(R.id.comingSoonTextView1);

        autocompletePlace = (AutoCompleteTextView) FL_activity_Transaction.findViewById(R.id.autocompletePlaces);
        autocompletelayout = (LinearLayout) FL_activity_Transaction.findViewById(R.id.autocompletelayout);
        progressBar = (ProgressBar) FL_activity_Transaction.findViewById(R.id.pocketdealsProgress);
        // Makes the dropdown as wide as the screen in pixels instead of the box's own width.
        autocompletePlace.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        autocompletelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row around the box moves the cursor to the end of the current text.
                autocompletePlace.setSelection(autocompletePlace.getText().length());
            }
        });

        autocompletePlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Only text of three or more characters sends a request: "ab" sends nothing, "abc"
                // sends one, and every later keystroke sends another.
                if (!s.equals("") && s.length() >= 3) {
                    Log.d("CATER", "1" + s);
                    if (!isAutoSuggestedSelected) {
                        new GetAutoSuggestLocationFromAskMe(getCategoryResponse(),
                                "" + s, WebActivityDeals.this).execute();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including programmatic setText, so a pick's flag lasts
                // only through that pick's own text update.
                isAutoSuggestedSelected = false;

            }
        });
        autocompletePlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED shares the value 0 with IME_NULL, which a hardware Enter
                // key reports, so Enter also starts a search.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    hideSoftKeyboard();
                    Log.d("NEW", "Text " + v);
                    String val = autocompletePlace.getText().toString();
                    // Setting the same text fires the watcher again with the flag false, so text
                    // of three or more characters sends one more suggestion request.
                    autocompletePlace.setText(val);
                    autocompletePlace.setSelection(autocompletePlace.getText()
                            .length());
                    hideSoftKeyboard();
                    // Resulting shape is base + encoded place + "/deals?ua=" + unified id; for the
                    // place "new town", Uri.encode gives "new%20town".
                    url = PreferenceManager.getAppParam(WebActivityDeals.this, PreferenceManager.URL_PAYDEALS) + Uri.encode(val) + "/deals?ua=" + PreferenceManager.getAppParam(WebActivityDeals.this, PreferenceManager.UNIFIED_ID);
                    loadURL(url);
                    // Returning true consumes the action so the keyboard performs no default step
                    // of its own.
                    return true;
                }
                return false;
            }
        });
        autocompletePlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                // Set before setText below, so the watcher skips the suggestion request for this
                // programmatic change.
                isAutoSuggestedSelected = true;
                // The box already holds the picked suggestion here, because the view replaces its
                // text before calling this listener.
                String val = autocompletePlace.getText().toString();
                autocompletePlace.setText(val);
                autocompletePlace.setSelection(autocompletePlace.getText().length());
                hideSoftKeyboard();
                url = PreferenceManager.getAppParam(WebActivityDeals.this, PreferenceManager.URL_PAYDEALS) + Uri.encode(val) + "/deals?ua=" + PreferenceManager.getAppParam(WebActivityDeals.this, PreferenceManager.UNIFIED_ID);
                loadURL(url);
            }
        });
        // When false, checkPlayServices has already shown an error dialog or finished the
        // activity, and no location lookup happens.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Nothing happens on connect; location work is driven by the settings-check callback instead.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Asks the client to reconnect after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Creates and connects the location client, then checks whether device settings meet a
     * high-accuracy request; the result callback decides whether to fetch partners now, prompt the
     * user, or do nothing.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();


        mGoogleApiClient.connect();
        mLocationRequest = new LocationRequest();
        // Intervals are in milliseconds: updates every 20 s, no faster than 5 s. The request here
        // only describes needs for the settings check; no updates are subscribed in this code.
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult pResult) {
                final Status status = pResult.getStatus();
                pResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        displayLocation();
                        // Coordinates go out as text, e.g. 0.0 becomes "0.0" when no location was
                        // found.
                        getDefaultMerchantsLocation(0, "", "" + String.valueOf(lat), "" + String.valueOf(lang), "");

                        break;
                    // Settings cannot be fixed by a dialog, so no deals page loads automatically;
                    // the user must search by name.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be
                        // fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling
                            // startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(WebActivityDeals.this, 5);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Prefers the fused provider's last location and falls back to LocationUtils. When both are
     * null, lat/lang keep whatever they held, 0.0 on first use or values left by an earlier
     * instance.
     */
    private void displayLocation() {

        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {

            lat = mLastLocation.getLatitude();
            lang = mLastLocation.getLongitude();

        } else {

            mLocation = LocationUtils.getBestLastKnownLocation(WebActivityDeals.this);
            if (mLocation != null) {
                lat = mLocation.getLatitude();
                lang = mLocation.getLongitude();
            }

        }

    }

    /**
     * Requests one page of 10 partners starting at new_offset near lat/lang. On success it fills
     * the box with the first entry's parent city, capitalized, and loads that city's deals page.
     */
    private void getDefaultMerchantsLocation(int new_offset, String str, final String lat, String lang, String type) {


        final int limit = 10;
        // Every callback branch below hides this loader, including parse failures and network
        // errors.
        showLoder("Loading, Please Wait...");
        RequestHandler.getDefaultPartners(new_offset, limit, str, lat, lang, new NetworkingCallbackInterface() {


            @Override
            public void onSuccess(NetworkResponse responseAsBinary, boolean isResponseFromCache) {
                if (WebActivityDeals.this != null) {

                    // runOnUiThread runs the Runnable at once when already on the UI thread,
                    // otherwise posts it there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (WebActivityDeals.this != null) {

                                hideLoder();
                            }
                        }
                    });
                    // Decodes the body with the platform default charset, UTF-8 on Android.
                    String dataResponse = new String(responseAsBinary.data);

                    try {
                        jsonObject = new JSONObject(dataResponse);
                        Log.d("NEW", "" + jsonObject);

                        jsonArray = jsonObject.getJSONArray("locations");
                        // An empty "locations" array makes index 0 throw, which lands in the
                        // JSONException branch, so no page loads for that response.
                        locationJsonObject = jsonArray.getJSONObject(0);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (locationJsonObject != null && jsonArray.length() > 0) {
                                        JSONObject storeDetails = null;
                                        // The loop breaks at the end of its first pass, so only
                                        // index 0 drives the city and URL.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            DefaultPartnersModel defaultpartnersModel = new DefaultPartnersModel();
                                            JSONObject jObj = jsonArray.getJSONObject(i);
                                            defaultpartnersModel.setName(jObj.optString("name"));
                                            defaultpartnersModel.setDistance(jObj.optDouble("distance-meters"));


                                            // getJSONObject throws when "parents" is absent,
                                            // sending control to the catch below, which hides the
                                            // loader.
                                            storeDetails = jObj.getJSONObject("parents");
                                            if (storeDetails != null) {
                                                defaultpartnersModel.setCity(storeDetails.optString("city"));
                                                defaultpartnersModel.setPincode(storeDetails.optString("pincode"));
                                            }


                                            // An empty city leaves no index 0 to capitalize; that
                                            // throws into the catch below and no page loads.
                                            char[] arrayArea = storeDetails.optString("city").toCharArray();
                                            arrayArea[0] = Character.toUpperCase(arrayArea[0]);
                                            autocompletePlace.setText(new String(arrayArea));
                                            autocompletePlace.setSelection(autocompletePlace.getText().length());
                                            hideSoftKeyboard();
                                            city = storeDetails.optString("city");
                                            area = jObj.optString("name");

                                            // URL is base + city + "/deals/" with the raw city
                                            // value, e.g. "pune" gives base + "pune/deals/";
                                            // unlike search URLs it has no ua parameter.
                                            url = PreferenceManager.getAppParam(WebActivityDeals.this, PreferenceManager.URL_PAYDEALS) + city + "/deals/";
                                            loadURL(url);
                                            break;
                                        }
                                    }
                                } catch (final Exception exception) {
                                    Log.d("EX", "" + exception);
                                    exception.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (WebActivityDeals.this != null) {

                                                hideLoder();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } catch (final JSONException exception) {

                        // Reports the parse error to the crash reporter as handled, then hides the
                        // loader.
                        Crittercism.logHandledException(exception);
                        Log.d("EX", "" + exception);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (WebActivityDeals.this != null) {

                                    hideLoder();
                                }
                            }
                        });
                        exception.printStackTrace();
                    }


                }
            }


            // Reads the error body as JSON. Status 0 with the session-expired message opens the
            // logout dialog; any other message is shown as a toast. A null error or response only
            // hides the loader, and a non-JSON body reaches the catch, which hides it too.
            @Override
            public void onFailure(VolleyError volleyError) {
                if (WebActivityDeals.this != null) {

                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (WebActivityDeals.this != null) {

                                    hideLoder();
                                }
                            }
                        });

                        if (volleyError != null && volleyError.networkResponse != null) {
                            String dataResponse = new String(volleyError.networkResponse.data);
                            final JSONObject jsonObject = new JSONObject(dataResponse);
                            int jobStatus = jsonObject.optInt("status");

                            if (jobStatus == 0) {

                                // Exact text match ignoring case; any other wording with status 0
                                // falls through to a toast.
                                if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            LogoutSessionDialog logoutDialog = new LogoutSessionDialog(WebActivityDeals.this, WebActivityDeals.this);
                                            logoutDialog.show();

                                        }
                                    });
                                } else {

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(WebActivityDeals.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } else {

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(WebActivityDeals.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (WebActivityDeals.this != null) {

                                    hideLoder();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onNetworkFailure(String errorMsg) {
                if (WebActivityDeals.this != null) {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (WebActivityDeals.this != null) {
                                hideLoder();
                            }
                            Toast.makeText(WebActivityDeals.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 is the settings-resolution request; the suggestion list is cleared whatever the
        // user chose.
        if (requestCode == 5) {
            category_result.clear();
            if (CategoryAdapter != null) {
                CategoryAdapter.notifyDataSetChanged();
            }
            // Only acceptance reloads location and partners; a cancel leaves the page unchanged.
            if (resultCode == RESULT_OK) {
                displayLocation();
                getDefaultMerchantsLocation(0, "", "" + lat, "" + lang, "");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Returns true only when Play services are ready. A user-fixable problem shows the system
     * dialog with request code 1000, which reaches super.onActivityResult here; anything else
     * shows a toast and finishes.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        1000).show();
            } else {
                Toast.makeText(this,
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Null when Play services were unavailable and the client was never built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bReturn = true;
        switch (item.getItemId()) {

            // The action bar's up arrow closes the activity rather than going back in web history.
            case android.R.id.home:
                finish();
                break;

            default:
                bReturn = super.onOptionsItemSelected(item);
        }

        return bReturn;
    }

    /**
     * Configures the WebView and loads url, with JavaScript and DOM storage on and caching off.
     * Each call installs a new client that shows the progress bar and hides the WebView while a
     * page loads, then swaps them back when it finishes.
     */
    public void loadURL(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setDomStorageEnabled(true);
        // Hides the placeholder text once any page is requested, and it is never shown again here.
        comingSoon.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        // The progress bar is only touched while the activity is not finishing,
                        // but the WebView's visibility is always restored.
                        if (WebActivityDeals.this != null && !WebActivityDeals.this.isFinishing()) {

                            progressBar.setVisibility(View.GONE);
                        }
                        webView.setVisibility(View.VISIBLE);

                    }

                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                runOnUiThread(new Runnable() {
                    public void run() {

                        if (WebActivityDeals.this != null && !WebActivityDeals.this.isFinishing()) {

                            progressBar.setVisibility(View.VISIBLE);
                        }
                        webView.setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)

            {
                // The default handling cancels the authentication request, so pages needing HTTP
                // auth do not load.
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and closes the activity only when there
        // is nothing to go back to.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;

            }
        }

        return super.onKeyDown(keyCode, event);
    }


}
