/*
 * Shows the outcome of a merchant payment request. onCreateView first picks the status card, badge
 * text and colors from the global AppConstants.PAYMENT_FROM and AppConstants.STATUS values.
 * initializeControls then overrides them from the JSON string that the hosting
 * PaymentStatusActivity holds in requestStatus. When that JSON reports status 1, its
 * transactionDetail fills in the mobile number, amount, date, transaction id and status badge, and
 * wires cancel and remind buttons. Each button shows the activity's loader, calls RequestHandler
 * with the transaction id, and its callbacks hide the loader and toast through runOnUiThread. The
 * host must be PaymentStatusActivity, since many calls cast getActivity() to it.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.PaymentStatusActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.Utills.CalendarUtils;
import com.selrilio.pay.customviews.LogoutSessionDialog;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;
import com.crittercism.app.Crittercism;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStatusFragment extends Fragment {

	/**
	 * Bound in onCreateView, and read by initializeControls and the click handlers, so
	 * onCreateView must run first. tvPaymentType doubles as the cancel-request button and tvRemind
	 * as the send-reminder button.
	 */
	TextView tvCustomerMobileNo,tvTotalAmount,tvTransactionID,tvTransactionHeader,tvTime,tvPaymentType,tvRemind;
	TextView tvStatus;
	String str;
	/**
	 * Set in onCreateView; the success callbacks check it for null before firing analytics events.
	 */
	TrackerUtils trackerUtils;

	/**
	 * Takes no arguments and sets no Bundle; all state comes from AppConstants and the activity's
	 * requestStatus.
	 */
	public static PaymentStatusFragment getInstance() {
		final PaymentStatusFragment objPaymentStatusFragment = new PaymentStatusFragment();

		return (objPaymentStatusFragment);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_payment_status, container,
				false);
		tvCustomerMobileNo = (TextView) rootView.findViewById(R.id.tv_moboleNo);
		tvTotalAmount = (TextView) rootView.findViewById(R.id.tvTotalAmount);
		tvTransactionID = (TextView) rootView.findViewById(R.id.tvTransactionID);
		tvTransactionHeader = (TextView) rootView.findViewById(R.id.tvTransactionHeader);
		tvTime = (TextView) rootView.findViewById(R.id.tvTime);
		tvPaymentType = (TextView) rootView.findViewById(R.id.tvPaymentType);
		tvRemind = (TextView) rootView.findViewById(R.id.tvRemind);

		trackerUtils = TrackerUtils.getInstance(getActivity());

		CardView status_ok = (CardView) rootView.findViewById(R.id.status_ok);
		CardView status_warning = (CardView) rootView.findViewById(R.id.status_warning);
		CardView status_error = (CardView) rootView.findViewById(R.id.status_error);

		TextView tvSuccessMessage = (TextView) rootView.findViewById(R.id.tvSuccessMessage);
		TextView tvErrorMessage = (TextView) rootView.findViewById(R.id.tvErrorMessage);

		tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);

		// Looks up the same view id as the tvPaymentType field, so visibility set through this
		// local acts on the same widget the later code changes.
		TextView tvPaymentType = (TextView) rootView.findViewById(R.id.tvPaymentType);

		// The collect and reject-pending flows show the REQUESTED badge with the payment-type view
		// visible. The load-cash flow hides that view and swaps in load-specific success and error
		// messages. Any other PAYMENT_FROM value keeps the layout's defaults.
		if(AppConstants.PAYMENT_FROM == AppConstants.COLLECT_PAYMENT || AppConstants.PAYMENT_FROM == AppConstants.REJECT_PENDING_PAYMENT){
			tvPaymentType.setVisibility(View.VISIBLE);
			tvStatus.setText("REQUESTED");
			tvPaymentType.setVisibility(View.VISIBLE);

		}else if(AppConstants.PAYMENT_FROM == AppConstants.LOADCASH){
			tvPaymentType.setVisibility(View.GONE);
			tvStatus.setText("LOADED");
			tvErrorMessage.setText("This user is not registered with us.");
			tvSuccessMessage.setText("Amount successfully loaded on Merchant wallet!");
		}

		// STATUS 1, 2 and 3 select the ok, warning and error card respectively and color the badge
		// to match. Any other value leaves all three cards as the layout declares them. STATUS 3
		// also hides the payment-type view and forces the badge text to FAILED.
		if (AppConstants.STATUS == 1) {

			status_ok.setVisibility(View.VISIBLE);
			status_warning.setVisibility(View.GONE);
			status_error.setVisibility(View.GONE);
			tvStatus.setBackgroundColor(getResources().getColor(R.color.green_primary));
			tvRemind.setVisibility(View.VISIBLE);

		} else if (AppConstants.STATUS == 2) {

			status_ok.setVisibility(View.GONE);
			status_warning.setVisibility(View.VISIBLE);
			status_error.setVisibility(View.GONE);
			tvStatus.setBackgroundColor(getResources().getColor(R.color.warning_primary));
			tvRemind.setVisibility(View.GONE);

		} else if (AppConstants.STATUS == 3) {

			status_ok.setVisibility(View.GONE);
			status_warning.setVisibility(View.GONE);
			status_error.setVisibility(View.VISIBLE);
			tvPaymentType.setVisibility(View.GONE);
			tvStatus.setBackgroundColor(getResources().getColor(R.color.error_primary));
			tvStatus.setText("FAILED");
			tvRemind.setVisibility(View.VISIBLE);
		}

		// Runs after the defaults above, so the server data can override badge text, color and
		// button visibility.
		initializeControls(rootView);

		return rootView;
	}

	/**
	 * Parses requestStatus from the hosting activity; the views change only when the top-level
	 * status is 1. Invalid JSON, or a missing transactionDetail object, raises a JSONException
	 * that shows a retry toast and leaves the defaults in place.
	 */
	public void initializeControls(View view){

		String id,status,netAmount,statusDisplay;

		try {
			JSONObject jsonObject = new JSONObject(((PaymentStatusActivity) getActivity()).requestStatus);

			// optInt returns 0 when status is absent or not numeric, which skips all updates.
			int s = jsonObject.optInt("status");

			try {

				if(s == 1){

					// getJSONObject throws when transactionDetail is missing, and the inner catch
					// turns that into a toast. The optString reads below yield an empty string for
					// absent fields.
					JSONObject jsonObjectProfile = jsonObject.getJSONObject("transactionDetail");
					id = jsonObjectProfile.optString("id");
					status = jsonObjectProfile.optString("status");
					String time = jsonObjectProfile.optString("time");
					netAmount = jsonObjectProfile.optString("netAmount");
					String discAmount = jsonObjectProfile.optString("discountAmount");
					String username = jsonObjectProfile.optString("username");
					statusDisplay = jsonObjectProfile.optString("statusDisplay");

					tvCustomerMobileNo.setText(username);
					// Prefixes the rupee sign to the raw amount string, with no number formatting.
					tvTotalAmount.setText("\u20b9 "+ netAmount);

					String convertedTime = CoreUtils.convertDate(time);

					// The converted string is taken as a date part, a single space, then a time
					// part. getDate reformats the first piece and CalendarUtils.getTime the
					// second.
					String date[] = convertedTime.split(" ");

					tvTime.setText(getDate(date[0])+" "+CalendarUtils.getTime(date[1]));
					tvStatus.setText(statusDisplay);

					// An empty id hides both the transaction-id value and its header.
					if(id.equalsIgnoreCase("")){
						tvTransactionID.setVisibility(View.GONE);
						tvTransactionHeader.setVisibility(View.GONE);
					}else{
						tvTransactionID.setText(id);
						tvTransactionID.setVisibility(View.VISIBLE);
						tvTransactionHeader.setVisibility(View.VISIBLE);
					}

					// Sets the badge color from the server status, compared case-insensitively.
					// Paid is green, UserRejected or MerchantRejected is red, and anything else,
					// including an empty status, gets the warning color.
					if(status.equalsIgnoreCase("Paid")){
						tvStatus.setBackgroundColor(getResources().getColor(R.color.green_primary));
					}else if(status.equalsIgnoreCase("UserRejected") || status.equalsIgnoreCase("MerchantRejected")){
						tvStatus.setBackgroundColor(getResources().getColor(R.color.error_primary));
					}else{
						tvStatus.setBackgroundColor(getResources().getColor(R.color.warning_primary));
					}

					// Only a MerchantRequested transaction offers cancel and remind; the
					// payment-type view is relabeled as the cancel button.
					if(status.equalsIgnoreCase("MerchantRequested")){
						tvPaymentType.setVisibility(View.VISIBLE);
						tvRemind.setVisibility(View.VISIBLE);
						tvPaymentType.setText("Cancel request");
					}else{
						tvRemind.setVisibility(View.GONE);
						tvPaymentType.setVisibility(View.GONE);
					}

					// Outside the collect and load-cash flows both buttons stay hidden whatever
					// the status. For example, a MerchantRequested transaction reached from
					// reject-pending shows neither.
					if(AppConstants.PAYMENT_FROM == AppConstants.COLLECT_PAYMENT || AppConstants.PAYMENT_FROM == AppConstants.LOADCASH){}else {
						tvPaymentType.setVisibility(View.GONE);
						tvRemind.setVisibility(View.GONE);
					}

					// Cancel button: shows the loader, then sends cancelTransaction for the id
					// captured from transactionDetail.
					tvPaymentType.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							((PaymentStatusActivity)getActivity()).showLoder("Processing...");

							RequestHandler.cancelTransaction(id, new NetworkingCallbackInterface() {
								@Override
								public void onSuccess(NetworkResponse response, boolean cached) {

									// A network callback can arrive after the fragment has
									// detached, when getActivity() is null; this returns before
									// any UI work.
									if (getActivity() == null) {
										return;
									}

									// The loader is hidden first, before the body is parsed.
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											((PaymentStatusActivity)getActivity()).hideLoder();
										}
									});

									byte[] data3 = response.data;
									final String dataResponse = new String(data3);
									JSONObject jObj = null;
									try {

										// Records a cancel-request event for every response that
										// gets past the detach check.
										if(trackerUtils != null) {
											trackerUtils.FireEvent("Merchant Payment Screen", "Bundle Click", "Cancel Request");
										}

										Log.e("JSONObject", "dataResponse:" + dataResponse);
										jObj = new JSONObject(dataResponse);
										// Status 1 means success and shows nothing. Any other
										// status toasts the server's msg.
										int s =  jObj.optInt("status");

										if(s == 1){

										}else{

											final JSONObject jObj2 = jObj;
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {

														((PaymentStatusActivity)getActivity()).hideLoder();

														Toast.makeText(getActivity(), jObj2.getString("msg"), Toast.LENGTH_LONG).show();

													}catch (Exception e ){
														Crittercism.logHandledException(e);
													}
												}
											});

										}

									}catch (Exception e) {


										// The body failed to parse above, so this parses it again
										// on the UI thread and toasts msg if it can, or logs the
										// exception otherwise.
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {

													JSONObject jsonObject = new JSONObject(dataResponse);
													((PaymentStatusActivity)getActivity()).hideLoder();

													Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

												}catch (Exception e ){
													Crittercism.logHandledException(e);
												}
											}
										});
									} finally {
										// Finishes the activity after every cancel response that
										// passed the detach check, whether the body reported
										// success or failure.
										getActivity().finish();
									}
								}

								@Override
								public void onFailure(VolleyError error) {

									// A body with status 0 and the session-expired message,
									// compared case-insensitively, opens LogoutSessionDialog. Any
									// other parsed body shows a generic retry toast. A missing
									// response or body, or a parse error, goes to showRetryError.
									try {
										if (error != null
												&& error.networkResponse != null) {

											byte[] data = error.networkResponse.data;
											final String result = new String(data);
											final JSONObject ErrorJsonObject = new JSONObject(result);

											final int status = ErrorJsonObject.optInt("status");

											if (status == 0) {

												final String message = ErrorJsonObject
														.optString("msg");
												if (message
														.equalsIgnoreCase("Sorry! Login again to continue.")) {


													getActivity().runOnUiThread(new Runnable() {
														@Override
														public void run() {
															((PaymentStatusActivity)getActivity()).hideLoder();
															LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(),
																	getActivity(), "Merchant");
															logoutDialog.show();
														}
													});

												} else {


													getActivity().runOnUiThread(new Runnable() {
														@Override
														public void run() {
															((PaymentStatusActivity)getActivity()).hideLoder();
															Toast.makeText(
																	getActivity(),
																	"Please try again/later",
																	Toast.LENGTH_LONG).show();
														}
													});

												}
											} else {


												getActivity().runOnUiThread(new Runnable() {
													@Override
													public void run() {
														((PaymentStatusActivity)getActivity()).hideLoder();
														Toast.makeText(
																getActivity(),
																"Please try again/later",
																Toast.LENGTH_LONG).show();
													}
												});

											}
										} else {
											showRetryError();
										}
									} catch (final Exception e) {
										showRetryError();
									}
								}

								@Override
								public void onNetworkFailure(String error) {
									// When the network is down, hides the loader and tells the
									// user; no retry is attempted.
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											((PaymentStatusActivity)getActivity()).hideLoder();
											Toast.makeText(getActivity(), "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
										}
									});
								}
							});
						}
					});

					// Reminder button: same request and error flow as cancel, but it calls
					// remindTransaction and does not finish the activity afterwards.
					tvRemind.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							((PaymentStatusActivity)getActivity()).showLoder("Processing...");

							RequestHandler.remindTransaction(id, new NetworkingCallbackInterface() {
								@Override
								public void onSuccess(NetworkResponse response, boolean cached) {

									if (getActivity() == null) {
										return;
									}

									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											((PaymentStatusActivity)getActivity()).hideLoder();
										}
									});

									byte[] data3 = response.data;
									final String dataResponse = new String(data3);
									JSONObject jObj = null;
									try {

										if(trackerUtils != null) {
											trackerUtils.FireEvent("Merchant Payment Screen", "Bundle Click", "Send Reminder");
										}

										Log.e("JSONObject", "dataResponse:" + dataResponse);
										jObj = new JSONObject(dataResponse);
										int s =  jObj.optInt("status");
										final JSONObject jObj2 = jObj;

										// Both branches toast the server's msg; optString gives an
										// empty toast when msg is absent.
										if(s == 1){

											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(getActivity(), jObj2.optString("msg"), Toast.LENGTH_LONG).show();
												}
											});


										}else{

											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(getActivity(), jObj2.optString("msg"), Toast.LENGTH_LONG).show();
												}
											});

										}

									}catch (Exception e) {


										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {

													// The body failed to parse above, so this parse
													// normally fails again and only logs the exception.
													JSONObject jsonObject = new JSONObject(dataResponse);
													((PaymentStatusActivity)getActivity()).hideLoder();

													Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

												}catch (Exception e ){
													Crittercism.logHandledException(e);
												}
											}
										});
									}
								}

								@Override
								public void onFailure(VolleyError error) {

									// Maps failures the same way as the cancel handler: session
									// expiry opens the logout dialog, and everything else leads to
									// a retry toast.
									try {
										if (error != null
												&& error.networkResponse != null) {

											byte[] data = error.networkResponse.data;
											final String result = new String(data);
											final JSONObject ErrorJsonObject = new JSONObject(result);

											final int status = ErrorJsonObject.optInt("status");

											if (status == 0) {

												final String message = ErrorJsonObject
														.optString("msg");
												if (message
														.equalsIgnoreCase("Sorry! Login again to continue.")) {


													getActivity().runOnUiThread(new Runnable() {
														@Override
														public void run() {
															((PaymentStatusActivity)getActivity()).hideLoder();
															LogoutSessionDialog logoutDialog = new LogoutSessionDialog(getActivity(),
																	getActivity(), "Merchant");
															logoutDialog.show();
														}
													});

												} else {


													getActivity().runOnUiThread(new Runnable() {
														@Override
														public void run() {
															((PaymentStatusActivity)getActivity()).hideLoder();
															Toast.makeText(
																	getActivity(),
																	"Please try again/later",
																	Toast.LENGTH_LONG).show();
														}
													});

												}
											} else {


												getActivity().runOnUiThread(new Runnable() {
													@Override
													public void run() {
														((PaymentStatusActivity)getActivity()).hideLoder();
														Toast.makeText(
																getActivity(),
																"Please try again/later",
																Toast.LENGTH_LONG).show();
													}
												});

											}
										} else {
											showRetryError();
										}
									} catch (final Exception e) {
										showRetryError();
									}
								}

								@Override
								public void onNetworkFailure(String error) {

									// Unlike onSuccess, this path does not check for a detached
									// fragment before using the activity.
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											((PaymentStatusActivity)getActivity()).hideLoder();
											Toast.makeText(getActivity(), "Your network connection seems to be down.", Toast.LENGTH_LONG).show();
										}
									});
								}
							});
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "Please try again/later", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shared fallback for the failure callbacks. It reads the activity once, so the null check and
	 * the posted Runnable use the same instance, and it does nothing when the fragment is
	 * detached.
	 */
	private void showRetryError() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((PaymentStatusActivity) activity).hideLoder();
				Toast.makeText(activity, "Please try again/later", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Turns a yyyy-MM-dd string into the MMM dd, yyyy pattern: a short month name, a two-digit
	 * day, a comma and a four-digit year. On a parse failure it logs and returns the input
	 * unchanged. Both formatters use the default locale, so month names follow the device
	 * language.
	 */
	public static String getDate(String _24HourTime) {
		SimpleDateFormat _24HourSDF = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat _12HourSDF = new SimpleDateFormat("MMM dd, yyyy");
		try {

			Date _24HourDt = _24HourSDF.parse(_24HourTime);

			_24HourTime = _12HourSDF.format(_24HourDt);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _24HourTime;
	}
}
