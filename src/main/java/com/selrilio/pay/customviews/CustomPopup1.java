/*
 * Shows the popup1 layout and hands its message view, ok view and root layout to the caller, which
 * attaches its own click handling; dissmissDialog simply closes the dialog.
 */
package com.selrilio.pay.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilio.pay.R;

public class CustomPopup1 extends Dialog{
	TextView tvApply,ok;
	LinearLayout popupLayout;
	
	public CustomPopup1(Context context, int theme) {
		super(context, theme);
		initializeControl();
	}
	
	public CustomPopup1(Context context) {
		super(context);
		initializeControl();
	}

	protected CustomPopup1(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initializeControl();
	}

	private void initializeControl(){
		setContentView(R.layout.popup1);
		// The field named tvApply is bound to the message view id, so getApply returns that
		// message view.
		tvApply = (TextView) findViewById(R.id.tvMessage);
		ok=(TextView)findViewById(R.id.btnOk);
		popupLayout = (LinearLayout) findViewById(R.id.popupLayout);
	}
	
	public void setLoadCash(boolean isLoadCash) {

	}
	
	public View getApply(){
		return tvApply;
	}
	
	public View getOk(){
		return ok;
	}
	
	public View getMainLayout(){
		return popupLayout;
	}
	
	public void dissmissDialog(){
		dismiss();
	}
}
