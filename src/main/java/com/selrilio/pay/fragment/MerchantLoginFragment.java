/*
 * Shows the merchant sign-in screen. It inflates the layout, wires the ID and PIN fields, and
 * passes validated credentials to the host activity through MerchantLoginListner instead of
 * signing in itself. onAttach captures the host, so the login and register buttons depend on the
 * activity implementing that interface. Stored preferences set the wording of the user-login link
 * and decide whether tapping it opens the mobile-number flow or the user dashboard. A forgot-PIN
 * link builds a support email prefilled with whatever merchant ID has been typed.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.AskUserDeshboardActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.lib.core.utils.Validations;
import com.google.android.gms.analytics.Tracker;

public class MerchantLoginFragment extends Fragment {
    EditText etMerchantID, etMerchantPIN;
    TextView merchantUsertextview, merchantUserStatus,textviewMerchantForgetPassword;
    Button btnLogin, btnRegister;
    CheckBox cbTnC;
    /**
     * Host activity cast to the callback interface in onAttach. It stays null when the activity
     * does not implement the interface, and the login button then shows a retry toast instead of
     * calling it.
     */
    private MerchantLoginListner listener;
    TextInputLayout tilUserID, tilPassword;
    private TrackerUtils trackerUtils;
    private Tracker mTracker;

    public MerchantLoginFragment() {

    }

    public static MerchantLoginFragment getInstance() {
        MerchantLoginFragment objMerchantLoginFragment = new MerchantLoginFragment();
        return objMerchantLoginFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is swallowed, which leaves listener null.
            listener = (MerchantLoginListner) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_login, container, false);
        initializeControls(rootView);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        // Keeps the keyboard hidden when the screen opens, so it does not cover the layout until
        // the user taps a field.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    /**
     * Both watchers clear the errors on both fields as soon as either field changes. A message
     * from the previous login attempt therefore disappears on the first keystroke in either box.
     */
    private void settingListeners() {
        etMerchantID.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etMerchantID.setError(null);
                etMerchantPIN.setError(null);
                tilUserID.setError(null);
                tilPassword.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMerchantPIN.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etMerchantID.setError(null);
                etMerchantPIN.setError(null);
                tilUserID.setError(null);
                tilPassword.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Looks up every view, sets texts from preferences and attaches all click listeners.
     * onCreateView calls it once with the freshly inflated root.
     */
    public void initializeControls(View rootView) {
        btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
        btnRegister = (Button) rootView.findViewById(R.id.btnRegister);
        etMerchantID = (EditText) rootView.findViewById(R.id.etMerchantID);
        etMerchantPIN = (EditText) rootView.findViewById(R.id.etMerchantPIN);
        etMerchantPIN.setTypeface(Typeface.DEFAULT);
        etMerchantPIN.setTransformationMethod(new PasswordTransformationMethod());
        cbTnC = (CheckBox) rootView.findViewById(R.id.cbTnC);
        LinearLayout llUserLoginHere = (LinearLayout) rootView.findViewById(R.id.llUserLoginHere);
        TextView view1 = (TextView) rootView.findViewById(R.id.tvTNC);
        tilUserID = (TextInputLayout) rootView.findViewById(R.id.tilUserID);
        tilPassword = (TextInputLayout) rootView.findViewById(R.id.tilPassword);
        merchantUsertextview = (TextView) rootView.findViewById(R.id.tvUserLoginHere);
        merchantUserStatus = (TextView) rootView.findViewById(R.id.merchantAction);
        textviewMerchantForgetPassword = (TextView) rootView.findViewById(R.id.textviewMerchantForgetPassword);
        etMerchantID.setHint("Merchant ID");
        etMerchantPIN.setHint("Merchant PIN");
        // When the "Registered" app parameter is "1", the link uses the user-login wording and the
        // screen is reported to analytics as the login screen. Any other value shows the register
        // wording and reports the register screen. Screen names are sent only when a network
        // connection is available.
        if (PreferenceManager.getAppParam(getActivity(), "Registered").equals("1")) {
            merchantUsertextview.setText("Are you a User? ");
            merchantUserStatus.setText("Log In");
            if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                TrackerUtils.getInstance(getContext()).setScreenNameInGA("Merchant Login Screen");
            }
        } else {
            merchantUsertextview.setText("New User? ");
            merchantUserStatus.setText("Register");
            if (NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
                TrackerUtils.getInstance(getContext()).setScreenNameInGA("Merchant Register Screen");
            }
        }
        cbTnC.setVisibility(View.GONE);
        // When a user session is already flagged, the link text changes to offer switching back.
        // This matches the else branch of the click handler below.
        if (PreferenceManager.getBooleanParam(getActivity(), PreferenceManager.IS_LOGIN_USER)) {
            merchantUserStatus.setText("Switch back");
        }

        llUserLoginHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, the tap starts the mobile-number flow in
                // user-registration mode; with one, it returns to the user dashboard. NEW_TASK
                // plus CLEAR_TASK discards the existing back stack, and finish() closes this
                // screen, so Back cannot return to merchant login.
                if (!PreferenceManager.getBooleanParam(getActivity(), PreferenceManager.IS_LOGIN_USER)) {
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Merchant Login Screen", "button click", "Are you a User? Log In");
                    }
                    Intent intent1 = new Intent(getActivity(), AskMobileNoActivity.class);
                    intent1.putExtra("from", "UserRegister");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent1);
                    getActivity().finish();
                } else {
                    Intent intent1 = new Intent(getActivity(), AskUserDeshboardActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent1);
                    getActivity().finish();
                }
            }
        });

        settingListeners();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty ID, then an ID that fails mobile-number validation,
                // then an empty PIN. Only the first failure is shown, and the listener is called
                // only when all three pass. For example, an empty ID with an empty PIN shows only
                // the ID error.
                if (etMerchantID.getText().toString().equalsIgnoreCase("")) {
                    tilUserID.setErrorEnabled(true);
                    tilUserID.setError("Please enter MerchantID");
                } else if (!Validations.validateMobileNo(etMerchantID.getText().toString())) {
                    tilUserID.setErrorEnabled(true);
                    tilUserID.setError("Please enter valid MerchantID");
                } else if (etMerchantPIN.getText().toString().equalsIgnoreCase("")) {
                    tilPassword.setErrorEnabled(true);
                    tilPassword.setError("Please enter Merchant PIN");
                } else {

                    if (listener != null) {
                        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before handing off. The ID and PIN are passed exactly
                        // as entered, without trimming.
                        imm.hideSoftInputFromWindow(etMerchantPIN.getWindowToken(), 0);
                        listener.LogIN(etMerchantID.getText().toString(), etMerchantPIN.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "Please try Again/Later.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Hides the keyboard whenever the terms box is toggled; the box itself is set to GONE
        // above.
        cbTnC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etMerchantPIN.getWindowToken(), 0);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration is delegated entirely to the host activity.
                listener.RegisterASMerchant();
            }
        });

        textviewMerchantForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or launching the email is caught and ignored, so
                // the tap then has no visible effect.
                try {
                    sendEmail();
                } catch (Exception e) {
                }

            }
        });
    }
    /**
     * Opens a mailto chooser to the support address stored in preferences. A built-in fallback
     * address is used when none is stored or the stored one is empty. The body includes the typed
     * merchant ID as the mobile number, or a placeholder asking for it when the field is empty.
     */
    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String email = PreferenceManager.getAppParam(getActivity(),PreferenceManager.STORE_SUPPORT_MAIL);

        if(email == null || email.equals("")){
            email = "support@payments.example";
        }
        emailIntent.setData(Uri.parse("mailto:"+email));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Forget Pin!");
        if (!etMerchantID.getText().toString().equalsIgnoreCase("")) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, "\n Hello,\n\n  I forgot my password. How do I reset it? \n\nMobile number:"+etMerchantID.getText().toString()+"\n\nThank you!");
        } else {
            emailIntent.putExtra(Intent.EXTRA_TEXT, "\n Hello, \n\n  I forgot my password. How do I reset it? \n\n" +
                    "Mobile number: <Please enter your mobile number.> \n\n Thank you!");
        }
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Merchant Login Screen", "button click", "Forgot PIN");
        }
        try {
            // resolveActivity returns null when no app handles mailto, and a toast is then shown
            // instead of launching. The getActivity() null checks cover a detached fragment. The
            // catch shows the same toast if launching still fails.
            if (getActivity() != null && emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(emailIntent, "Send email using..."));
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException ex) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callbacks the host activity implements. LogIN receives the merchant ID and PIN after local
     * validation, and RegisterASMerchant is called from the register button.
     */
    public interface MerchantLoginListner {
        public void LogIN(String username, String password);

        public void RegisterASMerchant();
    }
}
