/*
 * Checks the number only when the button is pressed. A valid number clears the inline error and
 * goes to the host's generateOTP; an invalid one shows the error and the step stays. The host is
 * found by casting the attached activity, so any host must implement GenerateOTPListner or
 * attaching throws ClassCastException.
 */
package com.selrilio.lib.login.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrilio.lib.login.R;
import com.selrilio.pay.lib.core.utils.Validations;

/** The mobile-number step of the login: a valid number goes to the host, which sends the OTP. */
public class EnterMobileNoFragment extends Fragment {

    EditText etMobileNo;
    TextInputLayout tilMobileNo;
    GenerateOTPListner listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast at attach time, so the listener is set before any click can reach it.
        listener = (GenerateOTPListner) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_enter_mobile_no, container, false);
        etMobileNo = (EditText) rootView.findViewById(R.id.etMobileNo);
        tilMobileNo = (TextInputLayout) rootView.findViewById(R.id.tilMobileNo);
        rootView.findViewById(R.id.btnGetOtp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is passed on untrimmed, both to the check and to the host.
                String mobileNo = etMobileNo.getText().toString();
                if (Validations.validateMobileNo(mobileNo)) {
                    tilMobileNo.setErrorEnabled(false);
                    listener.generateOTP(mobileNo);
                } else {
                    tilMobileNo.setErrorEnabled(true);
                    tilMobileNo.setError("Please enter valid mobile number");
                }
            }
        });
        return rootView;
    }

    /**
     * Implemented by the host activity; AskMobileNoActivity swaps in the OTP step when it is
     * called.
     */
    public interface GenerateOTPListner {
        void generateOTP(String mobileNo);
    }
}
