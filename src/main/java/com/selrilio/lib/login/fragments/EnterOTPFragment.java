/*
 * Runs the OTP entry step for a mobile number taken from the fragment arguments, saves in
 * preferences whether the flow came from registration, and hands the typed or SMS-detected code to
 * the host activity through OTPVerifyListner. Tapping resend calls sendOtp directly when a UA
 * value is already stored; otherwise createSession first stores a device ID, UA and user id and
 * then calls sendOtp. Each sendOtp hides the resend link for 20 seconds. A broadcast receiver is
 * registered in onResume and unregistered in onPause; while registered, it fills the field from
 * "OTP_RECIEVED" intents. The host must be an AskMobileNoActivity for the loader and error calls,
 * and must implement both listener interfaces.
 */
package com.selrilio.lib.login.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilio.lib.login.R;
import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.createsession.CreateSessionApiRequest;
import com.selrilio.lib.network.model.createsession.CreateSessionResponseDo;
import com.selrilio.lib.network.model.login_register.LoginRequest;
import com.selrilio.lib.network.model.login_register.RegisterLoginResponseDo;
import com.selrilio.lib.network.model.verifyotp.Contacts;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

import java.util.ArrayList;

public class EnterOTPFragment extends Fragment {

    /**
     * Stores an empty fromWhere so that onCreate and initializeControls can call equalsIgnoreCase
     * on it; this variant is handled as the login flow.
     */
    public static EnterOTPFragment getInstance(String mobileNo) {
        EnterOTPFragment objEnterOTPFragment = new EnterOTPFragment();
        Bundle args = new Bundle();
        args.putString("MobileNo", mobileNo);
        args.putString("fromWhere", "");
        objEnterOTPFragment.setArguments(args);
        return objEnterOTPFragment;
    }

    /**
     * Passing "Registration" in any letter case marks the registration flow, and every other
     * string counts as login; from must not be null, because onCreate calls equalsIgnoreCase on
     * it.
     */
    public static EnterOTPFragment getInstance(String mobileNo, String from) {
        EnterOTPFragment objEnterOTPFragment = new EnterOTPFragment();
        Bundle args = new Bundle();
        args.putString("MobileNo", mobileNo);
        args.putString("fromWhere", from);
        objEnterOTPFragment.setArguments(args);
        return objEnterOTPFragment;
    }

    /**
     * Set true when an edit inserts fewer than 4 characters at once, and reset by the SMS receiver
     * just before it fills the field.
     */
    private boolean isOTPTyped = false;
    Button btnSubmit;
    EditText etOTP, etOTP1, etOTP2, etOTP3;
    CheckBox cbTnC;
    String MobileNo;
    OTPVerifyListner listener;
    TextView tvLoginHere, tvtimer;
    EnterMobileNoFragment.GenerateOTPListner OTPlistener;
    private TextView mTvResendOtp;
    RelativeLayout errorLayout;
    TextView errorMessageText;
    TextInputLayout tilOTP;

    private TrackerUtils trackerUtils;

    private TextView tvTop = null;

    private final int PERMISSION_REQUESTED = 1;

    /**
     * 1 after the RECEIVE_SMS request is granted and 0 after it is denied or interrupted.
     */
    private int granted = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileNo = getArguments().getString("MobileNo");
        // REGISTRATION_FLAG is written on every creation, so a later login screen overwrites a
        // flag set by an earlier registration screen.
        if (getArguments().getString("fromWhere").equalsIgnoreCase("Registration")) {
            PreferenceManager.setBooleanParam(getActivity(), PreferenceManager.REGISTRATION_FLAG, true);
        } else {
            PreferenceManager.setBooleanParam(getActivity(), PreferenceManager.REGISTRATION_FLAG, false);
        }

    }

    private void startTimer() {
        mTvResendOtp.setVisibility(View.GONE);
        mTvResendOtp.setClickable(false);
        // Runs for 20000 ms with 1000 ms ticks; onTick does nothing, so the link simply reappears
        // and becomes clickable again after 20 seconds.
        new CountDownTimer(20000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mTvResendOtp.setVisibility(View.VISIBLE);
                mTvResendOtp.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The second cast runs only if the first succeeds; a host that fails a cast has the
        // exception caught, and any listener not yet assigned stays null.
        try {
            listener = (OTPVerifyListner) activity;
            OTPlistener = (EnterMobileNoFragment.GenerateOTPListner) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_enter_otp,
                container, false);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.otpErrorLayout);
        errorMessageText = (TextView) rootView.findViewById(R.id.otpErrorText);
        initializeControls(rootView);
        // Runtime permission requests apply from API 23 onward, so earlier versions skip the
        // RECEIVE_SMS request.
        if (Build.VERSION.SDK_INT > 22) {
            checkforPermissions();
        }
        trackerUtils = TrackerUtils.getInstance(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    private void checkforPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.RECEIVE_SMS},
                    PERMISSION_REQUESTED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUESTED: {
                // An empty grantResults array means the request was interrupted, and it is treated
                // as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = 1;
                } else {
                    granted = 0;
                }
                return;
            }
            default:
                break;
        }
    }

    public void createSession() {
        ((AskMobileNoActivity) getActivity()).showLoder("Processing...");
        // The device ID is a fixed prefix followed by the platform ANDROID_ID. It is stored under
        // DEVICEID so that sendOtp can read it back for the login request.
        String deviceID = "YOUR_APP_KEY" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        PreferenceManager.setAppParam(getActivity(), PreferenceManager.DEVICEID, deviceID);
        String mExistingVersion = ((AskMobileNoActivity) getActivity()).getVersion();
        CreateSessionApiRequest createSessionApiRequest = new CreateSessionApiRequest(deviceID,
                mExistingVersion);

        Requestor.CreateSessionApi(createSessionApiRequest, new BaseWebTask.Callbacks<CreateSessionResponseDo>() {
            @Override
            public void onBeforeTask(String task) {
            }

            @Override
            public void onTaskSuccess(CreateSessionResponseDo createSessionResponse,
                                      String task, String message) {

                // Callbacks can arrive after the fragment has detached, when getActivity() returns
                // null; returning early avoids casting and writing preferences without an
                // activity.
                if (getActivity() == null) {
                    return;
                }
                ((AskMobileNoActivity) getActivity()).hideLoder();

                // A null result marks success, and UA and user id are stored before sendOtp
                // because sendOtp reads UA back from preferences. With a non-null result, the
                // loader is hidden and nothing else happens.
                if (createSessionResponse != null && createSessionResponse.getResult() == null) {
                    String ua =
                            createSessionResponse.getUserAuthentication();
                    PreferenceManager.setAppParam(getActivity(), PreferenceManager.UA, ua);
                    String userId = createSessionResponse.getUserId();
                    PreferenceManager.setAppParam(getActivity(), PreferenceManager.UL_USER_ID, userId);

                    sendOtp(MobileNo);

                }

            }

            @Override
            public void onTaskFailed(Exception e, String task, String message) {

                if (getActivity() == null) {
                    return;
                }
                ((AskMobileNoActivity) getActivity()).hideLoder();
                ((AskMobileNoActivity) getActivity()).showNetworkErrorMessage(message);
            }

        });

    }


    private void sendOtp(String mobileNumber) {
        etOTP.setText("");
        etOTP.requestFocus();
        // The request carries exactly one contact of type "phone", built from the MobileNo field.
        ArrayList<Contacts> contactsList = new ArrayList<Contacts>();
        Contacts contactPhone = new Contacts("phone", MobileNo);
        contactsList.add(contactPhone);
        // Device ID and UA come from preferences, so they must already have been saved by
        // createSession or by an earlier session.
        LoginRequest loginRequest = new LoginRequest(PreferenceManager.getAppParam(getActivity(), PreferenceManager.DEVICEID), PreferenceManager.getAppParam(getActivity(), PreferenceManager.UA), contactsList);
        Requestor.loginUser(loginRequest, new BaseWebTask.Callbacks<RegisterLoginResponseDo>() {
            @Override
            public void onBeforeTask(String task) {
            }

            @Override
            public void onTaskSuccess(RegisterLoginResponseDo loginResponseDo,
                                      String task, String message) {

                if (getActivity() == null) {
                    return;
                }
                ((AskMobileNoActivity) getActivity()).hideLoder();

                if (loginResponseDo != null) {
                    // Any of result, code or error being set means failure. Because && binds
                    // tighter than ||, the inner test reads as (code is 1001) or (error is
                    // "nouser", ignoring case), and either case shows the not-registered message.
                    if (loginResponseDo.getResult() != null || loginResponseDo.getCode() != null || loginResponseDo.getError() != null) {
                        if (loginResponseDo.getCode() != null && loginResponseDo.getCode() == 1001 || loginResponseDo.getError() != null && loginResponseDo.getError().equalsIgnoreCase("nouser")) {
                            Toast.makeText(getActivity(), "Sorry!" + MobileNo + " is not registered with us. Please register to continue.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Something went wrong. Try again later", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        // With no error fields set, success still needs both the user
                        // authentication value and the login status; if either is missing, the
                        // generic error is shown.
                        if (loginResponseDo.getUserAthentication() != null && loginResponseDo.getLoginStatus() != null) {
                            try{
                                Toast toast = Toast.makeText(getActivity(), "A new OTP has been sent.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }catch(Exception e){

                            }

                        } else {
                            Toast.makeText(getActivity(), "Something went wrong. Try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                }


            }

            @Override
            public void onTaskFailed(Exception e, String task, String message) {

                if (getActivity() != null) {
                    ((AskMobileNoActivity) getActivity()).showNetworkErrorMessage(message);
                }
            }

        });

        // The countdown starts as soon as the request is queued, not when it answers, so the
        // resend link returns 20 seconds after this call even if the request fails.
        startTimer();

    }

    public void initializeControls(View rootView) {
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        etOTP = (EditText) rootView.findViewById(R.id.etOTP);
        cbTnC = (CheckBox) rootView.findViewById(R.id.cbTnC);
        mTvResendOtp = (TextView) rootView.findViewById(R.id.tvResendOtp);
        tvtimer = (TextView) rootView.findViewById(R.id.tvtimer);
        tilOTP = (TextInputLayout) rootView.findViewById(R.id.tilOTP);
        mTvResendOtp.setClickable(false);
        mTvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Login screen", "button click", "resend otp");
                }
                // Reuse the existing session if one is stored, otherwise create a new one first
                if (PreferenceManager.getAppParam(getActivity(), PreferenceManager.UA) != null && !PreferenceManager.getAppParam(getActivity(), PreferenceManager.UA).equals("")) {
                    sendOtp(MobileNo);
                } else {
                    createSession();
                }

            }
        });


        // Outside registration, the screen opens with a sent-OTP toast; with "Registration" it
        // stays silent.
        if(!(getArguments().getString("fromWhere").equalsIgnoreCase("Registration"))) {
            Toast.makeText(getActivity(), "A new OTP has been sent.", Toast.LENGTH_LONG).show();
        }

        etOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted: typing one digit gives 1 and
                // sets the flag, while the receiver's setText of a 6-digit code gives 6 and leaves
                // it false.
                if (count < 4) {
                    isOTPTyped = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including the receiver's auto-fill, hides the error shown by the last
                // failed submit.
                errorLayout.setVisibility(View.GONE);
            }
        });


        if (etOTP.requestFocus()) {
        }


        tvTop = (TextView) rootView.findViewById(R.id.tvTop);

        tvTop.setText("We have sent OTP to " + MobileNo + " via SMS.Trying to auto detect on this device..");

        // The box is checked before its listener is attached below, so this initial check does not
        // run the keyboard-hiding code.
        cbTnC.setChecked(true);

        etOTP.setFocusable(true);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms check comes first; only then is the OTP validated, and the keyboard is
                // hidden before the code goes to the host listener.
                if (cbTnC.isChecked()) {
                    if (validateOTP(etOTP.getText().toString())) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etOTP.getWindowToken(), 0);
                        listener.verifiedOTP(etOTP.getText().toString());
                        tilOTP.setErrorEnabled(false);
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorMessageText.setText("Please enter correct OTP.");
                    }
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorMessageText.setText("Please check the Terms and Condition.");
                }
            }
        });



        cbTnC.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etOTP.getWindowToken(), 0);
            }
        });

    }

    /**
     * Rejects only the empty string; "12" or any other non-empty text passes, whatever its length
     * or content.
     */
    public boolean validateOTP(String OTP) {
        if (!OTP.equals("")) {
            return true;
        }
        return false;
    }


    public interface OTPVerifyListner {
        void verifiedOTP(String finalOTP);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens only while the fragment is resumed. Each registration here must be
        // matched by exactly one unregister in onPause, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().registerReceiver(receiver, new IntentFilter("OTP_RECIEVED"));
    }
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    // Fills in the OTP detected from an incoming SMS
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String otp_code = intent.getStringExtra("OTP_CODE");
            // An empty code is ignored; a non-empty one changes the header text, replaces the
            // field and moves the cursor to its end.
            if(!otp_code.equalsIgnoreCase("")) {
                tvTop.setText("OTP auto detected in SMS. Click on Verify button below to continue.");
                // Reset before setText so that auto-filled text counts as detected, not typed;
                // setText fires onTextChanged, which sets the flag again only for codes shorter
                // than 4 characters.
                isOTPTyped = false;
                etOTP.setText(otp_code);
                etOTP.setSelection(etOTP.getText().length());
                if(trackerUtils!=null){
                    trackerUtils.FireEvent("Login screen", "autofill", "otp");
                }
            }
        }
    };

}
