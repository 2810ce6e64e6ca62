/*
 * Builds the settings screen with a change-PIN row and an enable/disable PIN row. onCreateView
 * binds the rows, attaches the click listener, then picks the second row's wording from the stored
 * MPIN_ENABLED flag. The flag is read once per view creation. Tapping the change-PIN row opens
 * SetTransactionPinActivity.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.R;
import com.selrilio.pay.SetTransactionPinActivity;

public class SettingsFragment extends Fragment {

    LinearLayout changePINLayout;
    CheckBox cbEnablePin;
    TextView enablePinText;
    TextView enablePinTextContent;
    TextView errorMessageText;
    RelativeLayout enablePINLayout;

    public static SettingsFragment getInstance() {
        SettingsFragment objSettingsFragment = new SettingsFragment();
        Bundle args = new Bundle();
        // The arguments are set in the factory, before the fragment is attached, so the framework
        // keeps them when it recreates the fragment.
        args.putString("fromWhere", "");
        objSettingsFragment.setArguments(args);
        return objSettingsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        enablePINLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_settings_row_layout);
        changePINLayout = (LinearLayout) rootView.findViewById(R.id.fragment_settings_change_pin_row);
        enablePinText = (TextView) rootView.findViewById(R.id.EnablePinText);
        enablePinTextContent = (TextView) rootView.findViewById(R.id.EnablePinTextContent);
        // Listeners are attached only after the rows are looked up, because settingListeners
        // dereferences changePINLayout.
        settingListeners();

        // When the PIN is already enabled, the row offers to disable it; otherwise it offers to
        // enable it. The text changes only when the view is recreated, not in onResume.
        if (PreferenceManager.getBooleanParam(getActivity(), PreferenceManager.MPIN_ENABLED)) {
            enablePinText.setText("Disable PIN");
            enablePinTextContent.setText("Disable your Wallet Transaction PIN.");
        } else {
            enablePinText.setText("Enable PIN");
            enablePinTextContent.setText("Enable your Wallet Transaction PIN.");
        }

        return rootView;
    }

    private void settingListeners() {
        changePINLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the PIN activity on top of the host; no result is read back here.
                startActivity(new Intent(getActivity(), SetTransactionPinActivity.class));
            }
        });
    }

    public void initializeControls(View rootView) {
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
