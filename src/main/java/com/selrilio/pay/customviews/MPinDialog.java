/*
 * Asks for a PIN in a dialog and passes it back to the hosting context through MpinListner once
 * the user confirms a non-empty entry; cancel just closes the dialog.
 */
package com.selrilio.pay.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilio.pay.R;

public class MPinDialog extends Dialog {

	EditText enterMPin;
	TextInputLayout til_enterMPin;
	TextView cancelBtn, okBtn;
	Context mContext;
	String fromWhere = "";
	Intent intent= null;
	MpinListner listener;
	/**
	 * The context passed in must implement MpinListner, otherwise this cast throws
	 * ClassCastException.
	 */
	public MPinDialog(Context con) {
		super(con);
		mContext = con;
		listener = (MpinListner) con;
	}

	public interface MpinListner {
		void MpinPayAnywhere(String mpin);
	}

	/*
	* Check for valid details
	* */
	private boolean checkDetails() {
		// Only an empty entry is rejected; any non-empty text, such as "1", passes, and the
		// listener receives it unchanged.
		boolean isValid = true;
		//Checking PIN
		if (enterMPin.getText().toString().equals("")) {
			til_enterMPin.setError("Please Enter PIN");
			isValid = false;
		}
		return isValid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mpin_layout);
		til_enterMPin = (TextInputLayout)findViewById(R.id.til_enterMPin);
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		okBtn = (TextView) findViewById(R.id.okBtn);
		enterMPin = (EditText)findViewById(R.id.enterMPin);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkDetails()) {
					// The dialog is dismissed before the listener runs, so the callback works with
					// the dialog already closed.
					dismiss();
					listener.MpinPayAnywhere(enterMPin.getText().toString());
				}
			}
		});
	}
}
