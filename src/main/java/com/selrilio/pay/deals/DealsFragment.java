/*
 * Shows a tabbed list of deals for one city and works out which city to use. On start it checks
 * for Play services and, on newer Android versions, asks for fine location permission; then
 * buildGoogleApiClient either reuses the saved city or checks location settings, reads the last
 * known location, resolves it to a city with getCityName and falls back to setDefaultLocation on
 * failure. Every path ends in getDeals, whose success builds the pager tabs in settingViewPager.
 * The user can also type a city, get suggestions after three characters, and pick a suggestion or
 * press done to reload deals. The isAutoSuggestedSelected flag is shared by the text watcher, the
 * dropdown click handler and the suggestion callback.
 */
package com.selrilio.pay.deals;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TelraLin.deals.volley.AbstractVolley;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.model.home.PageObject;
import com.selrilio.lib.network.model.home.PageResponse;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.lib.payhome.core.SlidingTabLayout;
import com.selrilio.pay.DataObjects.DefaultPartnersModel;
import com.selrilio.pay.R;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.LocationUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both Google API client callback listeners, but the location read is started
 * by the location settings result callback, not by onConnected.
 */
public class DealsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Filled by each successful getDeals response and handed to the pager adapter in
     * settingViewPager.
     */
    private List<PageObject> mPageObjects;
    private AutoCompleteTextView autocompletePlace;
    String url = "";
    ArrayAdapter CityAdapter;
    ArrayList<String> city_list = new ArrayList<>();
    /**
     * Set true just before a dropdown pick rewrites the text, so the text watcher skips a new
     * suggestion request for that text; afterTextChanged sets it back to false once the change is
     * done.
     */
    private boolean isAutoSuggestedSelected = false;
    /**
     * These three JSON fields hold the latest reverse-lookup response parsed in getCityName.
     */
    JSONObject jsonObject = null;
    JSONObject locationJsonObject = null;
    JSONArray jsonArray = null;

    private LinearLayout dealsLayout;
    private SlidingTabLayout mSlidingTabs;
    private ViewPager viewPager;
    private CategoryPagerAdapter mTabsAdapter;

    private Handler mHandler;
    private ProgressBar progressBar;

    private CardView selectcity_cardview;

    private TextView noresultfound;
    private LinearLayout autocompletelayout;

    /**
     * Plain factory with no arguments or saved state.
     */
    public static DealsFragment getInstance() {
        DealsFragment DealsFragment = new DealsFragment();
        return DealsFragment;
    }

    private View contentView;
    private Location mLocation, mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Static, so the coordinates from the last lookup are shared by every instance of this
     * fragment.
     */
    private static Double lat = 0.0, lang = 0.0;
    AbstractVolley mVolley;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.fragment_deal, container,
                false);
        initializeControls(contentView);
        // The handler is created after initializeControls, but displayLocation, which posts to it,
        // only runs later from the asynchronous settings callback or from onActivityResult.
        mHandler = new Handler();
        settingListeners();

        return contentView;
    }

    private void initializeControls(View rootView) {


        dealsLayout = (LinearLayout) rootView.findViewById(R.id.deals_layout);
        selectcity_cardview = (CardView) rootView.findViewById(R.id.selectcity_cardview);

        autocompletePlace = (AutoCompleteTextView) rootView.findViewById(R.id.autocompletePlaces);
        mSlidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.deals_sliding_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.deals_view_pager);
        noresultfound = (TextView) rootView.findViewById(R.id.deals_no_result_found_textview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.dealsProgressBar);
        // Makes the suggestion dropdown as wide as the screen, in pixels.
        autocompletePlace.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);

        // When Play services are missing no deals are requested here at all; checkPlayServices has
        // already shown an error dialog or closed the activity.
        if (checkPlayServices()) {
            // API 23 and above grant permissions at runtime, so permission is asked for first;
            // older versions have it from install time and go straight to the client setup.
            if (Build.VERSION.SDK_INT > 22)
                checkforPermissions();
            else
                buildGoogleApiClient();
        }

        TrackerUtils.getInstance(getActivity()).FireEvent("Deals screen", "display", "");
    }

    private void checkforPermissions(){

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one matched in onRequestPermissionsResult, which receives the
            // result because the fragment's own requestPermissions is used.
            requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

        }else {
            buildGoogleApiClient();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied and also leads to the default city.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                } else {
                    // permission denied, fall back to the default city
                    setDefaultLocation();
                }
                return;
            }

        }
    }
    private void settingListeners() {
        selectcity_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the city card only moves the cursor to the end of the current text.
                autocompletePlace.setSelection(autocompletePlace.getText().length());

            }
        });

        autocompletePlace.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // Suggestions start at three characters and each further change sends a new
                // request; typing "Pun" sends the first one, and "Pune" sends a second.
                if (!s.equals("") && s.length() >= 3) {
                    if (!isAutoSuggestedSelected) {
                        // Every request gets a fresh listener from getCityResponse, and responses
                        // fill the dropdown as they arrive.
                        new GetAutoSuggestLocationFromAskMe(getCityResponse(), s + "", getActivity()).execute();
                    }


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isAutoSuggestedSelected = false;

            }
        });
        autocompletePlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME_NULL covers the enter key of a hardware keyboard, so both it and the done
                // action run a search.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {


                    hideSoftKeyboard();
                    String val = autocompletePlace.getText().toString();
                    autocompletePlace.setText(val);
                    autocompletePlace.setSelection(autocompletePlace.getText().length());

                    hideSoftKeyboard();
                    // The trimmed field text is used directly as the city name for the deals
                    // request.
                    getDeals(val.trim());
                    TrackerUtils.getInstance(getActivity()).FireEvent("Deals screen", "button click", "Search");
                    return true;
                }
                return false;
            }
        });
        autocompletePlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // Set before setText below so the text watcher skips a suggestion request for the
                // chosen value.
                isAutoSuggestedSelected = true;

                String val = autocompletePlace.getText().toString();
                autocompletePlace.setText(val);
                autocompletePlace.setSelection(autocompletePlace.getText().length());
                hideSoftKeyboard();
                TrackerUtils.getInstance(getActivity()).FireEvent("Deals screen", "city changed", val.trim());
                getDeals(val.trim());

            }
        });


    }


    /**
     * Builds a new tab adapter from mPageObjects each time deals load, replacing any earlier tabs;
     * apiData carries the city, version and client used for the request. Any exception during
     * setup is swallowed and the previous pager state stays.
     */
    private void settingViewPager(Bundle apiData) {
        try {
            mTabsAdapter = new CategoryPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(), mPageObjects, apiData);
            mSlidingTabs.setDistributeEvenly(false);
            mSlidingTabs.setSelected(true);
            mSlidingTabs.setCustomTabView(R.layout.item_custom_tab_title, R.id.tabtext, R.id.imageViewTab);
            mSlidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.selected_tab_color));
            ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Reports the title of the newly selected tab each time the user changes page.
                    TrackerUtils.getInstance().FireEvent("Deals screen", "tab clicked", viewPager.getAdapter().getPageTitle(position).toString());
                }
            };
            mSlidingTabs.setOnPageChangeListener(pageChangeListener);
            // The page change callback does not fire for the first page shown, so that initial tab
            // view is reported here directly.
            TrackerUtils.getInstance().FireEvent("Deals screen", "tab clicked", "Top Deals");
            viewPager.setAdapter(mTabsAdapter);
            mSlidingTabs.setViewPager(viewPager);
        } catch (Exception e) {

        }
    }

    /**
     * Set by getCityName and setDefaultLocation; area is stored but nothing here reads it.
     */
    String city, area;

    private void getDeals(final String city) {
        progressBar.setVisibility(View.VISIBLE);
        String version = "1.0.0.0";
        try {
            version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final String versionName = version;
        int iOffset = 0;
        int limit = 10;

        Requestor.pageApi(getActivity(), null, city, versionName, "pay_android_deals", null, iOffset+"", limit+"", "", new BaseWebTask.Callbacks<PageResponse>() {
            @Override
            public void onBeforeTask(String taskUid) {

            }

            @Override
            public void onTaskSuccess(PageResponse data, String taskUid, String from) {

                // A success with a null object list hides the progress bar and then does nothing
                // else, leaving any earlier tabs and showing no error.
                progressBar.setVisibility(View.GONE);
                mPageObjects = data.getObjects();
                if (mPageObjects != null) {
                    TrackerUtils.getInstance(getActivity()).FireEvent("Deals screen", "API deals fetch status", "True");
                    // The bundle repeats the city, version and client values sent in the request
                    // so the tab adapter receives the same values.
                    Bundle bundle = new Bundle();
                    bundle.putString("city", city);
                    bundle.putString("version", versionName);
                    bundle.putString("client", "pay_android_deals");
                    settingViewPager(bundle);

                }
            }

            @Override
            public void onTaskFailed(Exception e, String taskUid, String from) {
                // On failure the tabs are left as they were and only a toast and a tracking event
                // mark the error.
                progressBar.setVisibility(View.GONE);
                CoreUtils.showToast(getActivity(), R.string.error_string);
                TrackerUtils.getInstance(getActivity()).FireEvent("Deals screen", "API deals fetch status", "False");
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The client exists only when the location path was taken; with a saved city it is never
        // built, hence the null check.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Builds the listener for suggestion responses. The literal replies "Error" and "Internet
     * Connectivity Issue" are shown as toasts; anything else is parsed as JSON with a "locations"
     * array, and each entry's "name" gets its first letter upper-cased, so "pune" becomes "Pune".
     */
    private CRMListener getCityResponse() {
        final CRMListener city_response = new CRMListener() {

            @Override
            public void getCAllback(String response) {
                try {
                    if (response.equalsIgnoreCase("Error")) {
                        CoreUtils.showToast(getActivity(), "Server Error!!!");
                    } else if (response
                            .equalsIgnoreCase("Internet Connectivity Issue")) {
                        CoreUtils.showToast(getActivity(), "Internet Connectivity Issue !!!");
                    } else {
                        // A new list is started for each response, so suggestions from earlier
                        // requests are dropped.
                        city_list = new ArrayList<String>();
                        JSONObject json = new JSONObject(response);
                        JSONArray jArr = json.getJSONArray("locations");
                        Log.d("CATER", "4" + jArr);
                        for (int b = 0; b < jArr.length(); b++) {
                            String area = jArr.getJSONObject(b).getString(
                                    "name");
                            // An empty name makes index 0 invalid; the exception is caught below
                            // and the dropdown keeps its previous adapter.
                            char[] arrayState = area.toCharArray();
                            arrayState[0] = Character
                                    .toUpperCase(arrayState[0]);
                            city_list.add(new String(arrayState));
                        }
                        if (this != null) {
                            if (!isAutoSuggestedSelected) {

                                // When no suggestion is picked, a new adapter wraps the fresh list
                                // and replaces the one on the field.
                                CityAdapter = new ArrayAdapter(getActivity(),
                                        android.R.layout.simple_dropdown_item_1line, city_list);
                                autocompletePlace.setAdapter(CityAdapter);
                            } else {
                                CityAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return city_response;
    }

    /**
     * Hides the keyboard using the focused view's window token; it does nothing when the fragment
     * is detached or no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {


    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects after a suspension so the client can be used again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Uses the saved city if there is one, otherwise creates the google api client
     * and checks the location settings
     */
    protected synchronized void buildGoogleApiClient() {
        // A null or empty saved city means the device location path is used instead.
        if (PreferenceManager.getAppParam(getActivity(), PreferenceManager.SAVED_CITY) != null &&
                !PreferenceManager.getAppParam(getActivity(), PreferenceManager.SAVED_CITY).equalsIgnoreCase("")) {
            autocompletePlace.setText(PreferenceManager.getAppParam(getActivity(), PreferenceManager.SAVED_CITY));
            hideSoftKeyboard();
            // Deals load straight from the saved city and no location client is created on this
            // path.
            getDeals(autocompletePlace.getText().toString());
        } else {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
            mGoogleApiClient.connect();

            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Intervals are 20 s normal and 5 s fastest; this request is only passed to the
            // settings check below.
            mLocationRequest.setInterval(20000);
            mLocationRequest.setFastestInterval(5000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);
            // Asks for the settings dialog to be shown each time resolution is needed.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can
                            // initialize location requests here.
                            displayLocation();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(getActivity(), 5);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            displayLocation();
                            break;
                        // Any other status also tries to read the location, which falls back to
                        // the default city when none is found.
                        default:
                            displayLocation();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reads the last known location and resolves its city, or falls back to the default city
     */
    private void displayLocation() {
        // Both fine and coarse permission are needed; if either is missing it returns without
        // loading any deals.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // Waits 2000 ms before using the location, and checks the fragment is still attached
        // before touching views or the activity.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null) {
                    if (mLastLocation != null) {

                        lat = mLastLocation.getLatitude();
                        lang = mLastLocation.getLongitude();
                        // Coordinates go to getCityName as decimal strings, for example 28.61
                        // becomes "28.61".
                        getCityName("" + String.valueOf(lat), "" + String.valueOf(lang));

                    } else {
                        // When the fused provider has no last location, the best one from
                        // LocationUtils is tried next, and only if that is also null is the
                        // default city used.
                        mLocation = LocationUtils.getBestLastKnownLocation(getActivity());
                        if (mLocation != null) {
                            lat = mLocation.getLatitude();
                            lang = mLocation.getLongitude();
                            getCityName("" + String.valueOf(lat), "" + String.valueOf(lang));
                        } else {
                            setDefaultLocation();
                        }
                    }
                }
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for request code 5 whatever the result code, so a declined dialog still tries to
        // read the location and can end at the default city.
        if (requestCode == 5) {

            // Clears the old suggestions before the resolved city is written to the field.
            city_list.clear();
            if (CityAdapter != null)
                CityAdapter.notifyDataSetChanged();
            displayLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // A recoverable problem shows the Play services error dialog with request code
                // 1000.
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 1000).show();
            } else {
                CoreUtils.showToast(getActivity(), "This device is not supported.");
                // An unrecoverable problem closes the host activity, and false is returned so no
                // client is built.
                getActivity().finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Sends the coordinates for a reverse lookup and handles each outcome on the UI thread, since
     * views are changed in the callbacks and the fragment may have detached by then.
     */
    private void getCityName(String lat, String lang) {
        progressBar.setVisibility(View.VISIBLE);
        RequestHandler.getDefaultLocation(lat, lang, new NetworkingCallbackInterface() {

            @Override
            public void onSuccess(final NetworkResponse response, boolean isCachedData) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            byte[] data = response.data;
                            String dataResponse = new String(data);
                            try {
                                jsonObject = new JSONObject(dataResponse);
                                jsonArray = jsonObject.getJSONArray("locations");
                                // An empty "locations" array makes this call throw, which is
                                // caught below and leads to the default city.
                                locationJsonObject = jsonArray.getJSONObject(0);
                                try {

                                    if (locationJsonObject != null && jsonArray.length() > 0) {

                                        JSONObject jObjectParents = new JSONObject();
                                        DefaultPartnersModel defaultpartnersModel;
                                        // Each entry rewrites the field, saves its city and calls
                                        // getDeals, so three entries send three deals requests and
                                        // the field ends up showing the last entry's city.
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            defaultpartnersModel = new DefaultPartnersModel();

                                            JSONObject jObj = jsonArray.getJSONObject(i);
                                            String name = jObj.optString("name");
                                            defaultpartnersModel.setName(name);
                                            defaultpartnersModel.setDistance(jObj.optDouble("distance-meters"));

                                            jObjectParents = new JSONObject();
                                            // A missing "parents" object throws here, and the
                                            // inner catch then switches to the default city.
                                            jObjectParents = jObj.getJSONObject("parents");
                                            if (jObjectParents != null) {
                                                defaultpartnersModel.setCity(jObjectParents.optString("city"));
                                                defaultpartnersModel.setPincode(jObjectParents.optString("pincode"));
                                            }
                                            // An empty "city" value has no index 0, so this throws
                                            // and also falls back to the default city.
                                            char[] arrayArea = jObjectParents.optString("city").toCharArray();
                                            arrayArea[0] = Character
                                                    .toUpperCase(arrayArea[0]);
                                            autocompletePlace.setText(new String(arrayArea));
                                            autocompletePlace.setSelection(autocompletePlace.getText().length());
                                            if (getActivity() != null)
                                                PreferenceManager.setAppParam(getActivity(), PreferenceManager.SAVED_CITY, new String(arrayArea));
                                            hideSoftKeyboard();
                                            city = jObjectParents.optString("city");
                                            area = jObj.optString("name");
                                            getDeals(city);


                                        }
                                    }
                                } catch (Exception e) {
                                    setDefaultLocation();
                                }
                            } catch (JSONException e) {
                                Crittercism.logHandledException(e);
                                setDefaultLocation();
                            }

                        }
                    });
                }
            }


            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            try {

                                // With no error object or no response body, only the progress bar
                                // is hidden and no deals load.
                                if (error != null && error.networkResponse != null) {

                                    byte[] data = error.networkResponse.data;
                                    String dataResponse = new String(data);


                                    JSONObject jsonObject = new JSONObject(dataResponse);
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        // Status 0 with this exact message opens the logout
                                        // session dialog; any other message is shown as a toast.
                                        if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                            LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(), getActivity());
                                            logoutDialog.show();
                                        } else {
                                            CoreUtils.showToast(getActivity(), jsonObject.optString("msg"));
                                        }
                                    }else {
                                        CoreUtils.showToast(getActivity(), jsonObject.optString("msg"));
                                    }
                                }

                            } catch (Exception e) {
                                // A body that is not valid JSON shows a generic error and loads
                                // the default city.
                                CoreUtils.showToast(getActivity(), R.string.error_string);
                                setDefaultLocation();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetworkFailure(String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            // A network failure only shows a toast; unlike the other failure paths
                            // it does not load the default city.
                            CoreUtils.showToast(getActivity(), "Your network connection seems to be down.");
                        }
                    });
                }
            }
        });
    }
    /**
     * Loads deals for a fixed default city. Unlike getCityName it does not save the city to
     * preferences, so the next start tries the location again.
     */
    private void setDefaultLocation() {
        String def_city = "Delhi";
        autocompletePlace.setText(def_city);
        autocompletePlace.setSelection(autocompletePlace.getText().length());
        hideSoftKeyboard();
        city = def_city;
        getDeals(city);
    }
}
