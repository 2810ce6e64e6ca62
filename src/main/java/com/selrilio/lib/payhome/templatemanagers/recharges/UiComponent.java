/*
 * Wraps one recharge form view together with its OperatorDetails and a layout type. Each getter or
 * setter casts the view to the widget class that matches the layout type. Types a method does not
 * list are ignored, or produce null or false. Focus, visibility and click helpers act on the plain
 * View whatever its type.
 */
package com.selrilio.lib.payhome.templatemanagers.recharges;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrilio.lib.network.model.recharge.OperatorDetails;

class UiComponent {
    View mView;
    OperatorDetails mViewData;
    /**
     * Decides which cast each switch uses, so it must match the real class of mView.
     */
    RechargeViewGenerator.LayoutType mLayoutType;

    public UiComponent(View view, final OperatorDetails viewData, RechargeViewGenerator.LayoutType layoutType, final String category) {
        mView = view;
        mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = category + viewData.getResponseField();
            }
        });
        mViewData = viewData;
        mLayoutType = layoutType;
    }

    /**
     * Replaces only the operator data; the view and the layout type stay as they were.
     */
    public void updateViewData(OperatorDetails viewData) {
        mViewData = viewData;
    }

    public View getView() {
        return mView;
    }

    public void setLabel(String label) {
        switch (mLayoutType) {
            case EDIT_TEXT:
            case AUTOCOMPLETE_TEXTVIEW:
                ((EditText) mView).setText(label);
                ((EditText) mView).setSelection(label.length());
                break;
            case OPERATOR_DROPDOWN:
                ((EditText) mView).setText(label);
                break;

            case TEXT_VIEW:
                ((TextView) mView).setText(label);
                break;
            case BUTTON:
                ((Button) mView).setText(label);
                break;
            case DATE:
                ((EditText) mView).setText(label);
                break;
        }
    }

    /**
     * Only the EditText-based types take a hint; TEXT_VIEW and BUTTON components ignore it.
     */
    public void setLabelHint(String label) {
        switch (mLayoutType) {
            case EDIT_TEXT:
            case AUTOCOMPLETE_TEXTVIEW:
            case OPERATOR_DROPDOWN:
            case DATE:
                ((EditText) mView).setHint(label);
                break;
        }
    }

    /**
     * Returns null for types not listed here, such as CHECKBOX and BUTTON, and for a radio group
     * with nothing checked.
     */
    public String getStringValue() {
        String val = null;
        switch (mLayoutType) {
            case SPINNER:
                val = ((Spinner) mView).getSelectedItem().toString();
                break;
            case EDIT_TEXT:
            case AUTOCOMPLETE_TEXTVIEW:
            case OPERATOR_DROPDOWN:
            case TEXT_VIEW:
            case DATE:
                val = ((EditText) mView).getText().toString();
                break;
            case RADIO_GROUP:
                // RadioGroup reports -1 when no button is checked.
                if (((RadioGroup) mView).getCheckedRadioButtonId() != -1) {
                    int id = ((RadioGroup) mView).getCheckedRadioButtonId();
                    View radioButton = ((RadioGroup) mView).findViewById(id);
                    // Turns the checked id into a child index and reads the button at that index,
                    // whose text becomes the value.
                    int radioId = ((RadioGroup) mView).indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) ((RadioGroup) mView).getChildAt(radioId);
                    val = (String) btn.getText();
                }
                break;
        }
        return val;
    }

    /**
     * False for every type except CHECKBOX.
     */
    public boolean getBooleanValue() {
        boolean val = false;
        switch (mLayoutType) {
            case CHECKBOX:
                val = ((CheckBox) mView).isChecked();
                break;
        }
        return val;
    }

    /**
     * Casts without checking the layout type, so it is only for CHECKBOX components. Passing false
     * both unchecks the box and disables it.
     */
    public void setCheckBox(boolean val) {
        CheckBox checkBox = ((CheckBox) mView);
        checkBox.setEnabled(val);
        checkBox.setChecked(val);
    }

    /**
     * EditText.setSelection throws when the index is outside the current text length.
     */
    public void setSelection(int index) {
        switch (mLayoutType) {
            case EDIT_TEXT:
            case AUTOCOMPLETE_TEXTVIEW:
            case DATE:
                ((EditText) mView).setSelection(index);
                break;
        }
    }

    /**
     * Passing null clears the error shown on the EditText.
     */
    public void setErrorString(String errorString) {
        switch (mLayoutType) {
            case EDIT_TEXT:
            case AUTOCOMPLETE_TEXTVIEW:
            case OPERATOR_DROPDOWN:
            case DATE:
                ((EditText) mView).setError(errorString);
                break;
        }
    }

    /**
     * Once called, the view can no longer take focus from keys or touch, and it no longer takes
     * clicks.
     */
    public void disableViewClick() {
        mView.setFocusable(false);
        mView.setFocusableInTouchMode(false);
        mView.setClickable(false);
    }

    public void setViewVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    public void requestViewFocus() {
        mView.requestFocus();
    }

    public void clearViewFocus() {
        mView.clearFocus();
    }

}
