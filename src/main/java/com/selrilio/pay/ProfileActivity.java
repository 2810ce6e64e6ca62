/*
 * Shows a signed-in user's or merchant's profile and lets the user edit and submit it. initialize
 * inflates the layout, reads the "profile" and "from" extras and sets up the action bar. It then
 * calls initializeControls, which binds the views, picks read-only or edit mode from `from`, fills
 * the fields from stored preferences and wires the update button; after that textListeners wires
 * the edit link and the per-field watchers. On update the input is validated, sent through
 * RequestHandler.updateProfile, and on a status of 1 rebuilt from the response, saved to
 * preferences and returned to the caller before the screen finishes. The merchant-login flag in
 * PreferenceManager decides both how editing starts and which preference keys are read and
 * written.
 */
package com.selrilio.pay;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.ProfileDO;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
	/**
	 * Root view inflated in initialize and handed back to BaseActivity as the screen content; all
	 * other views are looked up inside it.
	 */
	LinearLayout FL_pending_payment;
	TextView editProfile;
	EditText etUserName, etFirstName, etLastName, etEmail,etAddress,etCity,etState, etPincode;
	Button btnUpdate;
	/**
	 * The seven error rows are hidden together by hideVisibility and shown one at a time by
	 * checkEnteredDetails.
	 */
	RelativeLayout errorFirstNameLayout, errorLastNameLayout, errorEmailLayout, errorAddressLayout, errorCityLayout;
	RelativeLayout errorStateLayout, errorPincodeLayout;
	TextView errorFirstNameText, errorLastNameText,errorAddressText,errorCityText,errorStateText, errorPincodeText;
	
	TextView errorEmailText;
	/**
	 * Starts as the "profile" extra; overwritten with the values typed in before the request, then
	 * replaced by the server's copy on success and returned in the result intent.
	 */
	ProfileDO profileDO ;
	/**
	 * Edit mode marker: "EditProfile" (matched ignoring case) opens the fields as editable in
	 * initializeControls; any other value opens them read-only.
	 */
	String from = "";
	private TrackerUtils trackerUtils ;
	ActionBar ab;
	String EMAIL_REGEX = "^[A-Za-z0-9+_.-]+@(.+)$";
	
	@Override
	public View initialize() {
		FL_pending_payment = (LinearLayout) getLayoutInflater().inflate(R.layout.profile, null);
		// The launching intent must carry extras, since getExtras() is dereferenced directly here
		// and on the next line.
		profileDO = (ProfileDO) getIntent().getExtras().getSerializable("profile");
		from = getIntent().getExtras().getString("from");
		ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.back_white);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Profile");		
		trackerUtils = TrackerUtils.getInstance(this);
		initializeControls(FL_pending_payment);		
		textListeners();	
		return FL_pending_payment;

	}
	/**
	 * Does nothing when no view has focus, because the window token is taken from the focused
	 * view.
	 */
	public void hideSoftKeyboard(){
	    if(getCurrentFocus()!=null ) {
	            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	        
	    }
	}
	/**
	 * Clears every error row, not only the one for the field being edited, so any keystroke in any
	 * field removes whichever message is showing.
	 */
	private void hideVisibility(){
		errorFirstNameLayout.setVisibility(View.GONE);
		errorLastNameLayout.setVisibility(View.GONE);
		errorEmailLayout.setVisibility(View.GONE);
		errorAddressLayout.setVisibility(View.GONE);
		errorCityLayout.setVisibility(View.GONE);
		errorStateLayout.setVisibility(View.GONE);
		errorPincodeLayout.setVisibility(View.GONE);
	}
	/**
	 * Switches all editable fields between locked and editable; the username field is locked
	 * whatever val is. Only the update button's clickability follows val, so callers set its
	 * visibility themselves.
	 */
	private void editListeners(boolean val){
		etUserName.setFocusable(false);
		etUserName.setClickable(false);
		etUserName.setFocusableInTouchMode(false);
		
		etFirstName.setFocusable(val);
		etFirstName.setClickable(val);
		etFirstName.setFocusableInTouchMode(val);		
		
		etLastName.setClickable(val);
		etLastName.setFocusable(val);
		etLastName.setFocusableInTouchMode(val);		
		
		etEmail.setFocusable(val);
		etEmail.setClickable(val);
		etEmail.setFocusableInTouchMode(val);
		
		etAddress.setFocusable(val);
		etAddress.setClickable(val);
		etAddress.setFocusableInTouchMode(val);
		
		etCity.setFocusable(val);
		etCity.setClickable(val);
		etCity.setFocusableInTouchMode(val);
		
		etState.setFocusable(val);
		etState.setClickable(val);
		etState.setFocusableInTouchMode(val);
		
		etPincode.setFocusable(val);
		etPincode.setClickable(val);
		etPincode.setFocusableInTouchMode(val);
		
		btnUpdate.setClickable(val);
	}
		
	/**
	 * Opens a mail composer addressed to the stored support address, falling back to a built-in
	 * address when the preference is null or empty, with a fixed subject and body.
	 */
	private void sendEmail(){
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		String email = PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.STORE_SUPPORT_MAIL);
		if(email == null || email.equals("")){
			email ="merchant@quickwallet.example";
		}
		emailIntent.setData(Uri.parse("mailto:" + email));
		 
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Request to Update Profile");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n Hello,\n\n"
				+ "  How can I update my profile details? \n\n"
				+ "Thank you!"); 
		 try {
			    // The chooser is shown only when some installed app can handle the mailto intent;
			    // otherwise a toast reports it, and the catch below shows the same toast if
			    // starting the activity still fails.
			    if (emailIntent.resolveActivity(getPackageManager()) != null) {
			        startActivity(Intent.createChooser(emailIntent, "Send email using..."));
			    } else {
			    	Toast.makeText(this, "No email clients installed.", Toast.LENGTH_LONG).show();
			    }
			} 
		    catch (ActivityNotFoundException ex) {
			    if(this != null){
			    	Toast.makeText(this, "No email clients installed.", Toast.LENGTH_LONG).show();
			    }
			}
	}
	private void textListeners() {
		editProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Non-merchant logins edit in place: fields unlock, the edit link is swapped for
				// the update button, and focus moves to the first name.
				if(!PreferenceManager.getBooleanParam(ProfileActivity.this, PreferenceManager.IS_LOGIN_MERCHANT)){
					editListeners(true);
					btnUpdate.setVisibility(View.VISIBLE);					
					editProfile.setVisibility(View.GONE);
					from = "EditProfile";
					etFirstName.requestFocus();
					if(trackerUtils != null)
					trackerUtils.FireEvent("Profile Screen", "button click", "Edit");		
				}
				else{
					// Merchant logins cannot edit here; they get a dialog whose text gives a phone
					// number and the support address (same fallback as sendEmail), and OK opens
					// the mail composer.
					from = "EditProfile";
					AlertDialog.Builder builder =  new AlertDialog.Builder(ProfileActivity.this);
					builder.setTitle("QuickWallet");
					final TextView input = new TextView(ProfileActivity.this);	
					input.setGravity(Gravity.CENTER_VERTICAL);
					if(trackerUtils != null)
						trackerUtils.FireEvent("Merchant Profile Screen", "button click", "Edit");		
					input.setTextSize(17);
					input.setPadding(10, 10, 10, 10);
					String email = PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.STORE_SUPPORT_MAIL);
					if(email == null || email.equals("")){
						email ="merchant@quickwallet.example";
					}
					Spannable word = new SpannableString("To Edit/Change your details please call 1860-000-0000 or write to us on "+email);
					// The margins place the message text inside the dialog, left-aligned.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(18, 9, 18, 9);
					params.gravity = Gravity.LEFT;
					input.setLayoutParams(params);
					builder.setView(input);
					input.setText(word);					
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Any exception from sendEmail is swallowed, so the dialog simply
							// closes.
							try{
								sendEmail();   
							}catch(Exception ex){
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.show();
				}
			}
		});
		// Each of the seven watchers below does the same thing: on any text change it hides all
		// error rows through hideVisibility.
		etFirstName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideVisibility();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
		etLastName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideVisibility();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		etEmail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideVisibility();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		etAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideVisibility();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		etCity.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideVisibility();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		etState.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideVisibility();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		etPincode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hideVisibility();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
	}

	/**
	 * Binds every view from the inflated root, sets the starting mode, fills the fields and wires
	 * the update button with its request and response handling.
	 */
	public void initializeControls(LinearLayout FL_activity_Transaction) {
		
		
		errorFirstNameLayout = (RelativeLayout)FL_activity_Transaction.findViewById(R.id.errorFirstNameLayout);
		errorLastNameLayout = (RelativeLayout)FL_activity_Transaction.findViewById(R.id.errorLastNameLayout);
		errorEmailLayout = (RelativeLayout)FL_activity_Transaction.findViewById(R.id.errorEmailLayout);
		errorAddressLayout = (RelativeLayout)FL_activity_Transaction.findViewById(R.id.errorAddressLayout);
		errorCityLayout = (RelativeLayout)FL_activity_Transaction.findViewById(R.id.errorCityLayout);
		errorStateLayout = (RelativeLayout)FL_activity_Transaction.findViewById(R.id.errorStateLayout);
		errorPincodeLayout = (RelativeLayout)FL_activity_Transaction.findViewById(R.id.errorPincodeLayout);
		
		errorFirstNameText = (TextView)FL_activity_Transaction.findViewById(R.id.errorFirstNameText);
		errorLastNameText = (TextView)FL_activity_Transaction.findViewById(R.id.errorLastNameText);
		errorEmailText = (TextView)FL_activity_Transaction.findViewById(R.id.errorEmailText);
		errorAddressText = (TextView)FL_activity_Transaction.findViewById(R.id.errorAddressText);
		errorCityText = (TextView)FL_activity_Transaction.findViewById(R.id.errorCityText);
		errorStateText = (TextView)FL_activity_Transaction.findViewById(R.id.errorStateText);
		errorPincodeText = (TextView)FL_activity_Transaction.findViewById(R.id.errorPincodeText);
		
		editProfile = (TextView) FL_activity_Transaction.findViewById(R.id.editProfile);
		etUserName = (EditText) FL_activity_Transaction.findViewById(R.id.etUserName);
		etFirstName = (EditText) FL_activity_Transaction.findViewById(R.id.etFirstName);
		etLastName = (EditText) FL_activity_Transaction.findViewById(R.id.etLastName);
		etEmail = (EditText) FL_activity_Transaction.findViewById(R.id.etEmail);
		etAddress = (EditText) FL_activity_Transaction.findViewById(R.id.etAddress);
		etCity = (EditText) FL_activity_Transaction.findViewById(R.id.etCity);
		etState = (EditText) FL_activity_Transaction.findViewById(R.id.etState);
		etPincode = (EditText) FL_activity_Transaction.findViewById(R.id.etPincode);
		btnUpdate = (Button) FL_activity_Transaction.findViewById(R.id.btnUpdate);
		// trackerUtils has already been assigned in initialize before this method runs, so the
		// display event fires whenever getInstance returned an instance.
		if (trackerUtils != null)
			trackerUtils.FireEvent("Profile Screen", "display", "");
		
		
		// A caller that passes "EditProfile" opens the screen already in edit mode, whatever the
		// login type; the merchant-only dialog is reached only through the edit link.
		if(from.equalsIgnoreCase("EditProfile")){	
			editListeners(true);
			btnUpdate.setVisibility(View.VISIBLE);					
			editProfile.setVisibility(View.GONE);
		}
		else{				
			editListeners(false);
			btnUpdate.setVisibility(View.GONE);
			editProfile.setVisibility(View.VISIBLE);
		}	
		
		// Fields are filled from preferences, not from profileDO. The text watchers are attached
		// later by textListeners, so filling the fields here does not call hideVisibility.
		getEditText();
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation runs first; if any check fails, nothing is sent and the matching
				// error row or a toast is shown instead.
				hideSoftKeyboard();
				if(checkEnteredDetails()){
					// The click already runs on the UI thread, so runOnUiThread executes this
					// block immediately. That guarantees profileDO holds the typed values and the
					// loader is showing before updateProfile is called below.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Without a "profile" extra, a fresh object is created. Only the seven
							// editable fields are copied into it, so its username stays unset.
							if(profileDO == null){
								profileDO = new ProfileDO();
							}
							profileDO.FirstName = etFirstName.getText().toString();
							profileDO.LastName = etLastName.getText().toString();
							profileDO.Email = etEmail.getText().toString();
							profileDO.Address = etAddress.getText().toString();
							profileDO.City = etCity.getText().toString();
							profileDO.State = etState.getText().toString();
							profileDO.PinCode = etPincode.getText().toString();

							showLoder("Processing...");
						}
					});

					RequestHandler.updateProfile(ProfileActivity.this, profileDO, new NetworkingCallbackInterface() {

						@Override
						public void onSuccess(NetworkResponse response,boolean fromCache) {
							byte[] dataByte = response.data;
							String dataResponse = new String(dataByte);
							Log.e("getUserProfile", "dataResponse:" + dataResponse);

							try {
								JSONObject jsonObject = new JSONObject(dataResponse);
								// optInt yields 0 when "status" is missing or not numeric, so only
								// an explicit 1 is treated as success; anything else goes to
								// showUpdateFailed.
								int optInt = jsonObject.optInt("status");

								try {
									if (optInt == 1) {
										// A new object is built, so the result reflects only what
										// the server returned, not the values typed in.
										profileDO = new ProfileDO();										
										profileDO.UserName = jsonObject.getJSONObject("profile").optString("username");
										profileDO.FirstName = jsonObject.getJSONObject("profile").optString("firstName");
										profileDO.LastName = jsonObject.getJSONObject("profile").optString("lastName");
										profileDO.Email = jsonObject.getJSONObject("profile").optString("email");
										
										// Defaults to false when the key is absent, and the flag
										// is written to preferences before the address is read, so
										// it is stored even if reading the address then throws.
										boolean isEmailVerified =false;
										if(jsonObject.getJSONObject("profile").has("isEmailVerified")){
											isEmailVerified = jsonObject.getJSONObject("profile").getBoolean("isEmailVerified");
										}
										PreferenceManager.setBooleanParam(ProfileActivity.this, PreferenceManager.IS_EMAIL_VERIFIED, isEmailVerified);

										// The address source depends on login type. For users,
										// fields of "address" are read with getString, so any
										// missing key throws JSONException and ends in
										// showUpdateFailed. For merchants, "storeDetails" fields
										// use optString, so a missing key becomes an empty string.
										if (!PreferenceManager.getBooleanParam(ProfileActivity.this,PreferenceManager.IS_LOGIN_MERCHANT)){
											if (jsonObject.getJSONObject("profile").has("address") && jsonObject.getJSONObject("profile").getJSONObject("address") != null) {
												JSONObject jObjAddress = jsonObject.getJSONObject("profile").getJSONObject("address");
												profileDO.Address = jObjAddress.getString("address1");
												profileDO.City = jObjAddress.getString("city");
												profileDO.State = jObjAddress.getString("state");
												profileDO.PinCode = jObjAddress.getString("pincode");
											}

										}else {
											
											if (jsonObject.getJSONObject("profile").has("storeDetails") && jsonObject.getJSONObject("profile").getJSONObject("storeDetails") != null) {
												JSONObject jObjAddress = jsonObject.getJSONObject("profile").getJSONObject("storeDetails");
												profileDO.Address = jObjAddress.optString("address1");
												profileDO.City = jObjAddress.optString("city");
												profileDO.State = jObjAddress.optString("state");
												profileDO.PinCode = jObjAddress.optString("pincode");

											}

										}
										// Preferences are written, the loader is hidden, the
										// updated profile is returned with result code 4321, and
										// the activity finishes; the toast is still shown after
										// finish because it is tied to the application window, not
										// the activity.
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												setEditText(profileDO);
												hideLoder();
												if(trackerUtils != null)
													trackerUtils.FireEvent("Profile Screen", "button click", "Update");							
												Intent intent = new Intent();
												intent.putExtra("profile", profileDO);
												setResult(4321, intent);
												finish();
												Toast.makeText(ProfileActivity.this, "Profile Updated Successfully !!!", Toast.LENGTH_LONG).show();
											}
										});	

									} else {
										showUpdateFailed();
									}

								} catch (JSONException e) {
									e.printStackTrace();
									showUpdateFailed();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								showUpdateFailed();
							}
						}

						@Override
						public void onFailure(VolleyError error) {
							try{
								if(error != null && error.networkResponse != null){
									byte[] dataByte = error.networkResponse.data;
									String dataResponse = new String(dataByte);
									JSONObject jsonObject = new JSONObject(dataResponse);
									int status = jsonObject.optInt("status");

									// Each branch hides the loader itself before showing its
									// message, because the loader was shown before the request.
									if(status == 0){
										if(jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.")){
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													hideLoder();
													LogoutSessionDialog logoutDialog = new LogoutSessionDialog(ProfileActivity.this, ProfileActivity.this);
													logoutDialog.show();

												}
											});
										}
										else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													hideLoder();
													Toast.makeText(ProfileActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();

												}
											});
										}
									}
									else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hideLoder();
												Toast.makeText(ProfileActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();

											}
										});

									}
								} else {
									showUpdateFailed();
								}
							}
							catch(Exception e){
								showErrorMessage(error);
							}
						}

						@Override
						public void onNetworkFailure(String error) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									hideLoder();
									Toast.makeText(ProfileActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
								}
							});

						}


					});

				}
			}
		});

		
	}
	/**
	 * Common failure path: hides the loader shown before the request, then asks the user to retry;
	 * it always switches to the UI thread, so it can be called from any callback.
	 */
	private void showUpdateFailed(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoder();
				Toast.makeText(ProfileActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Writes the profile into preferences rather than the views. Merchant logins use the
	 * MERCHANT_* keys and other logins the USER_* keys; a null field is stored as "". The username
	 * is not saved here.
	 */
	private void setEditText(ProfileDO profileDO){
		if(PreferenceManager.getBooleanParam(ProfileActivity.this, PreferenceManager.IS_LOGIN_MERCHANT)){			
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_FIRST_NAME, profileDO.FirstName != null ? profileDO.FirstName.toString() : "");
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_LAST_NAME, profileDO.LastName != null ? profileDO.LastName.toString() : "");							
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_EMAIL, profileDO.Email != null ? profileDO.Email.toString() : "");										
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_ADDRESS, profileDO.Address != null ? profileDO.Address.toString() : "");										
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_CITY, profileDO.City != null ? profileDO.City.toString() : "");
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_STATE, profileDO.State != null ? profileDO.State.toString() : "");										
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_PINCODE, profileDO.PinCode != null ? profileDO.PinCode.toString() : "");
		}
		else{
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.USER_FIRST_NAME, profileDO.FirstName != null ? profileDO.FirstName.toString() : "");
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.USER_LAST_NAME, profileDO.LastName != null ? profileDO.LastName.toString() : "");		
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.USER_EMAIL, profileDO.Email != null ? profileDO.Email.toString() : "");										
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.USER_ADDRESS, profileDO.Address != null ? profileDO.Address.toString() : "");
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.USER_CITY, profileDO.City != null ? profileDO.City.toString() : "");
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.USER_STATE, profileDO.State != null ? profileDO.State.toString() : "");										
			PreferenceManager.setAppParam(ProfileActivity.this, PreferenceManager.USER_PINCODE, profileDO.PinCode != null ? profileDO.PinCode.toString() : "");

		}
	}


	/**
	 * Fills the fields from the preference keys that match the login type; a stored value equal to
	 * "null" in any letter case, e.g. "NULL", is shown as an empty field. Merchants see their
	 * merchant id in the username field.
	 */
	private void getEditText(){

		if(PreferenceManager.getBooleanParam(ProfileActivity.this, PreferenceManager.IS_LOGIN_MERCHANT)){

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_ID).equalsIgnoreCase("null"))
				etUserName.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_ID));
			else
				etUserName.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_FIRST_NAME).equalsIgnoreCase("null"))
				etFirstName.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_FIRST_NAME));
			else
				etFirstName.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_LAST_NAME).equalsIgnoreCase("null"))
				etLastName.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_LAST_NAME));
			else
				etLastName.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_EMAIL).equalsIgnoreCase("null"))
				etEmail.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_EMAIL));
			else
				etEmail.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_ADDRESS).equalsIgnoreCase("null"))
				etAddress.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_ADDRESS));
			else
				etAddress.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_CITY).equalsIgnoreCase("null"))
				etCity.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_CITY));
			else
				etCity.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_STATE).equalsIgnoreCase("null"))
				etState.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_STATE));
			else
				etState.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_PINCODE).equalsIgnoreCase("null"))
				etPincode.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.MERCHANT_PINCODE));
			else
				etPincode.setText("");


		}
		else{

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USERNAME).equalsIgnoreCase("null"))
				etUserName.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USERNAME));
			else
				etUserName.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_FIRST_NAME).equalsIgnoreCase("null"))
				etFirstName.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_FIRST_NAME));
			else
				etFirstName.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_LAST_NAME).equalsIgnoreCase("null"))
				etLastName.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_LAST_NAME));
			else
				etLastName.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_EMAIL).equalsIgnoreCase("null"))
				etEmail.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_EMAIL));
			else
				etEmail.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_ADDRESS).equalsIgnoreCase("null"))
				etAddress.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_ADDRESS));
			else
				etAddress.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_CITY).equalsIgnoreCase("null"))
				etCity.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_CITY));
			else
				etCity.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_STATE).equalsIgnoreCase("null"))
				etState.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_STATE));
			else
				etState.setText("");

			if(!PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_PINCODE).equalsIgnoreCase("null"))
				etPincode.setText(PreferenceManager.getAppParam(ProfileActivity.this, PreferenceManager.USER_PINCODE));
			else
				etPincode.setText("");                                        	

		}                           


	}
	//Checking validations of input fields
	private boolean checkEnteredDetails() {

		// Checks run in order and stop at the first failure: empty first name, then empty last
		// name, then a non-empty email that fails EMAIL_REGEX, then no network. For example, first
		// "A", last "" and email "x" shows only the last-name error. An empty email passes, and
		// address, city, state and pincode are not checked, so their error rows are never shown
		// from here.
		boolean result = false;
		if(etFirstName.getText().toString().equals("")){
			errorFirstNameLayout.setVisibility(View.VISIBLE);
			etFirstName.requestFocus();
			errorFirstNameText.setText("Please enter First Name");
		}
		else if(etLastName.getText().toString().equals("")){
			errorLastNameLayout.setVisibility(View.VISIBLE);
			etLastName.requestFocus();
			errorLastNameText.setText("Please enter Last Name");
		}
		else if(!etEmail.getText().toString().equals("") && !etEmail.getText().toString().matches(EMAIL_REGEX)){
			errorEmailLayout.setVisibility(View.VISIBLE);
			etEmail.requestFocus();
			errorEmailText.setText("Please enter valid Email-Id");
		}
		
		else if(!NetworkUtils.isNetworkConnectionAvailable(ProfileActivity.this)){			
			Toast.makeText(ProfileActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
		}
		else{
			result = true;
		}
		return result;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false ;
		switch (item.getItemId()) {
		case android.R.id.home:

			ProfileActivity.this.finish();
			result = true ;
			break;			
		default:
			result = super.onOptionsItemSelected(item) ;
			break;
		}

		return result;
	}
}
