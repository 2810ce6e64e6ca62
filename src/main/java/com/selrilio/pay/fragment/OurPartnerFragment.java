/*
 * Shows merchants for a chosen place either as a scrolling list or as a map with a swipeable card
 * pager. Merchants come from GetMerchantsFromAskMe, and place suggestions for the search box come
 * from GetAutoSuggestLocationFromAskMe. On creation the fragment checks Play services and, on API
 * 23 and above, asks for fine location. It then builds a GoogleApiClient whose settings check
 * leads to displayLocation, which reads the device position after a two-second delay. That
 * position goes to getDefaultMerchantsLocation, which resolves it to a city and calls
 * getMerchantsNew; with no position or permission, setDefaultLocation searches Delhi instead.
 * Typing or picking a place, changing the search query, toggling list and map, and the filter
 * results all call getMerchantsNew too, and its getPartnerResponse callback redraws the list or
 * the markers and pager from the shared city, area, lat and lang fields.
 */
package com.selrilio.pay.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.AutoSuggestPartnersModel;
import com.selrilio.pay.DataObjects.DefaultPartnersModel;
import com.selrilio.pay.DataObjects.PartnersModel;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.AppConfiguration;
import com.selrilio.pay.adapter.DefaultPartnersAdapter;
import com.selrilio.pay.adapter.FilterPagerAdapter;
import com.selrilio.pay.adapter.PartnersAdapter;
import com.selrilio.pay.adapter.PartnersMapAdapter;
import com.selrilio.pay.adapter.PartnersPagerAdapter;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.customviews.PartnerFilterDialog;
import com.selrilio.pay.lib.core.utils.LocationUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.GetAutoSuggestLocationFromAskMe;
import com.selrilio.pay.webaccess.GetMerchantsFromAskMe;
import com.selrilio.pay.webaccess.OurPartnerActivity;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map's marker-click listener so tapping a marker can move the card pager, the
 * GoogleApiClient connection callbacks for the location client, and the platform LocationListener,
 * whose onLocationChanged only stores the newest fix in mLastLocation.
 */
public class OurPartnerFragment extends Fragment implements GoogleMap.OnMarkerClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private ArrayList<DefaultPartnersModel> defaultpartners = new ArrayList<DefaultPartnersModel>();
    /**
     * Models for the merchants on screen. Each merchant callback clears this list first and
     * refills it from the response's "list" array, and the list and pager adapters are built over
     * this same list object.
     */
    private ArrayList<PartnersModel> partners = new ArrayList<PartnersModel>();
    DefaultPartnersAdapter defaultAdapter;
    PartnersAdapter adapter;
    PartnersMapAdapter mapadapter;
    private TextView changeViewIcon;
    private ListView partnerList;
    private TextView noRecord;
    private ProgressBar progressBar;
    /**
     * Set back to 0 whenever the results are reset before a fresh search.
     */
    private int offset = 0;
    /**
     * Current text of the action bar search view, sent as the keyword on most searches; an empty
     * string means no keyword filter.
     */
    private String searchString = "";
    private SearchView partners_searchview;
    /**
     * Store coordinates, indexed like partners when a map-mode response is parsed; setMap reads
     * partners.get(i) for latlng.get(i), and onPageSelected uses one page position for both this
     * list and mMarkerArray.
     */
    private ArrayList<LatLng> latlng = new ArrayList<>();
    /**
     * Cleared at the start of each merchant callback and given one empty string per store added.
     */
    private ArrayList<String> businessType = new ArrayList<>();
    private View rootView;
    private GoogleMap googleMap;
    private MapView mpview;
    /**
     * Static, so the last coordinates outlive a single fragment instance and are shared by all of
     * them; 0.0 stands for no position, and the "everywhere" filter sets both back to it.
     */
    private static Double lat = 0.0;
    private static Double lang = 0.0;
    /**
     * Static place text; the constructor resets it to empty, and typing or picking a place sets it
     * to the text shown in the box.
     */
    private static String location = "";
    /**
     * Last marker added by setMap; the next setMap removes it before clearing the map.
     */
    Marker marker;
    /**
     * Markers in the order setMap added them, which is the order of latlng and partners, so pager
     * page i shows marker i's info window.
     */
    private ArrayList<Marker> mMarkerArray = new ArrayList<Marker>();
    /**
     * Trimmed store names in marker order. getMerchantsNew clears it and setMap refills it;
     * onMarkerClick turns a marker's title back into a page number with indexOf, so two stores
     * with the same name both map to the first one's page.
     */
    private ArrayList<String> markerTitle = new ArrayList<String>();
    ViewPager viewPager;
    PartnersPagerAdapter partnerPagerAdapter;

    /**
     * The merchant task last started; getMerchantsNew calls cancel(true) on it before replacing
     * it, and onPause cancels it as well.
     */
    private GetMerchantsFromAskMe getMerchantsFromAskMe = null;
    /**
     * Created in onCreateView before the location client is built, because displayLocation posts
     * its delayed position read to this handler.
     */
    private Handler mHandler;
    /**
     * Either "list" or "map"; changeViewIcon flips it, and it is passed as the type to
     * getMerchantsNew, which picks the drawing branch in getPartnerResponse.
     */
    private String listType = "list";
    /**
     * Saved state from onCreateView, handed to MapView.onCreate when the map is first built from
     * the list/map toggle.
     */
    private Bundle bundle = null;

    /**
     * userNames already added while parsing one merchant response, used to skip repeated entries;
     * cleared along with partners.
     */
    private ArrayList<String> merchantList = new ArrayList<>();

    ////////////////////Location Services//////////////////
    private Location mLastLocation;
    /**
     * High-accuracy request with a 20-second interval and a 5-second fastest interval, used for
     * the settings check and for startLocationUpdates.
     */
    private LocationRequest mLocationRequest;
    /**
     * Request code for the Play services error dialog; onActivityResult only prints a line when it
     * comes back.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    /**
     * Null until buildGoogleApiClient runs, which only happens after location permission is held,
     * so onStart, onStop and stopLocationUpdates check for null first.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Fallback fix from LocationUtils, used when the fused last location is null.
     */
    private Location mLocation;

    //Auto Complete Views
    AutoCompleteTextView autocompletePlace;
    Button referFriendButton;
    /**
     * Dropdown adapter over category_result; each suggestion response replaces it with a new one
     * unless a suggestion was just picked.
     */
    ArrayAdapter CategoryAdapter;
    TextView autocompleteTextView;
    LinearLayout autocompleteLinearLayout;

    /**
     * Dropdown strings and their models, filled in the same order by getCategoryResponse, so a
     * dropdown position in onItemClick picks the matching entry in category_List.
     */
    ArrayList<String> category_result = new ArrayList<>();
    ArrayList<AutoSuggestPartnersModel> category_List = new ArrayList<>();
    HashMap<String, String> nearbyHash = new HashMap<>();
    HashMap<String, String> everyWhereHash = new HashMap<>();
    int[] to = new int[]
            {
                    android.R.id.text1
            };

    /**
     * Shared between callbacks: getDefaultMerchantsLocation writes jsonObject, jsonArray and
     * locationJsonObject on its callback and reads them again inside a Runnable posted to the UI
     * thread, and getPartnerResponse reuses jsonObject the same way.
     */
    JSONObject jsonObject = null;
    JSONObject locationJsonObject = null;
    JSONArray jsonArray = null;

    /**
     * Set true when a dropdown item is picked, so the setText that follows in onItemClick does not
     * start another suggestion request; afterTextChanged sets it back to false after that one
     * change.
     */
    private boolean isAutoSuggestedSelected = false;
    private boolean initialLaunch = false;
    /**
     * Current place sent with searches; area stays empty when the place comes from a saved city, a
     * typed city or a suggestion, whose area is set to "".
     */
    private String city = "";
    private String area = "";
    /**
     * Either "dashboardSearch" or "abc" after onCreateView, and passed to both adapters.
     */
    private String fromWhere = "abc";
    /**
     * Last choice returned by the filter dialog, given back to the dialog when it opens again; it
     * starts as "Nearby".
     */
    private String filterBy = "Nearby";

    /**
     * The suggestion task last started; each new keystroke cancels it before a new one starts, and
     * onPause cancels it too.
     */
    private GetAutoSuggestLocationFromAskMe getAutoSuggestLocationFromAskMe = null;
    private TrackerUtils trackerUtils = null;

    /**
     * A Fragment needs a public no-argument constructor so the framework can recreate it; this one
     * clears the static place text and fills the two option maps.
     */
    public OurPartnerFragment() {
        location = "";
        hashInitialize();
    }

    /**
     * Fills the nearby and everywhere maps with fixed _id, reference and description values.
     */
    public void hashInitialize() {
        nearbyHash.put("_id", "1sdb");
        nearbyHash.put("reference", "1234");
        nearbyHash.put("description", "nearby");

        everyWhereHash.put("_id", "1sdbhby");
        everyWhereHash.put("reference", "5678");
        everyWhereHash.put("description", "everywhere");
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private Tracker mTracker;

    /**
     * Returns an instance with no arguments, so getArguments() is null in onCreateView; the
     * resulting exception there sets fromWhere to "abc".
     */
    public static OurPartnerFragment getInstance() {
        OurPartnerFragment fragment = new OurPartnerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called on this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Picks the layout from the host activity, finds and wires the views, then starts the location
     * path when Play services are available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for initializeMap, which may run much later when the user first switches to the
        // map.
        bundle = savedInstanceState;
        try {
            // Example: with "from" set to "dashboardSearch" the options menu is rebuilt; with any
            // other value or no "from", fromWhere becomes "dashboardSearch" inside
            // OurPartnerActivity and "abc" elsewhere.
            fromWhere = getArguments().getString("from");
            if ((fromWhere != null) &&
                    (fromWhere.equalsIgnoreCase("dashboardSearch"))) {
                getActivity().invalidateOptionsMenu();
            } else {
                fromWhere = getActivity() instanceof OurPartnerActivity ? "dashboardSearch" : "abc";
            }
        } catch (Exception e) {
            fromWhere = "abc";
            e.printStackTrace();
        }

        // Inside OurPartnerActivity the root is the drawer layout holding the filter tabs;
        // onActivityResult cases 8 and 9 cast rootView to DrawerLayout, which only holds for this
        // layout.
        if (getActivity() instanceof OurPartnerActivity) {
            rootView = inflater.inflate(R.layout.partner_drawer_layout, container, false);
            ((ViewPager) rootView.findViewById(R.id.filterViewPager)).setAdapter(new FilterPagerAdapter(getChildFragmentManager()));
        } else {
            rootView = inflater.inflate(R.layout.our_partner_fragment, container, false);
        }
        // settingIds must run before settingListener, since the listeners attach to views it looks
        // up.
        settingIds();
        mHandler = new Handler();
        settingListener();

        // When Play services are missing no client is built, so no position-driven search starts
        // from here.
        if (checkPlayServices()) {
            // Building the GoogleApi client
            if (Build.VERSION.SDK_INT > 22) {
                checkforPermissions();
            } else {
                buildGoogleApiClient();
            }
        }

        // The screen name is only sent when the network is reachable.
        if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            TrackerUtils.getInstance(getContext()).setScreenNameInGA("Our Partner Screen");
        }

        return rootView;
    }

    /**
     * Builds the client straight away when fine location is already granted; otherwise it waits
     * for the user's answer.
     */
    private void checkforPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Request code 1 must match case 1 in onRequestPermissionsResult; calling the
            // fragment's own requestPermissions sends the answer to this fragment.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
            // The result arrives in onRequestPermissionsResult().
        } else {
            buildGoogleApiClient();
        }
    }

    /**
     * Handles the answer to the fine-location request started in checkforPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted: start the location client.
                    buildGoogleApiClient();
                    // The list/map toggle is only shown when location is granted and hidden when
                    // it is denied.
                    changeViewIcon.setVisibility(View.VISIBLE);
                } else {

                    // Permission denied: fall back to the default city.
                    setDefaultLocation();
                    changeViewIcon.setVisibility(View.INVISIBLE);
                }
                return;
            }
        }
    }


    /**
     * Looks up the views from rootView and sets their starting state; rootView must already be
     * inflated.
     */
    private void settingIds() {
        viewPager = (ViewPager) rootView.findViewById(R.id.mapviewpager);

        partnerList = (ListView) rootView.findViewById(R.id.lvPartners);
        noRecord = (TextView) rootView.findViewById(R.id.partner_no_result_found_textview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.partnerProgressBar);
        mpview = (MapView) rootView.findViewById(R.id.partner_location_map_view);

        // Starts with only the list area visible; getPartnerResponse switches between the list and
        // the map with its pager once results arrive.
        noRecord.setVisibility(View.GONE);
        mpview.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // Set some padding to be able to see the prev and next items of the ViewPager
        viewPager.setClipToPadding(false);
        // With clipToPadding off, 20 px of padding on each side lets the cards before and after
        // the current one show at the edges.
        viewPager.setPadding(20, 0, 20, 0);

        // Sets the margin in between the items
        viewPager.setPageMargin(10);

        // Sets the drawable being used for the margin. I use a color here
        viewPager.setPageMarginDrawable(R.color.universal_transparent_color);

        changeViewIcon = (TextView) rootView.findViewById(R.id.changeViewIcon);

        // Auto Complete Views
        autocompletePlace = (AutoCompleteTextView) rootView.findViewById(R.id.autocompletePlaces);
        autocompleteLinearLayout = (LinearLayout) rootView.findViewById(R.id.autocompleteLinearLayout);
        autocompleteTextView = (TextView) rootView.findViewById(R.id.autocompleteTextView);
        // Makes the suggestion dropdown as wide as the screen in pixels.
        autocompletePlace.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);

        trackerUtils = TrackerUtils.getInstance(getActivity());
        if (trackerUtils != null) {
            // Sends the display event once per created view.
            trackerUtils.FireEvent("Merchants screen", "display", "");
        }
    }

    /**
     * Wires the place box, the card pager, the search view and the list/map toggle; each path ends
     * in getMerchantsNew or a suggestion request.
     */
    private void settingListener() {
        autocompleteLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the place row puts the cursor after the last character.
                autocompletePlace.setSelection(autocompletePlace.getText().length());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("POSI", "" + i);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("POSI2", "" + position);
                // Looks up mMarkerArray and latlng at the same position and zooms the camera to 15
                // on that store, so both lists must be filled in pager order before a page is
                // selected.
                mMarkerArray.get(position).showInfoWindow();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latlng.get(position)).zoom(15).build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Only wired when the search view already exists; setupSearchView adds the query and close
        // listeners once the menu is built.
        if (partners_searchview != null) {
            partners_searchview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    partners_searchview.setIconified(false);
                }
            });
        }
        autocompletePlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each non-empty change cancels the running suggestion task and sends the whole
                // current text in a new one, unless the change came from picking a suggestion.
                if (!charSequence.toString().equals("")) {
                    if (getAutoSuggestLocationFromAskMe != null) {
                        Log.d("EDIT", "" + charSequence);
                        getAutoSuggestLocationFromAskMe.cancel(true);
                    }
                    Log.d("CATER", "1" + charSequence);

                    if (!isAutoSuggestedSelected) {
                        getAutoSuggestLocationFromAskMe = new GetAutoSuggestLocationFromAskMe(getCategoryResponse(), "" + charSequence, getActivity());
                        getAutoSuggestLocationFromAskMe.execute();

                    }


                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the pick flag after the change, so the next keystroke asks for
                // suggestions again.
                isAutoSuggestedSelected = false;
            }
        });

        autocompletePlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles the keyboard Done action and Enter (which arrives as IME_NULL).
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_NULL) {

                    hideSoftKeyboard();
                    Log.d("NEW", "Text " + v);

                    String val = autocompletePlace.getText().toString();
                    Log.d("NEW", "" + val);
                    // The typed text becomes the place: it is stored in location,
                    // CITY_AREA_PINCODE and the SAVED_CITY preference, then searched as a city
                    // with no area or coordinates.
                    location = val;
                    autocompletePlace.setText(val);
                    autocompletePlace.setSelection(autocompletePlace.getText().length());
                    hideSoftKeyboard();
                    autocompletePlace.dismissDropDown();

                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Merchants screen", "API merchants search status", "True");
                    }
                    // Clears the results and tells the pager so it drops its old cards before the
                    // new search.
                    partners.clear();
                    merchantList.clear();
                    offset = 0;
                    if (partnerPagerAdapter != null) {
                        partnerPagerAdapter.notifyDataSetChanged();
                    }
                    AppConfiguration.CITY_AREA_PINCODE = val;
                    PreferenceManager.setAppParam(MyApplication.getInstance(), PreferenceManager.SAVED_CITY, val);
                    getMerchantsNew(0, searchString, val, "", "", "", listType);
                    return true;
                }
                return false;
            }
        });

        autocompletePlace.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting the threshold to 1 lets the dropdown open after a single character.
                autocompletePlace.setThreshold(1);
                return false;
            }
        });
        autocompletePlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int pos,
                                    final long id) {
                // Set before setText below, so that change does not start another suggestion
                // request.
                isAutoSuggestedSelected = true;
                String val = autocompletePlace.getText().toString();
                char[] array = val.toCharArray();
                // Capitalizes the first letter for display, e.g. "pune" becomes "Pune".
                array[0] = Character.toUpperCase(array[0]);
                autocompletePlace.setText(new String(array));
                autocompletePlace.setSelection(autocompletePlace.getText().length());
                hideSoftKeyboard();
                location = val;
                // The dropdown position indexes category_List, which getCategoryResponse filled in
                // the same order as the adapter's strings.
                AutoSuggestPartnersModel autoSuggestPartnersModel = category_List.get(pos);
                // Picks up any keyword already typed in the search view.
                if (partners_searchview != null && partners_searchview.getQuery() != null) {
                    searchString = partners_searchview.getQuery().toString();
                }
                partners.clear();
                merchantList.clear();
                offset = 0;
                if (partnerPagerAdapter != null) {
                    partnerPagerAdapter.notifyDataSetChanged();
                }
                // Stores the suggestion's coordinates and city for later searches. If a coordinate
                // is not a number, the parse throws before city, area and the saved city are
                // updated, and they keep their old values.
                try {
                    lat = Double.parseDouble(autoSuggestPartnersModel.getLat());
                    lang = Double.parseDouble(autoSuggestPartnersModel.getLng());
                    city = autoSuggestPartnersModel.getCity();
                    area = autoSuggestPartnersModel.getArea();
                    AppConfiguration.CITY_AREA_PINCODE = city;
                    PreferenceManager.setAppParam(MyApplication.getInstance(), PreferenceManager.SAVED_CITY, city);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Merchants screen", "API merchants search status", "True");
                }

                // The two branches differ only in the keyword; both send the suggestion's city,
                // area and coordinates as strings.
                if (!searchString.equalsIgnoreCase("")) {
                    getMerchantsNew(0, searchString, autoSuggestPartnersModel.getCity(), autoSuggestPartnersModel.getArea(), autoSuggestPartnersModel.getLat() + "", autoSuggestPartnersModel.getLng() + "", listType);
                } else {
                    getMerchantsNew(0, "", autoSuggestPartnersModel.getCity(), autoSuggestPartnersModel.getArea(), autoSuggestPartnersModel.getLat() + "", autoSuggestPartnersModel.getLng() + "", listType);
                }

            }
        });


        changeViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first switch to the map builds it here; the icon always shows the mode you
                // would switch to next.
                if (listType.equalsIgnoreCase("list")) {
                    listType = "map";
                    changeViewIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_action_view_as_list, 0); // Based on the listtype we need to change the drawable
                    if (googleMap == null) {
                        initializeMap();
                    }
                    // Switching mode clears the results and searches again with the same place and
                    // keyword, so the response is drawn in the new mode.
                    partners.clear();
                    merchantList.clear();
                    offset = 0;
                    if (partnerPagerAdapter != null) {
                        partnerPagerAdapter.notifyDataSetChanged();
                    }
                    if (!searchString.equals("")) {
                        getMerchantsNew(0, searchString, city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);
                    } else {
                        getMerchantsNew(0, "", city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);
                    }
                } else {
                    listType = "list";
                    changeViewIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_action_map, 0); // Based on the listtype we need to change the drawable
                    partners.clear();
                    merchantList.clear();
                    offset = 0;
                    if (partnerPagerAdapter != null) {
                        partnerPagerAdapter.notifyDataSetChanged();
                    }
                    if (!searchString.equals("")) {
                        getMerchantsNew(0, searchString, city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);
                    } else {
                        getMerchantsNew(0, "", city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard only when the activity exists and a view has focus, since the window
     * token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Forwards onCreate and onResume to the MapView by hand, because the map is created after the
     * fragment is already running. The map's marker clicks are sent to onMarkerClick.
     */
    private void initializeMap() {
        if (mpview != null) {
            mpview.onCreate(bundle);

            mpview.onResume();// needed to get the map to display immediately

            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {
            }

            try {
                googleMap = mpview.getMap();
                // The my-location layer needs fine location; without it only the button setting is
                // applied.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.setOnMarkerClickListener(this);
            } catch (Exception e) {
                Log.d("EX", "" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws every marker from latlng: it removes the old marker, clears the map and
     * mMarkerArray, then adds one blue marker per entry titled with the store at the same index.
     * The camera ends on the last entry; with three stores it zooms to store 2 at level 15.
     */
    private void setMap() {
        Double latitude = 0.0;
        Double longitude = 0.0;
        if (marker != null) {
            marker.remove();
        }
        if (mpview != null) {
            mpview.clearAnimation();
        }
        if (googleMap != null) {
            googleMap.clear();
        }
        mMarkerArray.clear();
        if (latlng.size() > 0) {
            for (int i = 0; i < latlng.size(); i++) {
                latitude = latlng.get(i).latitude;
                longitude = latlng.get(i).longitude;
                // create marker
                MarkerOptions markeroption = new MarkerOptions().position(new LatLng(latitude, longitude)).
                        title("" + partners.get(i).getStoreName());
                // Filled in marker order so onMarkerClick can map a title back to a pager
                // position.
                markerTitle.add(partners.get(i).getStoreName().toString().trim());
                // Changing marker icon
                markeroption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                marker = googleMap.addMarker(markeroption);
                mMarkerArray.add(marker);
            }
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude)).zoom(15).build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Attaches the activity's searchable configuration and wires live search to the query and
     * close events.
     */
    private void setupSearchView() {
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
        partners_searchview.setSearchableInfo(info);
        partners_searchview.setBackgroundColor(getResources().getColor(R.color.universal_actionbar_color));
        // Shown expanded, with the text field open by default.
        partners_searchview.setIconifiedByDefault(false);

        if (partners_searchview != null) {
            partners_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Searches once the query has at least three characters, or again without a
                    // keyword when it is cleared; e.g. "ca" sends nothing, while "caf" or ""
                    // starts a request.
                    searchString = partners_searchview.getQuery().toString();
                    if (searchString.length() >= 3) {
                        getMerchantsNew(0, searchString, city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);
                    } else if (searchString.length() == 0) {
                        getMerchantsNew(0, "", city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);
                    }

                    return true;
                }

            });

            partners_searchview.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search view reloads the merchants for the current place with no
                    // keyword.
                    searchString = partners_searchview.getQuery().toString();
                    getMerchantsNew(0, "", city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);

                    return true;
                }
            });
        }
    }


    /**
     * Sends the device position to RequestHandler.getDefaultPartners with a limit of 10. It takes
     * the city from the first entry of "locations" and then calls getMerchantsNew, so this is the
     * step between reading the position and showing merchants.
     */
    private void getDefaultMerchantsLocation(int new_offset, String keyword, String lat, String lang, String type) {
        progressBar.setVisibility(View.VISIBLE);

        int limit = 10;
        RequestHandler.getDefaultPartners(new_offset,limit, keyword, lat, lang, new NetworkingCallbackInterface() {
                    @Override
                    public void onSuccess(NetworkResponse response,boolean fromCashe) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                            byte[] dataByte = response.data;
                            // Decodes the body with the platform default charset.
                            String dataResponse = new String(dataByte);
                            try {

                                jsonObject = new JSONObject(dataResponse);
                                Log.d("NEW", "" + jsonObject);
                                jsonArray = jsonObject.getJSONArray("locations");
                                // Throws JSONException when "locations" is empty, which sends
                                // control to the catch below and so to the Delhi fallback.
                                locationJsonObject = jsonArray.getJSONObject(0);

                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            businessType.clear();
                                            if (locationJsonObject != null && jsonArray.length() > 0) {
                                                JSONObject storeDetails = new JSONObject();
                                                // The loop ends with the break after its first pass,
                                                // so only the first location is used.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    DefaultPartnersModel defaultpartnersModel = new DefaultPartnersModel();
                                                    JSONObject jObj = jsonArray.getJSONObject(i);
                                                    defaultpartnersModel.setName(jObj.optString("name"));
                                                    defaultpartnersModel.setDistance(jObj.optDouble("distance-meters"));

                                                    // getJSONObject throws when "parents" is missing;
                                                    // the catch below then falls back to the default
                                                    // location.
                                                    storeDetails = jObj.getJSONObject("parents");
                                                    if (storeDetails != null) {
                                                        defaultpartnersModel.setCity(storeDetails.optString("city"));
                                                        defaultpartnersModel.setPincode(storeDetails.optString("pincode"));

                                                    }
                                                    city = storeDetails.optString("city");
                                                    area = jObj.optString("name");
                                                    // With no saved place, it searches the response's
                                                    // city, using the location name as area, with the
                                                    // device coordinates. With a saved place, that place
                                                    // wins and is searched as a city alone, without
                                                    // coordinates.
                                                    if (AppConfiguration.CITY_AREA_PINCODE.equals("")) {
                                                        String myString = storeDetails.optString("city");
                                                        char[] array = String.valueOf(myString).toCharArray();
                                                        array[0] = Character.toUpperCase(array[0]);
                                                        autocompletePlace.setText(new String(array));
                                                        autocompletePlace.setSelection(autocompletePlace.getText().length());
                                                        hideSoftKeyboard();
                                                        getMerchantsNew(0, searchString, city, area, lat, lang, listType);
                                                    } else {
                                                        try {
                                                            city = AppConfiguration.CITY_AREA_PINCODE;
                                                            area = "";
                                                            char[] arrayCity = city.toCharArray();
                                                            String myCityString = new String(arrayCity);
                                                            String cityString = new String(myCityString);
                                                            char[] array = cityString.toCharArray();
                                                            array[0] = Character.toUpperCase(array[0]);
                                                            autocompletePlace.setText(new String(array));
                                                            autocompletePlace.setSelection(autocompletePlace.getText().length());
                                                            hideSoftKeyboard();
                                                            getMerchantsNew(0, "", city, "", "", "", listType);
                                                        } catch (Exception ex) {
                                                            // If the saved-place branch throws, it searches the
                                                            // response's city and area with the device
                                                            // coordinates instead.
                                                            getMerchantsNew(0, "", city, area, lat, lang, listType);
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        } catch (Exception ex) {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        progressBar.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                            Log.d("EX", "" + ex);
                                            ex.printStackTrace();
                                            setDefaultLocation();
                                        }
                                    }
                                });

                            } catch (JSONException e) {
                                // A body that is not valid JSON is reported, and the screen falls
                                // back to the default location.
                                Crittercism.logHandledException(e);
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        setDefaultLocation();
                                    }
                                });
                                Log.d("EX", "" + e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        FragmentActivity activity = getActivity();
                        try {
                            if (activity != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                if (error != null) {
                                    if (error.networkResponse != null) {
                                        byte[] dataByte = error.networkResponse.data;
                                        final String dataResponse = new String(dataByte);
                                        final JSONObject jsonObject = new JSONObject(dataResponse);
                                        final int status = jsonObject.optInt("status");
                                        if (status == 0) {
                                            if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(), getActivity());
                                                        logoutDialog.show();
                                                    }
                                                });
                                            } else {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                            }
                                        } else {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onNetworkFailure(String failure) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(getActivity(), "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
        );


    }

    /**
     * Starts the one merchant request for the given place and keyword, cancelling the previous one
     * first; a lat and lang of "" mean no coordinates.
     */
    private void getMerchantsNew(int new_offset, String keyword, String city, String area, String lat, String lang, String type) {
        progressBar.setVisibility(View.VISIBLE);
        // Cleared here so setMap can refill the titles in the order of the new response.
        markerTitle.clear();
        if (getMerchantsFromAskMe != null) {
            getMerchantsFromAskMe.cancel(true);
        }
        // The callback is built with this call's type, so the response is drawn in the mode that
        // was active when the request started.
        getMerchantsFromAskMe = new GetMerchantsFromAskMe(getPartnerResponse(type), keyword, city, area, lat, lang, getActivity());
        getMerchantsFromAskMe.execute();
    }

    /**
     * The search item is only wired when hosted by OurPartnerActivity, whose menu contains
     * R.id.search.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() instanceof OurPartnerActivity) {
            final MenuItem mSearchMenuItem = menu.findItem(R.id.search);
            partners_searchview = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
            setupSearchView();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the filter dialog with the current choice selected. Targeting this fragment with
        // code 9 brings its result to case 9 in onActivityResult.
        if (item.getItemId() == R.id.partner_filter) {
            PartnerFilterDialog filterDialog = new PartnerFilterDialog(filterBy);
            filterDialog.setTargetFragment(this, 9);
            filterDialog.show(getFragmentManager(), "filter");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the location settings dialog (5), a filter tab's Apply (8), the filter dialog (9)
     * and the Play services dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        switch (requestCode) {
            // Check for the integer result code
            case 5:
                // Back from the location settings dialog started in buildGoogleApiClient: clears
                // the results and reads the position again.
                partners.clear();
                merchantList.clear();
                offset = 0;
                if (partnerPagerAdapter != null) {
                    partnerPagerAdapter.notifyDataSetChanged();
                }
                displayLocation();
                break;
            // A filter tab's Apply: search again with the filter.
            case 8:
                ((DrawerLayout) rootView).closeDrawer(GravityCompat.END);
                getMerchantsNew(0, searchString, city, area, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);
                break;
            // The filter dialog: merchants near the user's place or in every city, then the filter tabs.
            case 9:
                // "everywhere" clears the place box, city, area and coordinates and searches
                // without a place; any other choice reads the device position again. In both cases
                // the filter drawer then opens.
                filterBy = data.getStringExtra("FilterBy");
                if (filterBy.equalsIgnoreCase("everywhere")) {
                    autocompletePlace.setText("");
                    city = "";
                    area = "";
                    lat = 0.0;
                    lang = 0.0;
                    getMerchantsNew(0, searchString, city, area, "", "", listType);
                } else {
                    displayLocation();
                }
                ((DrawerLayout) rootView).openDrawer(GravityCompat.END);
                break;
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                // Nothing is retried after the Play services dialog returns.
                System.out.println("inside OurPartnerFragment");
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Reads the fused last location when permission is held, then waits 2000 ms before using it.
     * It prefers the fused fix, then LocationUtils' best last known fix, then Delhi. If reading
     * the fused location throws, mLastLocation is cleared and no delayed search is posted.
     */
    private void displayLocation() {

        try {
            if (getActivity() != null &&
                    (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                mLastLocation = LocationServices.FusedLocationApi
                        .getLastLocation(mGoogleApiClient);
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The fragment may have left its activity during the two-second wait, so
                    // nothing runs then.
                    if (getActivity() != null) {
                        if (mLastLocation != null) {

                            lat = mLastLocation.getLatitude();
                            lang = mLastLocation.getLongitude();

                            getDefaultMerchantsLocation(0, searchString, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);

                            //GET NEARBY STORES

                        } else {
                            mLocation = LocationUtils.getBestLastKnownLocation(getActivity());
                            if (mLocation != null) {

                                lat = mLocation.getLatitude();
                                lang = mLocation.getLongitude();
                                getDefaultMerchantsLocation(0, searchString, "" + String.valueOf(lat), "" + String.valueOf(lang), listType);

                            } else {
                                setDefaultLocation();
                            }
                        }
                    }
                }
            }, 2000);
        } catch (Exception e) {
            mLastLocation = null;
        }

    }


    /**
     * Fallback place used when there is no position, permission or parsable answer: Delhi in the
     * box, searched as a city alone without area or coordinates.
     */
    private void setDefaultLocation() {
        autocompletePlace.setText("Delhi");
        autocompletePlace.setSelection(autocompletePlace.getText().length());
        hideSoftKeyboard();
        city = "Delhi";
        getMerchantsNew(0, "", city, "", "", "", listType);


    }

    /**
     * Connects the fused-location client, then checks the device location settings against
     * mLocationRequest. SUCCESS reads the position; RESOLUTION_REQUIRED shows the system dialog
     * with request code 5; SETTINGS_CHANGE_UNAVAILABLE reads whatever position exists. Any other
     * status code does nothing.
     */
    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(20 * 1000); // 20 seconds
        mLocationRequest.setFastestInterval(5 * 1000); // 5 seconds
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // Asks the platform to show the enable-location dialog when a resolution is needed.
        builder.setAlwaysShow(true);
        // **** Checks whether the current location settings are satisfied
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates locationSettingsStates = result
                        .getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. We are ready to start the request for location data.

                        partners.clear();
                        merchantList.clear();
                        offset = 0;
                        if (partnerPagerAdapter != null) {
                            partnerPagerAdapter.notifyDataSetChanged();
                        }
                        displayLocation();
                        initialLaunch = true;
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // A dialog will be displayed asking the user to enable the location settings.
                        try {
                            initialLaunch = true;
                            if (getActivity() != null) {
                                // The dialog's answer comes back through onActivityResult with
                                // request code 5.
                                status.startResolutionForResult(getActivity(), 5);
                            }
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the settings so we won't show the dialog.
                        displayLocation();
                        break;

                }
            }
        });
    }

    /**
     * Returns true when the activity is missing or Play services are available. Otherwise it shows
     * the recoverable-error dialog with code 1000, or a toast followed by finishing the activity,
     * and returns false.
     */
    private boolean checkPlayServices() {
        if (getActivity() != null) {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the MapView only after the map has been built.
        if (mpview != null && googleMap != null) {
            mpview.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mpview != null && googleMap != null) {
            mpview.onPause();
        }
        // Cancels both running tasks when the fragment pauses.
        if (getMerchantsFromAskMe != null) {
            getMerchantsFromAskMe.cancel(true);
        }
        if (getAutoSuggestLocationFromAskMe != null) {
            getAutoSuggestLocationFromAskMe.cancel(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the MapView and clears googleMap, so the next switch to the map builds it again
        // through initializeMap.
        if (mpview != null && googleMap != null) {
            mpview.onDestroy();
            googleMap = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away when the connection is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Starting the location updates
     */
    protected void startLocationUpdates() {
        // Only registers for updates when fine location is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, (com.google.android.gms.location.LocationListener) this);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // Keeps the newest fix, which displayLocation prefers over LocationUtils.
        mLastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    protected void stopLocationUpdates() {
        // Does nothing when the client was never built.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, (com.google.android.gms.location.LocationListener) this);
        }
    }


    /**
     * Finds the tapped store's page by its trimmed title and moves the pager there, and
     * onPageSelected then centers the camera. Returning false keeps the map's default handling of
     * the tap as well.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        if (marker != null) {
            try {
                Integer val = Integer.valueOf(markerTitle.indexOf("" + marker.getTitle().toString().trim()));
                viewPager.setCurrentItem(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the callback that draws one merchant response. It clears partners and merchantList,
     * reads "status", then on the UI thread parses "list" into PartnersModel entries and shows
     * them in the list adapter or as markers with the pager, depending on type.
     */
    private CRMListener getPartnerResponse(String type) {
        CRMListener partnerResponse = new CRMListener() {
            @Override
            public void getCAllback(String s) {
                // Hides the host activity's loader first, even when the response turns out to be
                // unusable.
                if (getActivity() != null && getActivity() instanceof OurPartnerActivity) {
                    ((OurPartnerActivity) getActivity()).hideLoder();
                }
                partners.clear();
                merchantList.clear();
                try {
                    jsonObject = new JSONObject(s);
                    Log.d("NEW", "" + jsonObject);
                    final int status = jsonObject.optInt("status");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    businessType.clear();
                                    // Only status 1 is treated as results; any other status shows
                                    // the no-record text.
                                    if (status == 1) {
                                        if (type.equalsIgnoreCase("list")) {
                                            partnerList.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            noRecord.setVisibility(View.GONE);
                                            viewPager.setVisibility(View.GONE);
                                            mpview.setVisibility(View.GONE);
                                        } else {
                                            // In map mode latlng is cleared here so it is rebuilt
                                            // with the response and stays aligned with partners.
                                            latlng.clear();
                                            partnerList.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            noRecord.setVisibility(View.GONE);
                                            viewPager.setVisibility(View.VISIBLE);
                                            mpview.setVisibility(View.VISIBLE);
                                        }
                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray = jsonObject.getJSONArray("list");
                                        if (jsonArray.length() > 0) {
                                            JSONObject storeDetails = new JSONObject();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                PartnersModel partnersModel = new PartnersModel();
                                                JSONObject jObj = jsonArray.getJSONObject(i);
                                                // Entries whose userName was already added in this
                                                // response are skipped, e.g. two entries for one
                                                // userName give one model.
                                                if (!merchantList.contains(jObj.getString("userName"))) {
                                                    merchantList.add(jObj.getString("userName"));
                                                    partnersModel.setUserName(jObj.optString("userName"));
                                                    partnersModel.setFirstName(jObj.optString("firstName"));
                                                    partnersModel.setLastName(jObj.optString("lastName"));

                                                    // getJSONObject and getString throw when
                                                    // storeDetails or logoUrl are missing; the catch at
                                                    // the end then hides the progress bar and reports
                                                    // failure.
                                                    storeDetails = jObj.getJSONObject("storeDetails");
                                                    if (storeDetails != null) {
                                                        partnersModel.setStoreName(storeDetails.optString("name"));
                                                        partnersModel.setCity(storeDetails.optString("city"));
                                                        partnersModel.setStreet_address(storeDetails.optString("address1"));
                                                        partnersModel.setStoreLogo(storeDetails.getString("logoUrl"));
                                                        String distance = "";
                                                        // An empty distance becomes 0.0 and the text "null"
                                                        // becomes 0.0; anything else is parsed, e.g. "1.2"
                                                        // gives 1.2, and non-numeric text throws into the
                                                        // catch below.
                                                        if (storeDetails.optString("distance").equals("")) {
                                                            distance = "0.0";
                                                        } else {
                                                            distance = storeDetails.optString("distance");
                                                        }
                                                        if (distance != null && !distance.equals("null")) {
                                                            partnersModel.setDistance(Double.parseDouble(distance));
                                                        } else {
                                                            partnersModel.setDistance(0.0);
                                                        }

                                                        if (storeDetails.has("payMerchantID")) {
                                                            partnersModel.setPayMerchantID(storeDetails.getString("payMerchantID"));
                                                        }

                                                        // Both lat and lon are needed for a real position;
                                                        // otherwise (0, 0) is added, so one coordinate is
                                                        // still added for each store with storeDetails.
                                                        String lat = storeDetails.optString("lat");
                                                        String lang = storeDetails.optString("lon");
                                                        if (!lat.equalsIgnoreCase("") && !lang.equalsIgnoreCase("")) {
                                                            latlng.add(new LatLng(Double.valueOf(lat), Double.valueOf(lang)));
                                                        } else {
                                                            latlng.add(new LatLng(0.0, 0.0));
                                                        }


                                                        // getJSONArray throws when categories is missing;
                                                        // only the first category is kept, and an empty
                                                        // array gives "".
                                                        if (storeDetails.getJSONArray("categories") != null && storeDetails.getJSONArray("categories").length() > 0) {
                                                            String category = (String) storeDetails.getJSONArray("categories").get(0);
                                                            partnersModel.setCategory(category);
                                                        } else {
                                                            partnersModel.setCategory("");
                                                        }
                                                    }
                                                    String business_type = "";
                                                    businessType.add(business_type);
                                                    partners.add(partnersModel);
                                                }
                                            }
                                            if (partners != null) {
                                                if (type.equalsIgnoreCase("list")) {
                                                    try {
                                                        // A new adapter is built on every list-mode response
                                                        // over the refilled partners list.
                                                        adapter = new PartnersAdapter(getActivity(), partners, (ActionBarActivity) getActivity(), fromWhere);
                                                        partnerList.setAdapter(adapter);

                                                        if (trackerUtils != null) {
                                                            trackerUtils.FireEvent("Merchants screen", "API merchants fetch status", "True");
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    } catch (Exception ex) {

                                                    }
                                                } else {
                                                    try {
                                                        // setMap runs before the pager is built, so
                                                        // mMarkerArray and markerTitle are ready when pages
                                                        // start being selected.
                                                        setMap();
                                                        //Changes for Page Viewer
                                                        partnerPagerAdapter = new PartnersPagerAdapter(getActivity(), partners, (ActionBarActivity) getActivity(), fromWhere);
                                                        viewPager.setAdapter(partnerPagerAdapter);
                                                        //Changes for Page Viewer Ends Here

                                                        if (trackerUtils != null) {
                                                            trackerUtils.FireEvent("Merchants screen", "API merchants fetch status", "True");
                                                        }

                                                        partnerPagerAdapter.notifyDataSetChanged();
                                                        // Jumps to the first card for each new result set.
                                                        viewPager.setCurrentItem(0);
                                                    } catch (Exception ex) {
                                                        Log.d("EX", "" + ex);
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            // An empty "list" shows the no-record text and reports
                                            // that no merchant was found nearby.
                                            if (partners.size() == 0) {
                                                partnerList.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.GONE);
                                                noRecord.setVisibility(View.VISIBLE);
                                                viewPager.setVisibility(View.GONE);
                                                mpview.setVisibility(View.GONE);
                                                if (trackerUtils != null) {
                                                    trackerUtils.FireEvent("Merchants screen", "API User Merchant near you Status", "False");
                                                }
                                            }
                                        }
                                    } else {
                                        // A status other than 1 hides the list, pager and map and
                                        // shows the no-record text.
                                        partnerList.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        noRecord.setVisibility(View.VISIBLE);
                                        viewPager.setVisibility(View.GONE);
                                        mpview.setVisibility(View.GONE);
                                    }
                                } catch (Exception ex) {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    if (trackerUtils != null) {
                                        trackerUtils.FireEvent("Merchants screen", "API User Merchant near you Status", "False");
                                    }

                                    Log.d("EX", "" + ex);
                                    ex.printStackTrace();
                                }


                            }
                        });

                    }
                } catch (JSONException e) {
                    // A response that is not JSON is reported and only hides the progress bar.
                    Crittercism.logHandledException(e);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Log.d("EX", "" + e);
                }
            }
        };
        return partnerResponse;
    }

    /**
     * Builds the callback for place suggestions. It shows a toast for the task's "Error" and
     * "Internet Connectivity Issue" strings; any other text is parsed as JSON with a "locations"
     * array.
     */
    private CRMListener getCategoryResponse() {
        CRMListener categoryListener = new CRMListener() {
            @Override
            public void getCAllback(String s) {

                try {
                    if (s.equalsIgnoreCase("Error")) {
                        Toast.makeText(getActivity(), "Server Error!!!", Toast.LENGTH_LONG).show();
                    } else if (s.equalsIgnoreCase("Internet Connectivity Issue")) {
                        Toast.makeText(getActivity(), "Internet Connectivity Issue !!!", Toast.LENGTH_LONG).show();
                    } else {
                        category_result = new ArrayList<>();
                        JSONObject result = new JSONObject(s);
                        JSONArray jsonarray = result.getJSONArray("locations");
                        // category_List is only cleared when new entries arrive, so an empty array
                        // leaves the previous models in place.
                        if (jsonarray.length() > 0) {
                            category_List.clear();
                        }
                        Log.d("CATER", "4" + jsonarray);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            AutoSuggestPartnersModel autoSuggestPartnersModel = new AutoSuggestPartnersModel();
                            JSONObject jobj = jsonarray.getJSONObject(i);

                            // Each suggestion is a city: its name becomes the city, the area stays
                            // empty, and the coordinates come from "center".
                            autoSuggestPartnersModel.setArea("");
                            autoSuggestPartnersModel.setCity(jobj.getString("name"));

                            JSONObject ParentObject = jobj.getJSONObject("parents");
                            autoSuggestPartnersModel.setState(ParentObject.getString("state"));

                            JSONObject centerObject = jobj.getJSONObject("center");
                            autoSuggestPartnersModel.setLat(centerObject.getString("lat"));
                            autoSuggestPartnersModel.setLng(centerObject.getString("lng"));
                            // Shown with a capitalized first letter, e.g. "delhi" appears as
                            // "Delhi".
                            char[] arrayCity = jobj.getString("name").toCharArray();
                            arrayCity[0] = Character.toUpperCase(arrayCity[0]);
                            category_result.add(new String(arrayCity));


                            category_List.add(autoSuggestPartnersModel);
                        }

                        if (getActivity() != null) {
                            // Puts the new strings in a fresh adapter unless a suggestion was just
                            // picked, in which case the existing adapter is only notified.
                            if (!isAutoSuggestedSelected) {

                                CategoryAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_dropdown_item_1line, category_result);
                                autocompletePlace.setAdapter(CategoryAdapter);


                            } else {
                                CategoryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any parse or view error here is only printed, and the dropdown keeps its
                    // previous state.
                    exception.printStackTrace();
                }


            }
        };
        return categoryListener;
    }

}
