/*
 * Presents a location filter choice, everywhere or nearby, in an alert dialog and returns the
 * chosen option to a target fragment. The current filter decides which radio button starts
 * checked. Apply sends the checked button's label back through the target fragment's
 * onActivityResult with result code 1.
 */
package com.selrilio.pay.customviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrilio.pay.R;

public class PartnerFilterDialog extends DialogFragment {
    private View contentView;
    private RadioGroup locationRadioGroup;
    private RadioButton locationradioButton;
    private ActionBarActivity mActivity;
    private String locationfilter="";

    public PartnerFilterDialog() {

    }
    /**
     * Android recreates fragments through the no-argument constructor, so after recreation
     * locationfilter is empty and the dialog starts with nearby checked.
     */
    @SuppressLint("ValidFragment")
    public PartnerFilterDialog(String val) {
        locationfilter = val;
    }




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle mArgs = getArguments();
        contentView = getActivity().getLayoutInflater().inflate(R.layout.filter_layout, null);
        builder.setView(contentView);
        builder.setTitle("Filter by");
        builder.setIcon(R.mipmap.ic_launcher);

        // Must run after contentView is inflated, since it looks up the radio group inside that
        // view.
        settingIds();

        // Any value other than "everywhere" (compared case-insensitively), including the empty
        // default, checks the nearby button.
        if (locationfilter.equalsIgnoreCase("everywhere")) {
            locationRadioGroup.check(R.id.everyWhereradioButton);
        } else {
            locationRadioGroup.check(R.id.nearbyradioButton);
        }

        builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedId = locationRadioGroup.getCheckedRadioButtonId();

                // find the radio button by returned id
                locationradioButton = (RadioButton) contentView.findViewById(selectedId);
                passData(locationradioButton.getText().toString());
                dismiss();
            }
        });
        return builder.create();

    }




    /**
     * The caller must have set a target fragment with a request code. The extra carries the
     * button's visible label, not its id.
     */
    private void passData(String location) {
        Intent intent = new Intent();
        intent.putExtra("FilterBy", "" + location);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
    }

    private void settingIds(){
        locationRadioGroup = (RadioGroup) contentView.findViewById(R.id.locationradioGroup);

    }
}
