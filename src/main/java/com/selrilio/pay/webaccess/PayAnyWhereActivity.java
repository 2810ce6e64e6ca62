/*
 * Lets the user pay a merchant by entering a merchant identifier and an amount. Payment goes
 * either through an order created by OmsManager or through a direct wallet debit confirmed with an
 * MPin. The merchant comes from intent extras or from a lookup fired when ten characters are
 * typed, and createOrder sends merchantCode, the lookup result or the typed text, in that order of
 * preference. onResume starts WalletBalanceOnlyService and registers a receiver that shows the
 * balance stored in PreferenceManager. The amount watcher compares each entered amount with that
 * stored balance to enable or grey out the wallet option. Results open the web view, transaction
 * detail or pending payment screen, and 401 or login-again replies open a LogoutSessionDialog.
 */
package com.selrilio.pay.webaccess;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.common.PayDatabaseHelper;
import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.lib.network.model.detail.MerchantDetailResponse;
import com.selrilio.lib.network.model.detail.MerchantDetailsViaMobileResponse;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.AskUserDeshboardActivity;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.MerchantPendingPayment;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.backgroundservice.WalletBalanceOnlyService;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.customviews.MPinDialog;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.dataobjects.MerchantPaidData;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.crittercism.app.Crittercism;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MPinDialog.MpinListner so that a confirmed MPin reaches tryWalletPayment; every view
 * field stays null until settingIds runs early in onCreate.
 */
public class PayAnyWhereActivity extends BaseActivity implements MPinDialog.MpinListner {
    private EditText etAmount;
    private Button etPay;
    private AutoCompleteTextView etMerchantID;
    private ProgressBar progress_bar;
    Activity mActivity;
	private Tracker mTracker;

	private View content_View;
	LinearLayout scanQRCode;
	LinearLayout searchFromOurPartners;
	TextView merchant_error_Text;
	RelativeLayout merchant_error_layout;
	TextView amount_error_Text;
	RelativeLayout amount_error_layout;
	TextView walletAmount;
	/**
	 * True once the merchant is known, either from intent extras or from a successful
	 * getMerchantName check. checkEnteredDetails rejects payment while it is false, and the ID
	 * watcher only starts a mobile lookup while it is false.
	 */
	boolean flagOfPayButton = false;
	/**
	 * Set to false when extras supply the merchant, and to true by the ID watcher whenever a
	 * single change inserts fewer than ten characters.
	 */
	boolean isMerchantIDTyped = false;
	private ProgressBar wallet_progress_bar;
	/**
	 * Caller tag taken from the "from" extra. It can become null when extras exist without that
	 * key, which is why both back handlers null-check it; "PartnersAdapter" makes them restart the
	 * dashboard.
	 */
	String from = "";
	/**
	 * Assigned in settingIds; every analytics call below still checks it for null before firing.
	 */
	private TrackerUtils trackerUtils;
	TextView etMerchantName;
	/**
	 * Merchant code set only by getMerchantDetails; createOrder sends it in preference to every
	 * other merchant source.
	 */
	private String merchantCode;

	LinearLayout payWalletLayout;
	CheckBox payWalletChkBox;
	TextView textviewCurrentWalletBalance;
	LinearLayout payanywhereWalletUDIOLayout;
	/**
	 * Lookup result kept by getMerchantDetailsViaMobile; createOrder reads mid, store ID and agent
	 * ID from it when merchantCode is empty.
	 */
	MerchantDetailsViaMobileResponse mMerchantDetailsViaMobileResponse;

	/**
	 * Inflates the pay layout and returns it. The screen name is sent to analytics only when a
	 * network connection is available.
	 */
	@Override
	public View initialize() {

		content_View = getLayoutInflater().inflate(R.layout.payanywhere_popup, null);
		// This local variable shadows the field, so the field stays unset here and gets its value
		// in settingIds.
		TrackerUtils trackerUtils;
		if (NetworkUtils.isNetworkConnectionAvailable(getApplicationContext())) {
			trackerUtils = TrackerUtils.getInstance(this);
			trackerUtils.setScreenNameInGA("Pay Anywhere");
		}
		return content_View;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Order matters here: views are bound first, extras then prefill the fields, and only
	 * afterwards are the watchers attached. Because of that, the setText calls on prefilled fields
	 * do not trigger the merchant lookup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onNewIntent(getIntent());
		settingIds();
		mActivity = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.back_white);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Pay Anywhere");
		Bundle bundle = getIntent().getExtras();
		if (trackerUtils != null) {
			trackerUtils.FireEvent("Pay screen", "display", "");
		}
		// Extras mean the caller already chose the merchant, so flagOfPayButton becomes true and
		// focus moves to the amount field.
		if (bundle != null) {
			flagOfPayButton = true;
			etMerchantName.setVisibility(View.VISIBLE);
			etMerchantID.setText(bundle.getString("merchantId"));
			etMerchantName.setText(bundle.getString("merchantDetails"));
			// An empty "merchantDetails" extra falls back to the generic "Payment details" title.
			if (etMerchantName.getText() != null && etMerchantName.getText().toString().equals(""))
				etMerchantName.setText("Payment details");
			etAmount.requestFocus();
			from = bundle.getString("from");
			isMerchantIDTyped = false;
		}
		// Covers the launch without extras, where the name view may still be empty.
		if (etMerchantName.getText() != null && etMerchantName.getText().toString().equals(""))
			etMerchantName.setText("Payment details");

		// Resets the title and starts scanning. On API 23 and above the camera permission is
		// checked at runtime first; below that QRScan runs directly. Exceptions are swallowed, so
		// a failure shows nothing.
		scanQRCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etMerchantName.setText("Payment details");
				try {
					if (Build.VERSION.SDK_INT > 22)
						checkforPermissions();
					else
						QRScan();
				} catch (Exception e) {

				}
			}
		});

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		callPayAnyWhere();
		textListeners();

		ArrayList<String> merchantNames = new ArrayList<String>();
		// Suggestions are the store IDs of merchants stored in PayDatabaseHelper. An empty table
		// yields a zero-length array, so no suggestions appear.
		ArrayList<MerchantPaidData> merchantPaidData = PayDatabaseHelper.getInstance(this).getMerchantData();
		String string[] = new String[merchantPaidData.size()];
		int i = 0;
		for (MerchantPaidData merchantNameList : merchantPaidData) {
			String merchantName = merchantNameList.getStoreId();
			string[i] = merchantName;
			i++;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, string);
		etMerchantID.setAdapter(adapter);
		hideSoftKeyboard();


	}

	/**
	 * Request code 1 is the value onRequestPermissionsResult matches on. When permission is
	 * already granted, scanning starts without a dialog.
	 */
	private void checkforPermissions() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
				PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
					1);
		} else {
			QRScan();
		}
	}


	/**
	 * Only request code 1 is handled. An empty grantResults array, as when the dialog is
	 * dismissed, counts as a denial and shows the permission toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					QRScan();
				} else {
					Toast.makeText(this, getString(R.string.permission_required), Toast.LENGTH_LONG).show();
				}
				return;
			}
		}
	}

	/**
	 * Validates a merchant ID through RequestHandler. status 1 with exists true shows storeName
	 * and sets flagOfPayButton; any other reply shows the server msg and clears the flag. View
	 * updates are posted with runOnUiThread.
	 */
	private void getMerchantName(final String merchantId) {
		showLoder("Processing...");
		RequestHandler.getMerchantName(merchantId, new NetworkingCallbackInterface() {

			@Override
			public void onSuccess(NetworkResponse response, boolean fromCache) {
				byte[] dataByte = response.data;
				// Decodes the body with the platform default charset, as new String(byte[]) does.
				String dataResponse = new String(dataByte);

				try {
					JSONObject jsonObject = new JSONObject(dataResponse);
					Log.d("RESPO", "" + jsonObject);
					final int status = jsonObject.optInt("status");
					// getString throws when "msg" is missing. The catch below then only hides the
					// loader, with no toast.
					final String msg = jsonObject.getString("msg");
					if (status == 1) {
						boolean exist = jsonObject.getBoolean("exists");
						if (exist) {
							final String storeName = jsonObject.getString("storeName");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoder();
									etMerchantName.setText(storeName);
									flagOfPayButton = true;
									if (trackerUtils != null) {
										trackerUtils.FireEvent("Pay screen", "API Merchant Id Validation Status", "True");
									}

								}
							});
						} else {
							flagOfPayButton = false;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoder();
									Toast.makeText(PayAnyWhereActivity.this, msg, Toast.LENGTH_SHORT).show();
									if (trackerUtils != null) {
										trackerUtils.FireEvent("Pay screen", "API Merchant Id Validation Status", "False");
									}

								}
							});
						}

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoder();
								flagOfPayButton = false;
								Toast.makeText(PayAnyWhereActivity.this, msg, Toast.LENGTH_SHORT).show();
								if (trackerUtils != null) {
									trackerUtils.FireEvent("Pay screen", "API Merchant Id Validation Status", "False");
								}
							}
						});
					}
				} catch (JSONException e) {
					hideLoder();
				}
			}

			// An error carrying a network response has its body parsed as JSON; an error without
			// one, and any parse or decode failure, goes to showErrorMessage.
			@Override
			public void onFailure(VolleyError error) {
				try {
					if (error != null && error.networkResponse != null) {
						byte[] dataByte = error.networkResponse.data;
						final int statusCode = error.networkResponse.statusCode;
						String dataResponse = new String(dataByte);

						final JSONObject jsonObject = new JSONObject(dataResponse);
						int status = jsonObject.optInt("status");

						// HTTP 401, or status 0 with the exact login-again message (matched
						// ignoring case), ends the session through LogoutSessionDialog. Status 0
						// with any other message only shows that message.
						if (status == 0 || statusCode == 401) {
							if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.") ||
									statusCode == 401) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideLoder();
										LogoutSessionDialog logoutDialog = new LogoutSessionDialog(PayAnyWhereActivity.this, PayAnyWhereActivity.this);
										logoutDialog.show();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideLoder();
										Toast.makeText(PayAnyWhereActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
									}
								});
							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoder();
									Toast.makeText(PayAnyWhereActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
								}
							});

						}

					} else {
						showErrorMessage(error);
					}
				} catch (Exception ex) {
					showErrorMessage(error);
				}

			}

			// Fired when no request could be made; the loader is hidden and a centered toast
			// reports the connection.
			@Override
			public void onNetworkFailure(String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoder();
						Toast toast = Toast.makeText(PayAnyWhereActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
			}
		});
	}


	private void QRScan() {

	}

	/**
	 * Looks up a merchant by ID. On a "SUCCESS" status with a non-empty display name, it hides the
	 * ID field, shows the name and records merchantCode. Any other status shows the generic error
	 * string.
	 */
	private void getMerchantDetails(String merchantID) {
		showLoder("Loading merchant information");
		Requestor.getMerchantDetails(merchantID, new BaseWebTask.Callbacks<MerchantDetailResponse>() {
			@Override
			public void onBeforeTask(String taskName) {

			}

			@Override
			public void onTaskSuccess(MerchantDetailResponse merchantDetailResponse, String taskName, String message) {
				hideLoder();
				if (merchantDetailResponse != null && merchantDetailResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

					if (merchantDetailResponse.getDetailsPayload() != null && merchantDetailResponse.getDetailsPayload().getMerchantDisplayName() != null && !merchantDetailResponse.getDetailsPayload().getMerchantDisplayName().equalsIgnoreCase("")) {
						etMerchantID.setVisibility(View.GONE);
						etMerchantName.setText(merchantDetailResponse.getDetailsPayload().getMerchantDisplayName());
						// A non-zero amount prefills the field, e.g. 150.0 becomes the text
						// "150.0"; a null or zero amount leaves the field for the user to type.
						if (merchantDetailResponse.getDetailsPayload().getAmount() != null && merchantDetailResponse.getDetailsPayload().getAmount().doubleValue() != 0.0) {
							etAmount.setText("" + merchantDetailResponse.getDetailsPayload().getAmount());
							etAmount.setClickable(false);
						} else {
							etAmount.setClickable(true);
						}
						// merchantCode is set only on this path, so a response without a display
						// name leaves any earlier code in place.
						merchantCode = merchantID;
					}
				} else {
					hideLoder();
					CoreUtils.showToast(PayAnyWhereActivity.this, R.string.error_string);
				}
			}

			@Override
			public void onTaskFailed(Exception e, String taskName, String message) {
				hideLoder();
				showNetworkErrorMessage(message);
			}
		});
	}

	/**
	 * Returns true only when the whole string parses as a JSON object; a JSON array or plain text
	 * returns false.
	 */
	private boolean isValidJson(String contents) {
		try {
			new JSONObject(contents);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}


	/**
	 * Hiding the keyboard needs the focused view's window token, so nothing happens when no view
	 * has focus.
	 */
	public void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void textListeners() {

		// Ticking the wallet box relabels the button "Pay now", and unticking it relabels it
		// "Proceed for payment". The wallet option layout is shown or hidden to match.
		payWalletChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (payWalletChkBox.isChecked()) {
					etPay.setText("Pay now");
					payanywhereWalletUDIOLayout.setVisibility(View.VISIBLE);
					if (trackerUtils != null) {
						trackerUtils.FireEvent("Pay screen", "checkbox click", "Ticked");
					}
				} else {
					etPay.setText("Proceed for payment");
					payanywhereWalletUDIOLayout.setVisibility(View.GONE);
					if (trackerUtils != null) {
						trackerUtils.FireEvent("Pay screen", "checkbox click", "UnTicked");
					}
				}
			}
		});

		// Opens OurPartnerActivity with from set to "PayAnyWhere".
		searchFromOurPartners.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trackerUtils != null) {
					trackerUtils.FireEvent("Pay screen", "button click", "Search from Our Partners");
				}
				Intent intent = new Intent(PayAnyWhereActivity.this, OurPartnerActivity.class);
				intent.putExtra("from", "PayAnyWhere");
				startActivity(intent);
			}
		});

		etAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				merchant_error_layout.setVisibility(View.GONE);
				amount_error_layout.setVisibility(View.GONE);
				Double enteredAmount = 0.00;
				// Empty or unparsable text counts as zero, e.g. "" or "." both give 0.00.
				try {
					if (etAmount.getText().toString().trim().equals(""))
						enteredAmount = 0.00;
					else
						enteredAmount = Double.parseDouble(etAmount.getText().toString());
				} catch (Exception e) {
					enteredAmount = 0.00;
				}
				Double walletBal = 0.00;
				// The stored balance is parsed only when it is non-empty and not "networkDown".
				// Any other non-numeric marker throws inside parseDouble, and the catch turns it
				// into 0.
				if (!PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("") &&
						(!PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("error") || !PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("tokenExpired")) &&
						!PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown")) {

					try {
						walletBal = Double.parseDouble(PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE));
					} catch (Exception ex) {
						walletBal = 0.00;
					}

				}
				// The amount exceeds the balance, e.g. 300 against 250.50. The wallet option is
				// greyed out, unchecked and made unclickable, which in turn fires the checkbox
				// listener.
				if (enteredAmount > walletBal) {

					payWalletLayout.setClickable(false);
					payWalletLayout.setBackgroundColor(Color.GRAY);
					payWalletChkBox.setVisibility(View.VISIBLE);
					payWalletChkBox.setChecked(false);
					payWalletChkBox.setClickable(false);
					textviewCurrentWalletBalance.setVisibility(View.VISIBLE);
					payanywhereWalletUDIOLayout.setVisibility(View.VISIBLE);
					if (trackerUtils != null) {
						trackerUtils.FireEvent("Pay screen", "Wallet Visibility Status", "Invisible");
					}

				} else if (walletBal > 0.00) {

					// Reached when the amount fits a positive balance, e.g. 100 against 250.50,
					// giving "Balance ₹ 250.50 (Instant, one touch payment)". An amount of 0 with
					// a zero balance matches neither branch and leaves the views unchanged.
					payWalletLayout.setClickable(true);
					payWalletLayout.setBackgroundColor(getResources().getColor(R.color.universal_button_color));
					payWalletChkBox.setVisibility(View.VISIBLE);
					payWalletChkBox.setChecked(true);
					textviewCurrentWalletBalance.setVisibility(View.VISIBLE);
					textviewCurrentWalletBalance.setText("Balance \u20b9 " + PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE) + " (Instant, one touch payment)");
					payanywhereWalletUDIOLayout.setVisibility(View.VISIBLE);
					payWalletChkBox.setClickable(true);


				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etMerchantID.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				merchant_error_layout.setVisibility(View.GONE);
				amount_error_layout.setVisibility(View.GONE);
				etMerchantName.setText("Payment details");
				mMerchantDetailsViaMobileResponse = null;
				if (s.length() == 10 && !flagOfPayButton) {
					getMerchantDetailsViaMobile(etMerchantID.getText().toString());
				}
				// count is the number of characters this edit inserted, so typing one character
				// sets the flag while pasting ten at once does not.
				if (count < 10) {
					isMerchantIDTyped = true;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Binds every view field and the analytics helper. onCreate calls it before reading extras or
	 * attaching listeners, which all dereference these fields.
	 */
	private void settingIds() {
		payanywhereWalletUDIOLayout = (LinearLayout) findViewById(R.id.payanywhereWalletUDIOLayout);
		etMerchantName = (TextView) findViewById(R.id.etMerchantName);
		etPay = (Button) findViewById(R.id.PayAnyWheretvApply);
		etAmount = (EditText) findViewById(R.id.PayAnyWhereetAmount);
		etMerchantID = (AutoCompleteTextView) findViewById(R.id.etMerchantID);
		progress_bar = (ProgressBar) findViewById(R.id.PayAnywhere_progress_bar);
		wallet_progress_bar = (ProgressBar) findViewById(R.id.wallet_progress_bar);
		merchant_error_layout = (RelativeLayout) findViewById(R.id.errorMerchantLayout);
		merchant_error_Text = (TextView) findViewById(R.id.errorMerchantText);
		amount_error_layout = (RelativeLayout) findViewById(R.id.PayAnyWhereerrorAmountLayout);
		amount_error_Text = (TextView) findViewById(R.id.PayAnyWhereerrorAmountText);
		scanQRCode = (LinearLayout) findViewById(R.id.scanQRCode);
		scanQRCode.setVisibility(View.VISIBLE);
		searchFromOurPartners = (LinearLayout) findViewById(R.id.searchFromOurPartners);
		walletAmount = (TextView) findViewById(R.id.payAnyWhereWalletAmount);
		payWalletLayout = (LinearLayout) findViewById(R.id.payWalletLayout);
		// Initial label; the wallet checkbox listener later switches it between the two payment
		// labels.
		etPay.setText("Pay now");
		// The wallet spinner stays visible until the balance receiver or onPause hides it.
		wallet_progress_bar.setVisibility(View.VISIBLE);
		payWalletChkBox = (CheckBox) findViewById(R.id.payWalletChkBox);
		textviewCurrentWalletBalance = (TextView) findViewById(R.id.textviewCurrentWalletBalance);
		trackerUtils = TrackerUtils.getInstance(this);
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown: unknown merchant, empty
	 * amount, more than two decimals, then a non-positive value (text that is not a number, such as
	 * ".", counts as one).
	 */
	private boolean checkEnteredDetails() {
		boolean check = false;
		if (!flagOfPayButton) {
			merchant_error_layout.setVisibility(View.VISIBLE);
			etMerchantID.requestFocus();
			merchant_error_Text.setText("Incorrect Merchant ID");
		} else if (etAmount.getText().toString().equals("")) {
			amount_error_layout.setVisibility(View.VISIBLE);
			etAmount.requestFocus();
			amount_error_Text.setText("Please Enter Amount");
		} else if (checkAmount()) {
			amount_error_layout.setVisibility(View.VISIBLE);
			etAmount.requestFocus();
			amount_error_Text.setText("Please enter amount upto two decimal places only");
		} else if (checkAmountZero()) {
			amount_error_layout.setVisibility(View.VISIBLE);
			etAmount.requestFocus();
			amount_error_Text.setText("Amount should not be less than 1!!!");
		} else
			check = true;
		return check;
	}

	/**
	 * Relies on checkEnteredDetails having ruled out empty text. "0" and "0.00" both return true.
	 */
	private boolean checkAmountZero() {
		boolean check = false;
		try {
			if (Double.parseDouble(etAmount.getText().toString()) <= 0)
				check = true;
		} catch (NumberFormatException e) {
			check = true;
		}
		return check;
	}

	// The substring starts at the dot and drops the last character, so its length equals the number of decimals
	private boolean checkAmount() {
		// Worked example: "12.345" gives ".34", length 3, so it returns true; "12.34" gives ".3",
		// length 2, so it returns false; "12" has no dot and gives 0.
		int len = 0;
		if (etAmount.getText().toString().contains(".")) {
			int position = etAmount.getText().toString().indexOf(".");
			String StringAfterDecimal = etAmount.getText().toString().substring(position, etAmount.getText().toString().length() - 1);
			len = StringAfterDecimal.length();
		} else
			len = 0;
		if (len > 2)
			return true;
		else
			return false;
	}

	/**
	 * A Pay tap calls createOrder once checkEnteredDetails passes. The wallet-debit path is
	 * reached separately, through MpinPayAnywhere.
	 */
	private void callPayAnyWhere() {
		etPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkEnteredDetails()) {
					etPay.setEnabled(false);
					createOrder();
				}

			}
		});

	}

	/**
	 * Builds a "QRCODEPAYEMENT" order for the entered amount and the logged-in username, then
	 * sends it through OmsManager with the stored user agent. The reply decides whether to
	 * redirect to a web payment page, show a completed transaction, or report an error.
	 */
	private void createOrder() {
		progress_bar.setVisibility(View.VISIBLE);
		CreateOrderRequest createOrderRequest = new CreateOrderRequest();
		RechargePayLoad rechargePayLoad = new RechargePayLoad();
		rechargePayLoad.setAmount(Double.parseDouble(etAmount.getText().toString()));
		rechargePayLoad.setMobileNumber(PreferenceManager.getAppParam(this, PreferenceManager.USERNAME));
		// Merchant fields follow a fixed precedence: merchantCode as a numeric code, then the
		// mobile lookup's mid plus optional store and agent IDs, then the raw typed ID as mid.
		if (merchantCode != null && !merchantCode.equalsIgnoreCase("")) {
			rechargePayLoad.setCode(Long.valueOf(merchantCode));
		} else if (mMerchantDetailsViaMobileResponse != null) {
			rechargePayLoad.setMid(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getMid());
			// Store ID is sent only when a store with an ID exists, and agent ID only under that
			// store, so partial lookup data sends fewer fields.
			if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore() != null && mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId() != null) {
				rechargePayLoad.setStoreId("" + mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId());
				if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent() != null && mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId() != null)
					rechargePayLoad.setAgentId("" + mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId());
			}

		} else {
			rechargePayLoad.setMid(etMerchantID.getText().toString());
		}

		createOrderRequest.setRechargePayLoad(rechargePayLoad);
		createOrderRequest.setAction("QRCODEPAYEMENT");
		createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(this, PreferenceManager.DEVICEID));
		createOrderRequest.setClientInfo("ASKMEPAY");
		// getVersion returns "" when the package info cannot be read, so the request then carries
		// an empty version.
		createOrderRequest.setAppVersion(getVersion());

		String UA = PreferenceManager.getAppParam(this, PreferenceManager.UA);
		OmsManager.getInstance(this).createOrder(null, true, createOrderRequest, UA, new OmsManager.CreateOrderListener() {
			@Override
			public void OnCreateOrderFetchSuccess(final CreateOrderResponse createOrderResponse) {
				progress_bar.setVisibility(View.GONE);
				etPay.setEnabled(true);

				// Success needs both a "SUCCESS" status and response code 0; anything else is
				// reported as a failure to analytics.
				if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS") && createOrderResponse.getResponseCode() == 0) {
					if (trackerUtils != null) {
						trackerUtils.FireEvent("Pay screen", "API order create status", "True");
					}

					// REDIRECT opens the post URL in WebViewRechargeActivity and keeps this screen
					// in the back stack. COMPLETE converts the order into RechargeDetailsDO, shows
					// it, and finishes this screen. Any other action only hides the progress bar.
					if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
						Intent intent = new Intent(PayAnyWhereActivity.this, WebViewRechargeActivity.class);
						intent.putExtra("url", "" + createOrderResponse.getNextActionResponse().getPostUrl());
						intent.putExtra("type", "Payment");
						intent.putExtra("CreateOrderResponse", createOrderResponse);
						startActivity(intent);

					} else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("COMPLETE")) {
						RechargeDetailsDO rechargeDetailsDo = TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse);
						Intent intent = new Intent(PayAnyWhereActivity.this, RechargeTransactionDetailActivity.class);
						intent.putExtra("rechargeDetailsDo", rechargeDetailsDo);

						startActivity(intent);
						finish();
					}
				} else if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")) {
					progress_bar.setVisibility(View.GONE);
					if (createOrderResponse.getResponseCode() == 408) {
						CoreUtils.showToast(PayAnyWhereActivity.this, createOrderResponse.getResponseMessage());
					} else {
						CoreUtils.showToast(PayAnyWhereActivity.this, R.string.error_string);
					}
					if (trackerUtils != null) {
						trackerUtils.FireEvent("Pay screen", "API order create status", "False");
					}


				} else {
					CoreUtils.showToast(PayAnyWhereActivity.this, R.string.error_string);
					if (trackerUtils != null) {
						trackerUtils.FireEvent("Pay screen", "API order create status", "False");
					}

				}
			}

			// Any transport failure of order creation shows only the generic error string.
			@Override
			public void OnCreateOrderFetchFailure(String reason) {
				progress_bar.setVisibility(View.GONE);
				etPay.setEnabled(true);
				if (trackerUtils != null) {
					trackerUtils.FireEvent("Pay screen", "API order create status", "False");
				}
				CoreUtils.showToast(PayAnyWhereActivity.this, R.string.error_string);
			}
		});
	}

	/**
	 * Validates the form, then debits the wallet for the entered amount using the given MPin and
	 * the typed merchant ID. On success it opens MerchantPendingPayment with the transaction and
	 * finishes this screen. Invalid input only shows the inline error and makes no request.
	 */
	public void tryWalletPayment(String mpin) {
		hideSoftKeyboard();

		if (checkEnteredDetails()) {
			showLoder("Processing...");
			String amount = etAmount.getText().toString();
			String MerchantID = etMerchantID.getText().toString();
			RequestHandler.tryWalletPayment(mpin, MerchantID, amount, new NetworkingCallbackInterface() {
				// Held as a field of the callback so that the Runnables posted below can read
				// "msg" from the parsed reply.
				JSONObject jObject;
				@Override
				public void onSuccess(NetworkResponse response, boolean fromCache) {
					byte[] data = response.data;
					String dataResponse = new String(data);

					Log.e("Payment", "dataResponse: " + dataResponse);

					try {
						jObject = new JSONObject(dataResponse);
						int status = jObject.optInt("status");
						String msg = jObject.optString("msg");
						// Success needs status 1 and a msg of "ok", matched ignoring case; any
						// other reply just shows its msg.
						if (status == 1 && msg.equalsIgnoreCase("ok")) {
							JSONObject jsonObject = new JSONObject(dataResponse);
							JSONObject transactionObject = jsonObject.getJSONObject("transaction");

							// Copies the "transaction" object's fields as strings; optString turns
							// missing keys into empty strings, not errors.
							MerchantTransactionListDO merchantTransactionListDO = new MerchantTransactionListDO();
							merchantTransactionListDO.setMerchantName(transactionObject.optString("merchantName"));
							merchantTransactionListDO.setMerchantId(transactionObject.optString("merchantId"));
							merchantTransactionListDO.setId(transactionObject.optString("id"));
							String amt = transactionObject.optString("netAmount");
							merchantTransactionListDO.setNetAmount(amt);
							merchantTransactionListDO.setDiscountAmount(transactionObject.optString("discountAmount"));
							String statuss = transactionObject.optString("status");
							merchantTransactionListDO.setTime(transactionObject.optString("time"));
							merchantTransactionListDO.setStatus(statuss);
							merchantTransactionListDO.setUserRating(transactionObject.optString("userRating"));
							merchantTransactionListDO.setStatusDisplay(transactionObject.optString("statusDisplay"));
							if (trackerUtils != null) {
								trackerUtils.FireEvent("Pay screen", "API direct debit Status", "True");
								// netAmount is parsed as a double for the analytics success event.
								trackerUtils.eventSuccess(TrackerUtils.EVENT.payment, Double.parseDouble(amt));
							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {

										// The extras mark this as a wallet payment for the
										// pending-payment screen, and finish removes the pay
										// screen from the back stack.
										Intent intent = new Intent(PayAnyWhereActivity.this,
												MerchantPendingPayment.class);
										intent.putExtra("pendingList", merchantTransactionListDO);
										intent.putExtra("type", "Payment");
										intent.putExtra("from", "payment");
										intent.putExtra("type1", "payByWallet");
										hideLoder();


										startActivity(intent);
										finish();

									} catch (Exception e) {
										e.printStackTrace();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hideLoder();
												Toast.makeText(PayAnyWhereActivity.this, jObject.optString("msg"), Toast.LENGTH_LONG).show();
											}
										});
									}
								}
							});

						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoder();
									Toast.makeText(PayAnyWhereActivity.this, jObject.optString("msg"), Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (final Exception e) {


						// Reached when the body is not the expected JSON. It tries once more to
						// show a "msg" from the raw body and logs to Crittercism if that also
						// fails.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoder();

								try {
									JSONObject jsonObject1 = new JSONObject(dataResponse);
									Toast toast = Toast.makeText(PayAnyWhereActivity.this, jsonObject1.optString("msg"), Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} catch (Exception m) {
									Crittercism.logHandledException(m);
								}

							}
						});

						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(VolleyError error) {

					try {
						if (error != null && error.networkResponse != null) {
							if (trackerUtils != null) {
								trackerUtils.FireEvent("Pay screen", "API direct debit Status", "False");
							}

							byte[] dataByte = error.networkResponse.data;
							final int statusCode = error.networkResponse.statusCode;
							String dataResponse = new String(dataByte);

							final JSONObject jsonObject = new JSONObject(dataResponse);
							int status = jsonObject.optInt("status");

							if (status == 0 || statusCode == 401) {
								if (jsonObject.optString("msg").equalsIgnoreCase("Sorry! Login again to continue.") ||
										statusCode == 401) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideLoder();
											LogoutSessionDialog logoutDialog = new LogoutSessionDialog(PayAnyWhereActivity.this, PayAnyWhereActivity.this);
											logoutDialog.show();
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hideLoder();
											Toast.makeText(PayAnyWhereActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
										}
									});
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideLoder();
										Toast.makeText(PayAnyWhereActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
									}
								});

							}

						} else {
							showErrorMessage(error);
						}
					} catch (Exception ex) {
						showErrorMessage(error);
					}

				}

				@Override
				public void onNetworkFailure(String error) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoder();
							if (trackerUtils != null) {
								trackerUtils.FireEvent("Pay screen", "API direct debit Status", "Network Down");
							}
							Toast.makeText(PayAnyWhereActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
						}
					});
				}
			});
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			if (trackerUtils != null) {
				trackerUtils.FireEvent("Pay screen", "Back Clicked", "");
			}

			if (from != null && from.equalsIgnoreCase("PartnersAdapter")) {
				Intent intent = new Intent(this, AskUserDeshboardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		if (trackerUtils != null) {
			trackerUtils.FireEvent("Pay screen", "Hardware Back Clicked", "");
		}

		if (from != null && from.equalsIgnoreCase("PartnersAdapter")) {
			Intent intent = new Intent(this, AskUserDeshboardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();


		walletAmount.setVisibility(View.GONE);
		Intent intent = new Intent(this, WalletBalanceOnlyService.class);
		startService(intent);
		// Registration here pairs with the unregister in onPause. Unregistering a receiver that
		// was never registered throws IllegalArgumentException, so the two calls must stay
		// balanced.
		registerReceiver(receiver, new IntentFilter(
				"WALLET_BALANCE_ONLY"));
	}

	@Override
	protected void onPause() {
		if (this != null) {
			wallet_progress_bar.setVisibility(View.GONE);
			walletAmount.setVisibility(View.VISIBLE);
		}

		unregisterReceiver(receiver);

		super.onPause();

	}


	/**
	 * Reads the stored balance, not the intent. The values "", "tokenExpired", "networkDown" and
	 * "error" leave the balance text blank, and "networkDown" also shows a centered toast.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("") ||
					PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("tokenExpired") ||
					PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown") ||
					PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("error")) {

				if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("networkDown")) {
					Toast toast = Toast.makeText(PayAnyWhereActivity.this, "Your network connection seems to be down.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					wallet_progress_bar.setVisibility(View.GONE);
					walletAmount.setVisibility(View.VISIBLE);
					walletAmount.setText("");
				} else {
					wallet_progress_bar.setVisibility(View.GONE);
					walletAmount.setVisibility(View.VISIBLE);
					walletAmount.setText("");
				}

			} else {
				// Any other stored value is shown as text, e.g. "250.50" becomes "₹ 250.50".
				if (PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE) != null &&
						!PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE).equals("")) {
					wallet_progress_bar.setVisibility(View.GONE);
					walletAmount.setVisibility(View.VISIBLE);
					walletAmount.setText("\u20b9 " + PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.WALLET_BALANCE));
				} else {
					wallet_progress_bar.setVisibility(View.GONE);
					walletAmount.setVisibility(View.VISIBLE);
					walletAmount.setText("");
				}
			}

		}
	};

	/**
	 * MPinDialog callback; the entered MPin goes straight into the wallet debit.
	 */
	@Override
	public void MpinPayAnywhere(String mpin) {
		tryWalletPayment(mpin);
	}

	/**
	 * Looks up a merchant by the ten typed characters and the stored user agent. A null response
	 * shows the generic error, and a request failure shows its message.
	 */
	private void getMerchantDetailsViaMobile(String mobileNumber) {
		showLoder("Loading merchant information");
		String ua = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);
		Requestor.getMerchantDetailsViaMobile(mobileNumber, ua, new BaseWebTask.Callbacks<MerchantDetailsViaMobileResponse>() {
			@Override
			public void onBeforeTask(String taskName) {

			}

			@Override
			public void onTaskSuccess(MerchantDetailsViaMobileResponse merchantDetailResponse, String taskName, String message) {
				hideLoder();
				if (merchantDetailResponse != null) {

					if (merchantDetailResponse.getMerchantDetailsPayload() != null && merchantDetailResponse.getMerchantDetailsPayload().getName() != null && !merchantDetailResponse.getMerchantDetailsPayload().getName().equalsIgnoreCase("")) {

						etMerchantName.setText(merchantDetailResponse.getMerchantDetailsPayload().getName());
						// The response is kept only when it carries a non-empty name, and
						// flagOfPayButton is left unchanged here.
						mMerchantDetailsViaMobileResponse = merchantDetailResponse;

					}
				} else {
					hideLoder();
					CoreUtils.showToast(PayAnyWhereActivity.this, R.string.error_string);
				}
			}

			@Override
			public void onTaskFailed(Exception e, String taskName, String message) {
				hideLoder();
				showNetworkErrorMessage(message);
			}
		});
	}

	/**
	 * Returns the installed versionName, or "" when the package info cannot be read.
	 */
	public String getVersion() {
		String v;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			v = "";
		}
		return v;
	}
}
