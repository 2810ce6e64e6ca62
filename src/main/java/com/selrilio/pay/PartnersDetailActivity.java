/*
 * Shows one partner merchant's details and lets the user pay, share a referral link or browse the
 * merchant's deals; the merchant arrives as a serialized PartnersModel under the "merchantDetails"
 * extra. onCreate reads the model, then settingIds binds the views from the inflated layout,
 * settingValues fills them, and settingListeners wires the buttons and starts the deals-count
 * request. The count comes back through a CRMListener callback, and the deals page is loaded into
 * the WebView from the url built earlier only when that count is above zero. Paying needs a login,
 * and a login started here resumes through onActivityResult with request code 1007.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilio.lib.login.manager.UserManager;
import com.selrilio.lib.network.legacy.CRMListener;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.PartnersModel;
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.GetDealsCountFromAskMe;
import com.selrilio.pay.webaccess.PayActivity;
import com.selrilio.pay.webaccess.PayAnyWhereActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONObject;

public class PartnersDetailActivity extends BaseActivity {

	Button MerchantPayButton;
	private PartnersModel partnerInfo;
	private TextView MerchantAddress, MerchantDistance, MerchantStoreName,
			MerchantCategory;
	private TextView RateCustomerCount;
	private TextView MerchantRating;
	private LinearLayout MerchantRateLayout, MerchantShareLayout;
	private TextView noDealsAvailableTextView;
	private TextView findDealsTextView;
	private LinearLayout  categoryIconContainerDetailActivity,dealsLayout;
	private WebView webView;
	private Bundle bundle;
	private View content_View;
	private CircularProgressBar progressBar;
	/**
	 * Deals page address, built in settingListeners and read later by the deals-count callback
	 * when it calls loadURL.
	 */
	private String url ="";
	/**
	 * Number of deals taken from the response's meta.items; zero keeps the deals section hidden.
	 */
	private int dealCount = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		bundle = intent.getExtras();
		if(bundle != null) {
			// Every later step reads partnerInfo, so the extra must hold a PartnersModel.
			partnerInfo = (PartnersModel) bundle.getSerializable("merchantDetails");
		}

		trackerUtils = TrackerUtils.getInstance(this);


		ActionBar actionBar =getSupportActionBar();


		actionBar.setHomeAsUpIndicator(R.drawable.back_white);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(""+partnerInfo.getStoreName());

		// Order matters: settingValues and settingListeners use the view fields that settingIds
		// assigns from content_View.
		settingIds();
		settingValues();
		settingListeners();
	}


	@Override
	public View initialize() {
		// Kept in content_View because settingIds looks up every view through it.
		content_View = getLayoutInflater().inflate(R.layout.partners_detail_layout, null);
		return content_View;
	}

	private void settingValues() {

		MerchantStoreName.setText(Html.fromHtml(partnerInfo.getStoreName()));
		// The street may arrive as the literal text "null", which is treated like a missing
		// street, so only the city is shown.
		if(partnerInfo.getStreet_address()!=null && !partnerInfo.getStreet_address().equals("null")){
			MerchantAddress.setText(partnerInfo.getStreet_address()+" "+partnerInfo.getCity());
		}else{
			MerchantAddress.setText(""+partnerInfo.getCity());

		}

		// An empty category hides the whole category container instead of showing a blank label.
		if(!partnerInfo.getCategory().toString().equalsIgnoreCase("")) {
			MerchantCategory.setText(partnerInfo.getCategory());
		} else {
			categoryIconContainerDetailActivity.setVisibility(View.GONE);
		}

		findDealsTextView.setText("Deals for "+partnerInfo.getStoreName());

		// distance is in km; values below 1 km are shown in metres
		String distance = partnerInfo.getDistance().toString();
		if (distance.equalsIgnoreCase("")) {
			MerchantDistance.setVisibility(View.GONE);
		}else{
			MerchantDistance.setVisibility(View.VISIBLE);
			// Strings longer than five characters are shortened: "0.45678" keeps "0.456", times
			// 1000 gives 456.0, whose text is longer than four characters, so "456 m away" is
			// shown; "12.3456" keeps its first four characters, giving "12.3 km away".
			if(distance.length()>5){
				if(distance.substring(0, 2).equals("0.")){
					Float val= Float.valueOf(distance.substring(0, 5)) * 1000;
					if(String.valueOf(val).length()>4){
						MerchantDistance.setText(String.valueOf(val).substring(0, 3)+" m away");
					}else{
						MerchantDistance.setText(val+" m away");
					}
				}else {
					MerchantDistance.setText(distance.substring(0, distance.charAt(3) == '.' ? 3 : 4)+" km away");

				}
			}else {
				// Short values such as "2.5" are shown as given, "2.5 km away".
				MerchantDistance.setText(distance+" km away");

			}

		}


	}

	/**
	 * Analytics helper, set in onCreate; the pay click checks it for null before firing its event.
	 */
	private TrackerUtils trackerUtils;
	private void settingListeners() {

		MerchantPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (trackerUtils != null) {
					trackerUtils.FireEvent(
							"Merchants detail screen",
							"button click", "Pay");
				}

				UserManager userManager = new UserManager(PartnersDetailActivity.this);
				    // A logged-in user goes straight to PayActivity with the merchant stored in
				    // static AppConstants fields, and this screen is finished first so it leaves
				    // the back stack.
				    if (userManager.isLoggedIn()) {
						AppConstants.MERCHANT_NAME = partnerInfo.getStoreName();

				    	AppConstants.MERCHANTID = partnerInfo.getUserName();
						AppConstants.FROM_PAYANYWHERE = true;
						PartnersDetailActivity.this.finish();
						Intent i = new Intent(PartnersDetailActivity.this,PayActivity.class);
						i.putExtra("fromWhere","dashboardSearch");
						startActivity(i);

					} else {
						// Otherwise login starts with request code 1007, which onActivityResult
						// matches to continue to payment.
						userManager.initiateLogin(null, UserManager.RESULTCODE_PAYANY_WHERE, "");

					}
			}
		});

		MerchantRateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});



		MerchantShareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The referral link comes from stored app parameters and is appended to a fixed
				// message sent as plain text to any app that accepts ACTION_SEND.
				String link = PreferenceManager.getAppParam(PartnersDetailActivity.this,PreferenceManager.REFERALL_URL);

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, try out this new app AskmePay. Pay anywhere with a click, No more carrying cash. Get deals and rewards and more!. Download now - " + link);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

			}
		});

		 // The url is built even when the merchant id is empty, but only a non-empty id starts the
		 // deals-count request; otherwise the deals section and WebView are hidden.
		 url = PreferenceManager.getAppParam(this, PreferenceManager.URL_PAYDEALS) + "merchant/"
				+ partnerInfo.getPayMerchantID() + "?ua=" + PreferenceManager.getAppParam(this,PreferenceManager.UNIFIED_ID);
		if(partnerInfo.getPayMerchantID()!=null && !partnerInfo.getPayMerchantID().equals("")) {
			getDealsCount(partnerInfo.getPayMerchantID());
		}else {
			dealsLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		}
	}

	// after a successful login, continue to the payment screen
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		switch (requestCode) {
		case UserManager.RESULTCODE_PAYANY_WHERE:

			// Unlike the direct path, this one passes the merchant id and a "name - street" label
			// as extras rather than AppConstants fields, and keeps this activity open.
			if (RESULT_OK == resultCode) {
				Intent in = new Intent(this, PayAnyWhereActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("merchantId", partnerInfo.getPayMerchantID());
				bundle.putString("merchantDetails",
						partnerInfo.getStoreName() + " - "
								+ partnerInfo.getStreet_address());
				bundle.putString("from", "PartnersAdapter");
				in.putExtras(bundle);
				startActivity(in);

			}

			break;

		default:
			break;
		}
	}

	public void getDealsCount(String merchantId) {
		// The request runs via execute() and delivers its result to the listener built by
		// getDealsCountResponse.
		GetDealsCountFromAskMe getdeals = new GetDealsCountFromAskMe(getDealsCountResponse(),merchantId);
		getdeals.execute();
	}

	private CRMListener getDealsCountResponse() {
		CRMListener category_response = new CRMListener() {
			@Override public void getCAllback(String response_text) {
				try
				{
					// The response text doubles as a status: "Error" and "Internet Connectivity
					// Issue" are shown as toasts, and anything else is parsed as JSON.
					if(response_text.equalsIgnoreCase("Error")){
						Toast.makeText(PartnersDetailActivity.this, "Server Error!!!",Toast.LENGTH_LONG).show();
					}else if(response_text.equalsIgnoreCase("Internet Connectivity Issue")){
						Toast.makeText(PartnersDetailActivity.this, "Internet Connectivity Issue !!!", Toast.LENGTH_LONG).show();
					}
					else{
						JSONObject jsonObjectResponse = new JSONObject(response_text);
						JSONObject jObjMeta = jsonObjectResponse.getJSONObject("meta");
						// For example {"meta":{"items":3}} sets dealCount to 3; a missing field or
						// malformed JSON throws and is caught below, leaving the deals section as
						// it was.
						dealCount = jObjMeta.getInt("items");
						// View changes are posted to the UI thread, since the callback is not
						// assumed to run on it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(dealCount>0){
									loadURL(url);
									dealsLayout.setVisibility(View.VISIBLE);
									webView.setVisibility(View.VISIBLE);
								}else {
									dealsLayout.setVisibility(View.GONE);
									webView.setVisibility(View.GONE);

								}
							}
						});

					}
				}
				catch (Exception e){

				}
			}
		};

		return category_response;
	}

	private void settingIds() {
		dealsLayout = (LinearLayout) content_View.findViewById(R.id.dealsLayout);
		categoryIconContainerDetailActivity = (LinearLayout) content_View.findViewById(R.id.categoryIconContainerDetailActivity);
		noDealsAvailableTextView = (TextView) content_View.findViewById(R.id.noDealsAvailableTextView);
		findDealsTextView = (TextView) content_View.findViewById(R.id.findDealsTextView);
		MerchantStoreName = (TextView) content_View.findViewById(R.id.merchant_store_name_partner_details);
		MerchantAddress = (TextView) content_View.findViewById(R.id.merchant_address_partner_details);
		MerchantDistance = (TextView) content_View.findViewById(R.id.merchant_distance_partner_details);
		MerchantCategory = (TextView) content_View.findViewById(R.id.merchant_category);
		MerchantRating = (TextView) content_View.findViewById(R.id.rating_partners_detail);
		RateCustomerCount = (TextView) content_View.findViewById(R.id.merchant_rate_customer_count);
		MerchantRateLayout = (LinearLayout) content_View.findViewById(R.id.rate_partner_detail_layout);
		MerchantPayButton = (Button) content_View.findViewById(R.id.pay_partner_detail_Button);
		MerchantShareLayout = (LinearLayout) content_View.findViewById(R.id.share_partner_detail_layout);
		webView = (WebView) content_View.findViewById(R.id.webViewPartnerDetails);
		progressBar = (CircularProgressBar) content_View.findViewById(R.id.pocketProgress);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The up arrow finishes this screen; other items go to BaseActivity.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	public void loadURL(String url) {
		webView.setVisibility(View.VISIBLE);
		// JavaScript and DOM storage are enabled for the deals page, and the client below is set
		// again on each call.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress bar is shown when a page starts and hidden when it finishes, and is
				// left alone once the activity is finishing.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(PartnersDetailActivity.this != null && !PartnersDetailActivity.this.isFinishing()){
							progressBar.setVisibility(View.GONE);
						}
					}
				});

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(PartnersDetailActivity.this != null && !PartnersDetailActivity.this.isFinishing()){
							progressBar.setVisibility(View.VISIBLE);
						}
					}
				});

			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
												  HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// On any SSL error the load is cancelled, so the page is not shown.
				handler.cancel();
			}


		});
		webView.loadUrl(url);

	}
}
