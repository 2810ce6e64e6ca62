/*
 * Collects a merchant's store details during registration and keeps them in the host
 * MerchantRegisterActivity's shared merchantInfoDO.StoreAddDO. Typing a 10-character mobile number
 * runs a remote lookup that decides whether the number may be used. Typing a 6-character PIN
 * fetches candidate locations into a spinner, and picking one stores its coordinates and fills
 * city, state and country. The map controls open MapActivity, and its result is reverse-geocoded
 * on a background thread to refill the address fields. Next validates the fields, copies them into
 * StoreAddDO and swaps in OtherDetailFragment, so the host must be a MerchantRegisterActivity that
 * also implements showDisplayLoader.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.DataObjects.Location;
import com.selrilio.pay.DataObjects.MerchantStoreAddDO;
import com.selrilio.pay.MapActivity;
import com.selrilio.pay.MerchantRegisterActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.ButtonValidatorListener;
import com.selrilio.pay.adapter.NothingSelectedSpinnerAdapter;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance of this class is registered as the TextWatcher on all eight text fields; that
 * shared watcher only clears a field's error when the field is edited.
 */
public class StoreDetailFragment extends Fragment implements TextWatcher {

    EditText etPincode, etaddr2;
    /**
     * Wrappers for the text fields; checkEnteredDetails and the lookup callbacks show errors on
     * them with setError, and onTextChanged hides them again.
     */
    TextInputLayout tilUserName, tilStore, tilPIN, tilAddr1, tilAddr2, tilCity, tilState, tilCountry, tilGeoCode;
    EditText etUserName;
    EditText etStoreName;
    EditText etAddr1;
    EditText etCity;
    EditText etState;
    EditText etCountry;
    Button nextButton;
    /**
     * Taken from the host activity in onAttach; stays null if the host does not implement
     * ButtonValidatorListener.
     */
    ButtonValidatorListener listener;
    /**
     * Host callback that shows the loader with true before each remote lookup and hides it with
     * false once a response has been handled.
     */
    showDisplayLoader showlistener;
    /**
     * True only after the mobile lookup accepts the number, which happens when it reports no
     * existing account or returns a status other than 1. Every edit of the mobile field resets it
     * to false, and checkEnteredDetails refuses to continue while it is false. Because it is
     * static, its value is shared by all instances of this fragment.
     */
    private static boolean isvalidated = false;
    /**
     * Set to true when the lookup finds the number already registered or the request fails, and to
     * false when the number is accepted.
     */
    private boolean mobileState = false;
    private TrackerUtils trackerUtils;

    Button btnGeoCode;
    LinearLayout llGeoCode;
    Spinner etLocationSpinner;

    /**
     * Locations parsed from the most recent PIN lookup. Index i matches spinner position i + 1,
     * because position 0 is the nothing-selected row.
     */
    ArrayList<Location> locationList;
    /**
     * Holds the fullname of each entry in locationList, in the same order, and is used as the
     * spinner's labels.
     */
    ArrayList<String> streetList;
    /**
     * The location last picked in the spinner; lat holds a string copy of its latitude.
     */
    Location myLocation;
    String lat = "";

    /**
     * Takes no arguments and returns a new fragment on every call; all state comes from the host's
     * merchantInfoDO.
     */
    public static StoreDetailFragment getInstance() {
        StoreDetailFragment objStoreDetailFragment = new StoreDetailFragment();
        return objStoreDetailFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both fields are cast from the host activity. A ClassCastException is swallowed, so either
     * field can stay null if the host lacks that interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ButtonValidatorListener) getActivity();
            showlistener = (showDisplayLoader) getActivity();
        } catch (ClassCastException cce) {
            // Was not implemented
        }
    }


    /**
     * Copies saved StoreAddDO values back into the fields when the view is rebuilt, for example on
     * returning from the next step. Only non-empty strings are copied. Setting the text fires the
     * watchers from initializeControls, so a restored 10-character number or 6-character PIN
     * starts its lookup again. The spinner is restored only when a nonzero position was saved and
     * locationList already has entries, since position 0 is the placeholder row.
     */
    private void setValues() {

        if (MerchantRegisterActivity.merchantInfoDO.StoreAddDO != null) {
            MerchantRegisterActivity activity = (MerchantRegisterActivity) getActivity();
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.UserName.equals("")) {
                etUserName.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.UserName);
            }
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.StoreName.equals("")) {
                etStoreName.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.StoreName);
            }
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.pinCode.equals("")) {
                etPincode.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.pinCode);
            }
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.AddressLine1.equals("")) {
                etAddr1.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.AddressLine1);
            }
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.AddressLine2.equals("")) {
                etaddr2.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.AddressLine2);
            }
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.City.equals("")) {
                etCity.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.City);
            }
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.State.equals("")) {
                etState.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.State);
            }
            if (!MerchantRegisterActivity.merchantInfoDO.StoreAddDO.Country.equals("")) {
                etCountry.setText(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.Country);
            }
            if (((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.spinnerPosition != 0) {
                if (locationList != null && locationList.size() > 0) {
                    etLocationSpinner.setSelection(((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.spinnerPosition);
                }
            }


        }
    }


    /**
     * Records this fragment's name in the host, binds the views, and then either creates an empty
     * StoreAddDO or restores the saved one. initializeControls must run before setValues, because
     * setValues writes into the bound views and relies on their watchers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_store_detail, container, false);
        MerchantRegisterActivity.currentFrag = "StoreDetailFragment";
        initializeControls(rootView);
        if (((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO == null) {
            ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO = new MerchantStoreAddDO();
        } else {
            setValues();
        }
        // Assigned after the views are bound; the Next handler checks it for null before firing an
        // event.
        trackerUtils = TrackerUtils.getInstance(getActivity());
        return rootView;
    }

    /**
     * The if/else-if chain stops at the first failed check, so each tap shows at most one error.
     * The checks run in this order: mobile number empty, mobile number not accepted, store name,
     * PIN empty, PIN shorter than 6, missing coordinates, city, state, country. For example, a PIN
     * of "56001" has 5 characters and gets the valid-PIN error. The address lines are never
     * checked.
     */
    private boolean checkEnteredDetails() {
        boolean validation = true;

        if (etUserName.getText().toString().equals("")) {
            tilUserName.setError("Please Enter Mobile Number");
            validation = false;
        } else if (!isvalidated){
            tilUserName.setError("This Mobile Number is already Registered");
            validation = false;
        } else if (etStoreName.getText().toString().equals("")) {
            tilStore.setError("Please Enter Store Name");
            validation = false;
        } else if (etPincode.getText().toString().equals("")) {
            tilPIN.setError("Please Enter Pin Code");
            validation = false;
        } else if (etPincode.getText().toString().length() < 6) {
            tilPIN.setError("Please Enter a valid Pin Code");
            validation = false;
        } else if (((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.latitude.toString().equals("") || ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.longitude.toString().equals("")) {
            Toast.makeText(getActivity(), "Lat Long not Available", Toast.LENGTH_LONG).show();
            validation = false;
        } else if (etCity.getText().toString().equals("")) {
            tilCity.setError("Please Enter City");
            validation = false;
        } else if (etState.getText().toString().equals("")) {
            tilState.setError("Please Enter State");
            validation = false;
        } else if (etCountry.getText().toString().equals("")) {
            tilCountry.setError("Please Enter Country");
            validation = false;
        }

        return validation;
    }


    /**
     * Sends the current mobile field text to the registration lookup. With status 1, the "exists"
     * flag decides: if true the number is blocked, otherwise it is accepted. Any other status also
     * accepts the number and passes the raw response to the host's showMessage. A parse failure
     * only hides the loader, so isvalidated keeps the false value set by the edit that started the
     * lookup.
     */
    private void checkMobileNumberExist() {
        RequestHandler.isUserRegistered(etUserName.getText().toString(), new NetworkingCallbackInterface() {

            @Override
            public void onSuccess(NetworkResponse response, boolean flag) {
                // The fragment may have been detached while the request was in flight; returning
                // here avoids using a null activity.
                if (getActivity() == null) {
                    return;
                }

                byte[] dataByte = response.data;

                // Decodes the body with the platform default charset.
                String dataResponse = new String(dataByte);
                Log.e("isUserRegistered", "dataResponse:" + dataResponse);
                try {
                    JSONObject jObj = new JSONObject(dataResponse);
                    int status = jObj.optInt("status");
                    if (status == 1) {
                        final boolean isactive = jObj.optBoolean("exists");

                        // UI work, including the error, the shared flags and the loader, is posted
                        // to the main thread with runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An existing registration blocks the number and shows the error
                                // right away, without waiting for Next.
                                if (isactive) {
                                    isvalidated = false;
                                    mobileState = true;
                                    tilUserName.setError("This Mobile Number is already Registered");
                                } else {
                                    isvalidated = true;
                                    mobileState = false;
                                }
                                showlistener.show(false);
                            }
                        });


                    } else {

                        // Any status other than 1 is treated as an accepted number.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isvalidated = true;
                                mobileState = false;
                                showlistener.show(false);
                            }
                        });
                        if (getActivity() != null) {
                            ((MerchantRegisterActivity) getActivity()).showMessage(dataByte);
                        }
                    }
                } catch (JSONException e1) {
                    // Only the loader is hidden here; no error is shown for a body that cannot be
                    // parsed.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showlistener.show(false);
                        }
                    });
                    e1.printStackTrace();
                }
            }

            // Transport errors are passed to the host for display and mark mobileState true.
            // isvalidated is left at false, so Next stays blocked until a later edit triggers a
            // successful lookup.
            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    ((MerchantRegisterActivity) getActivity()).showErrorMessage(error);
                    mobileState = true;
                }
            }

            @Override
            public void onNetworkFailure(String error) {
                if (getActivity() != null) {
                    ((MerchantRegisterActivity) getActivity()).showNetworkErrorMessage(error);
                    mobileState = true;
                }
            }
        });
    }

    /**
     * Binds every view by id and then attaches listeners. All other methods that touch the fields
     * depend on this having run first.
     */
    public void initializeControls(View rootView) {
        etUserName = (EditText) rootView.findViewById(R.id.etUserName);
        etStoreName = (EditText) rootView.findViewById(R.id.etStoreName);
        etAddr1 = (EditText) rootView.findViewById(R.id.etAddr1);
        etaddr2 = (EditText) rootView.findViewById(R.id.etaddr2);
        etPincode = (EditText) rootView.findViewById(R.id.etPincode);
        etCity = (EditText) rootView.findViewById(R.id.etCity);
        btnGeoCode = (Button) rootView.findViewById(R.id.btnGeoCode);
        llGeoCode = (LinearLayout) rootView.findViewById(R.id.llGeoCode);
        etState = (EditText) rootView.findViewById(R.id.etState);
        nextButton = (Button) rootView.findViewById(R.id.LocationbtnNext);
        etCountry = (EditText) rootView.findViewById(R.id.etCountry);
        etLocationSpinner = (Spinner) rootView.findViewById(R.id.etLocationSpinner);
        tilUserName = (TextInputLayout) rootView.findViewById(R.id.tilUserName);
        tilStore = (TextInputLayout) rootView.findViewById(R.id.tilStore);
        tilPIN = (TextInputLayout) rootView.findViewById(R.id.tilPIN);
        tilAddr1 = (TextInputLayout) rootView.findViewById(R.id.tilAddr1);
        tilAddr2 = (TextInputLayout) rootView.findViewById(R.id.tilAddr2);
        tilCity = (TextInputLayout) rootView.findViewById(R.id.tilCity);
        tilState = (TextInputLayout) rootView.findViewById(R.id.tilState);
        tilCountry = (TextInputLayout) rootView.findViewById(R.id.tilCountry);
        tilGeoCode = (TextInputLayout) rootView.findViewById(R.id.tilGeoCode);



        // These eight registrations only clear errors. etUserName and etPincode also get their own
        // watchers below, and both watchers run on every edit of those fields.
        etUserName.addTextChangedListener(this);
        etStoreName.addTextChangedListener(this);
        etAddr1.addTextChangedListener(this);
        etaddr2.addTextChangedListener(this);
        etPincode.addTextChangedListener(this);
        etCity.addTextChangedListener(this);
        etState.addTextChangedListener(this);
        etCountry.addTextChangedListener(this);

        // Next runs the validation chain and advances only if every check passes.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkEnteredDetails()) {

                    // The field texts are saved into StoreAddDO before navigating, so setValues
                    // can restore them if the user comes back through the back stack.
                    setFieldListeners();
                    try {
                        // The step is added to the back stack so Back returns here. Any exception
                        // from the transaction is swallowed, and the bubble update and tracking
                        // below still run.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, (OtherDetailFragment.getInstance())).addToBackStack(null).commitAllowingStateLoss();
                    } catch (Exception wea) {

                    }
                    // Marks the other-detail step in the host's top progress fragment.
                    MerchantRegisterActivity.objRegisterTopFragment.setTopBubbles(MerchantRegisterActivity.OTHER_DETAIL, false);
                    if(trackerUtils!=null)
                        trackerUtils.FireEvent("Merchant Registration Screen", "button click", "Next");
                }


            }
        });


        // Each change clears isvalidated first, so an edited number can never keep an earlier
        // approval. The lookup fires only when the text is exactly 10 characters long, so typing
        // the tenth character fires it once, and removing and retyping a digit fires it again.
        etUserName.addTextChangedListener(new TextWatcher() {

             @Override
             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
             }

             @Override
             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                 isvalidated = false;
                 if (!etUserName.getText().toString().equalsIgnoreCase("") && etUserName.getText().toString().length() == 10) {

                     showlistener.show(true);
                     checkMobileNumberExist();
                 }
             }

             @Override
             public void afterTextChanged(Editable editable) {

             }
         }
        );


        // The PIN lookup fires only when the text is exactly 6 characters long. The same path runs
        // when getAddress writes a 6-character postal code into this field.
        etPincode.addTextChangedListener(

                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (!etPincode.getText().toString().equalsIgnoreCase("") && etPincode.getText().toString().length() == 6) {

                            showlistener.show(true);
                            RequestHandler.getPincodeAreaDetail(etPincode.getText().toString(), new NetworkingCallbackInterface() {

                                @Override
                                public void onSuccess(NetworkResponse response, boolean flag) {
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    byte[] dataByte = response.data;

                                    String dataResponse = new String(dataByte);
                                    Log.e("areaByPincode", "dataResponse:" + dataResponse);
                                    try {
                                        JSONObject jObj = new JSONObject(dataResponse);
                                        // getJSONArray throws if "locations" is missing, which
                                        // sends the response to the catch block below.
                                        JSONObject jobjj = new JSONObject(dataResponse);
                                        JSONArray jarray = jobjj.getJSONArray("locations");
                                        // Both lists are replaced on every response. When the
                                        // array is empty, the spinner keeps its old adapter, but
                                        // the empty locationList makes onItemSelected ignore its
                                        // rows.
                                        locationList = new ArrayList<>();
                                        streetList = new ArrayList<>();

                                        if (jarray.length() > 0) {

                                            // Each entry must have area, city, center.lat,
                                            // center.lng, fullname, pincode and state. A missing
                                            // key throws, and the whole response goes to the catch
                                            // block with the lists only partly filled.
                                            for (int i = 0; i < jarray.length(); i++) {
                                                JSONObject jObjLocation = jarray.getJSONObject(i);
                                                Location loc = new Location();
                                                loc.setArea(jObjLocation.getString("area"));
                                                loc.setCity(jObjLocation.getString("city"));
                                                loc.setLat(jObjLocation.getJSONObject("center").getString("lat"));
                                                loc.setLng(jObjLocation.getJSONObject("center").getString("lng"));
                                                loc.setFullname(jObjLocation.getString("fullname"));
                                                loc.setPincode(jObjLocation.getString("pincode"));
                                                loc.setState(jObjLocation.getString("state"));

                                                locationList.add(loc);

                                                streetList.add(jObjLocation.getString("fullname"));
                                            }

                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The plain adapter is wrapped in
                                                    // NothingSelectedSpinnerAdapter, which puts a
                                                    // placeholder row at position 0. That row is why the
                                                    // selection handler subtracts one.
                                                    ArrayAdapter<String> adapter_area = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, streetList);
                                                    adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    etLocationSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter_area, R.layout.contact_spinner_row_nothing_selected, getActivity()));
                                                    showlistener.show(false);
                                                }
                                            });
                                        } else {

                                            // No locations for this PIN: the field gets an
                                            // "Invalid Pin code" error and the server body is
                                            // shown through the host.
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        showlistener.show(false);
                                                        tilPIN.setError("Invalid Pin code");
                                                    }
                                                });
                                                ((MerchantRegisterActivity) getActivity()).showMessage(dataByte);
                                            }
                                        }
                                    } catch (JSONException e1) {

                                        // A parse failure only hides the loader; the spinner and
                                        // lists keep whatever they held before.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    showlistener.show(false);
                                                }
                                            });
                                        }

                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(VolleyError error) {
                                    // Failures are logged and passed to the host for display.
                                    Log.d("ERRO", "" + error);


                                    if (getActivity() != null) {
                                        ((MerchantRegisterActivity) getActivity()).showErrorMessage(error);
                                    }
                                }

                                @Override
                                public void onNetworkFailure(String error) {


                                    if (getActivity() != null) {
                                        ((MerchantRegisterActivity) getActivity()).showNetworkErrorMessage(error);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                }
        );


        // Selecting a real entry stores its coordinates and spinner position in StoreAddDO, which
        // satisfies the coordinate check in checkEnteredDetails.
        etLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // If list is populated then a valid item is selected else Nothing is Selected.
                if (pos > 0 && locationList != null && locationList.size() > 0) {


                    // Position 1 maps to locationList index 0, position 2 to index 1, and so on,
                    // because the placeholder row takes position 0.
                    myLocation = locationList.get(pos - 1);

                    if (myLocation != null) {


                        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.latitude = myLocation.getLat();
                        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.longitude = myLocation.getLng();
                        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.spinnerPosition = pos;


                        // Only latitude and longitude are written to StoreAddDO here. The area,
                        // city and state go into the fields and are saved by setFieldListeners
                        // when Next is tapped.
                        lat = myLocation.getLat().toString();
                        // Country is always set to "India" for a spinner pick. City, state and
                        // country are then disabled, so the user cannot edit them after a pick.
                        etaddr2.setText(myLocation.getArea());
                        etCity.setText(myLocation.getCity());
                        etState.setText(myLocation.getState());
                        etCountry.setText("India");

                        etCity.setEnabled(false);
                        etState.setEnabled(false);
                        etCountry.setEnabled(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing is selected
            }
        });


        // Passes the current saved coordinates to the map. Request code 2000 must match the check
        // in onActivityResult.
        btnGeoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent myIntent = new Intent(getActivity(), MapActivity.class);
                myIntent.putExtra("latitude", ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.latitude);
                myIntent.putExtra("longitude", ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.longitude);
                startActivityForResult(myIntent, 2000);
            }
        });

        // The surrounding layout opens the same map screen with the same request code, so tapping
        // either control has the same effect.
        llGeoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent myIntent = new Intent(getActivity(), MapActivity.class);
                myIntent.putExtra("latitude", ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.latitude);
                myIntent.putExtra("longitude", ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.longitude);
                startActivityForResult(myIntent, 2000);
            }
        });
    }

    /**
     * Copies the eight field texts into StoreAddDO. Latitude, longitude and spinnerPosition are
     * not set here; the spinner handler and onActivityResult set them.
     */
    private void setFieldListeners() {
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.UserName = etUserName.getText().toString();

        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.StoreName = etStoreName.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.AddressLine1 = etAddr1.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.AddressLine2 = etaddr2.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.pinCode = etPincode.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.City = etCity.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.Country = etCountry.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.State = etState.getText().toString();


    }

    /**
     * Accepts only request 2000 with RESULT_OK. The coordinate strings are stored as they are and
     * also parsed to Double, which throws NumberFormatException for non-numeric text.
     * Geocoder.getFromLocation is a blocking call, so the lookup runs on a new thread rather than
     * the main thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.latitude = data.getStringExtra("latitude");
            ((MerchantRegisterActivity) getActivity()).merchantInfoDO.StoreAddDO.longitude = data.getStringExtra("longitude");
            final Double latitude = Double.valueOf(data.getStringExtra("latitude"));
            final Double longitude = Double.valueOf(data.getStringExtra("longitude"));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAddress(latitude, longitude);
                }
            }).start();
        }
    }

    /**
     * Reverse-geocodes to at most one result and reads everything from the first Address. An empty
     * result makes get(0) throw, and that exception, like a geocoder IOException, is caught below,
     * so no field changes.
     */
    private void getAddress(Double lat, Double lang) {
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());

            // Asks for at most one result.
            addresses = geocoder.getFromLocation(lat, lang, 1); // 1 is the maximum number of results to return

            String address = "";
            if (addresses.get(0).getMaxAddressLineIndex() >= 0) {
                address = addresses.get(0).getAddressLine(0);
            }
            final String city = addresses.get(0).getLocality();
            final String state = addresses.get(0).getAdminArea();
            final String country = addresses.get(0).getCountryName();
            final String postalCode = addresses.get(0).getPostalCode();
            final String knownName = addresses.get(0).getFeatureName();
            Log.d("ADDRESS", address + "--" + city + "---" + state + "--" + country);

            final String addressLine = address;
            final Activity activity = getActivity();
            // The activity is captured once and checked, so a fragment detached during the lookup
            // updates nothing.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Null components are skipped, so the existing text in that field stays.
                    if (addressLine != null) {
                        etAddr1.setText("" + addressLine);
                    }
                    if (city != null) {
                        etCity.setText("" + city);
                    }
                    if (postalCode != null) {
                        // Writing a 6-character postal code fires the PIN watcher, which starts a
                        // new location lookup and refreshes the spinner.
                        etPincode.setText("" + postalCode);
                    }

                    if (knownName != null) {
                        etaddr2.setText("" + knownName);
                    }
                    if (state != null) {
                        etState.setText("" + state);
                    }

                    if (country != null) {
                        etCountry.setText("" + country);
                    }
                }
            });


        } catch (Exception ex) {
            // Any failure during geocoding or reading the result is only printed.
            ex.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Finds which field changed by comparing the hashCode of each field's Editable with s, and
     * hides the error on the first match. Hiding only disables the error; the next setError call
     * with a message shows it again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etUserName.getText().hashCode() == s.hashCode()) {
            tilUserName.setErrorEnabled(false);
        } else if (etStoreName.getText().hashCode() == s.hashCode()) {
            tilStore.setErrorEnabled(false);
        } else if (etPincode.getText().hashCode() == s.hashCode()) {
            tilPIN.setErrorEnabled(false);
        } else if (etAddr1.getText().hashCode() == s.hashCode()) {
            tilAddr1.setErrorEnabled(false);
        } else if (etaddr2.getText().hashCode() == s.hashCode()) {
            tilAddr2.setErrorEnabled(false);
        } else if (etCity.getText().hashCode() == s.hashCode()) {
            tilCity.setErrorEnabled(false);
        } else if (etState.getText().hashCode() == s.hashCode()) {
            tilState.setErrorEnabled(false);
        } else if (etCountry.getText().hashCode() == s.hashCode()) {
            tilCountry.setErrorEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Implemented by the host to show or hide the loading indicator around remote lookups.
     */
    public interface showDisplayLoader {
        void show(boolean show_load);
    }

    /**
     * Sets the message and then enables error display on the given layout.
     */
    public void setErrorForEditText(final TextInputLayout Layout, String Error) {
        Layout.setError(Error);
        Layout.setErrorEnabled(true);
    }

}
