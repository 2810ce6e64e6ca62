/*
 * Provides a popup for entering an amount and a merchant ID, whose views the caller reads and
 * wires up. getAmount and getMerchantID return the raw field text, getApply exposes the apply
 * control for a click handler, and dissmissDialog closes the popup.
 */
package com.selrilio.pay.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilio.pay.R;

public class PayAnywherePopup extends Dialog {
    TextView tvApply;
    LinearLayout popupLayout;
    EditText etAmount, etMerchantID;
    boolean isLoadCash = false;

    public PayAnywherePopup(Context context) {
        super(context);
        initializeControl();
    }

    public PayAnywherePopup(Context context, int theme) {
        super(context, theme);
        initializeControl();
    }

    protected PayAnywherePopup(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initializeControl();
    }

    private void initializeControl() {
        setContentView(R.layout.payanywhere_popup);
        tvApply = (TextView) findViewById(R.id.tvApply);
        popupLayout = (LinearLayout) findViewById(R.id.popupLayout);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etMerchantID = (EditText) findViewById(R.id.etMerchantID);
    }

    /**
     * Passing true hides the merchant ID field for a cash load. Passing false leaves the current
     * visibility unchanged, so this method never shows the field again.
     */
    public void setLoadCash(boolean isLoadCash) {
        if (isLoadCash) {
            etMerchantID.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the text as typed, which may be empty; callers must validate and parse it.
     */
    public String getAmount() {
        return etAmount.getText().toString();
    }

    public String getMerchantID() {
        return etMerchantID.getText().toString();
    }


    public View getApply() {
        return tvApply;
    }

    public View getMainLayout() {
        return popupLayout;
    }

    public void dissmissDialog() {
        dismiss();
    }
}
