/*
 * Wraps a dialog built from the popup layout with an optional title, a message, and left (cancel)
 * and right (ok) buttons. The title and buttons start hidden and appear only once the caller
 * configures them. Callers set text through the setters and attach their own click handlers to the
 * buttons returned by the getters.
 */
package com.selrilio.pay.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrilio.pay.R;

public class CustomPopup extends Dialog {
    Button btnOk, btnCancel;
    TextView tvTitle,tvMessage;

    public CustomPopup(Context context, int theme) {
        super(context, theme);
        initializeControl();
    }

    public CustomPopup(Context context) {
        super(context);
        initializeControl();
    }

    protected CustomPopup(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initializeControl();
    }

    /**
     * A null or empty label hides that button, so passing "" for the left text leaves a single
     * right button.
     */
    public void setButtonText(String LeftText, String RightText){
        if(LeftText == null || LeftText.equalsIgnoreCase("")){
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setText(LeftText);
            btnCancel.setVisibility(View.VISIBLE);
        }
        if(RightText == null || RightText.equalsIgnoreCase("")){
            btnOk.setVisibility(View.GONE);
        }else{
            btnOk.setText(RightText);
            btnOk.setVisibility(View.VISIBLE);
        }
    }

    private void initializeControl() {
        setContentView(R.layout.popup);
        tvTitle = (TextView) findViewById(R.id.tvTilte);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        // The message is INVISIBLE rather than GONE, so it keeps its space in the layout before
        // any text is set. The title and buttons take no space until they are shown.
        tvMessage.setVisibility(View.INVISIBLE);
    }


    /**
     * Shows the right button with the given label and returns it so the caller can attach a
     * listener; getLeftButton does the same for the cancel button.
     */
    public Button getRightButton(String RightText) {
        btnOk.setText(RightText);
        btnOk.setVisibility(View.VISIBLE);
        return btnOk;
    }

    public Button getLeftButton(String LeftText) {
        btnCancel.setText(LeftText);
        btnCancel.setVisibility(View.VISIBLE);
        return btnCancel;
    }

    public void setPupopTitle(String strTitle) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(strTitle);
    }

    public void setPupoMessage(String strMessage) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(strMessage);
    }

}
