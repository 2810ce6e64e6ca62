/*
 * Shows a session dialog whose wording and button action depend on the fromWhere string given at
 * construction. Pressing the button always dismisses the dialog. For "Registration" nothing more
 * happens, while every other value clears the matching login flags and stored values and restarts
 * the app at a login or choice screen in a fresh task.
 */
package com.selrilio.pay.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.AskUserDeshboardActivity;
import com.selrilio.pay.MerchantLoginActivity;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;

public class LogoutSessionDialog extends Dialog {

	private static final String TAG = "UpdateInventoryDialog";
	TextView logout,heading,sessionTextView;
	int position;
	Context mContext;
	String fromWhere = "";
	Intent intent= null;
	FragmentActivity mActivity;
	public LogoutSessionDialog(Context con,FragmentActivity mact) {
		super(con);
		mContext = con;
		mActivity = mact;
		fromWhere = "";
	}
	/**
	 * from must not be null, because onCreate and the click handler call equalsIgnoreCase on it.
	 */
	public LogoutSessionDialog(Context con,FragmentActivity mact,String from) {
		super(con);
		mContext = con;
		mActivity = mact;
		fromWhere = from;
	}

	public LogoutSessionDialog(Context con,String from) {
		super(con);
		mContext = con;
		fromWhere = from;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.session_lagout);
		logout = (TextView)findViewById(R.id.logoutBtn);
		heading = (TextView)findViewById(R.id.title_price);
		sessionTextView = (TextView)findViewById(R.id.session_text);
		
		// Only "Registration" and "MerchantUser" replace the layout's default heading and text;
		// "Merchant" and the empty default keep them.
		if(fromWhere.equalsIgnoreCase("Registration")){
			heading.setText("Thank You");
			sessionTextView.setText("You have Registered Successfully.");
		}
		else if(fromWhere.equalsIgnoreCase("MerchantUser")){
			heading.setText("Thank You");
			sessionTextView.setText("Do you want to logout from Merchant and switch to User");
		}
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(fromWhere.equalsIgnoreCase("Registration")){

				}
				else {

					// Merchant logout clears only the merchant login flag and opens the merchant
					// login screen. "MerchantUser" clears the merchant flag and profile and
					// switches the login profile to user. Any other value, including the default
					// empty string, logs the user out and blanks the stored wallet token and
					// balance.
					if(fromWhere.equalsIgnoreCase("Merchant")){
						intent = new Intent(mContext, MerchantLoginActivity.class);
						PreferenceManager.setBooleanParam(mContext,
								PreferenceManager.IS_LOGIN_MERCHANT, false);
						String merchantid= PreferenceManager.getAppParam(MyApplication.getInstance(),
								PreferenceManager.MERCHANT_ID);
						intent.putExtra("from", "logoutSession");
					}
					else if (fromWhere.equalsIgnoreCase("MerchantUser")){
						intent = new Intent(mContext, AskUserDeshboardActivity.class);
						PreferenceManager.setBooleanParam(mContext,
								PreferenceManager.IS_LOGIN_MERCHANT, false);

						PreferenceManager
								.setAppParam(
										mContext,
										PreferenceManager.PROFILE_MERCHANT,
										"");
						PreferenceManager
								.setAppParam(
										mContext,
										PreferenceManager.LOGIN_PROFILE,
										PreferenceManager.PROFILE_USER);
					}
					else{



						intent = new Intent(mContext, AskMobileNoActivity.class);
						PreferenceManager.setBooleanParam(mContext,
								PreferenceManager.IS_LOGIN_USER, false);
						PreferenceManager
								.setAppParam(
										mContext,
										PreferenceManager.WALLET_ACCESS_TOKEN,
										"");
						PreferenceManager
								.setAppParam(
										mContext,
										PreferenceManager.WALLET_BALANCE,
										"");
						String uname= PreferenceManager.getAppParam(MyApplication.getInstance(),
								PreferenceManager.USERNAME);

						intent.putExtra("from", "logoutSession");
					}


					// CLEAR_TASK removes the existing back stack so the earlier screens cannot be
					// returned to. It only takes effect together with NEW_TASK, which also allows
					// starting from a context that is not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mContext.startActivity(intent);
				}
			}
		});
	}
}
