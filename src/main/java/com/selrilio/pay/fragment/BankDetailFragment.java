/*
 * Collects the merchant's bank details as one step of the merchant sign-up flow and sends the
 * whole sign-up. Pressing Next validates the five fields, copies them into the BankDetailDO of the
 * static MerchantRegisterActivity.merchantInfoDO, and then submits that object through
 * RequestHandler.MerchantSignUp. A response with status 1 marks registration complete, swaps the
 * bottom container to SubmitFragment and moves the top step indicator; other server replies are
 * shown as a toast. Error responses and network failures show a message, set result 10000 and
 * finish the activity. Typing in any field clears every error label.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.DataObjects.MerchantBankDetailDO;
import com.selrilio.pay.MerchantRegisterActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.ButtonValidatorListener;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.RequestHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BankDetailFragment extends Fragment implements TextWatcher {

    EditText etBankName, etAccHolderName, etAccNumber, etBranch, etIFSCCode;
    Button btnNext;
    ProgressBar progressBar;
    TextInputLayout tilBankName, tilAccHolderName, tilBranch, tilIFSC, tilAccNo;
    /**
     * Matches an 11-character code: four letters, a literal zero, then six letters or digits.
     * Because matches() requires the whole text to fit, ABCD0XYZ123 passes while ABCD1XYZ123 fails
     * on the fifth character.
     */
    private Pattern ifsc_code_pattern = Pattern.compile("[A-Za-z]{4}[0]{1}[0-9A-Za-z]{6}");
    ButtonValidatorListener listener;
    private TrackerUtils trackerUtils;

    @Override
    public void onResume() {
        super.onResume();
    }

    public static BankDetailFragment getInstance() {
        final BankDetailFragment objBankDetailFragment = new BankDetailFragment();
        return objBankDetailFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is cast to ButtonValidatorListener; if it does not implement that
            // interface, the ClassCastException is caught and listener stays null.
            listener = (ButtonValidatorListener) getActivity();
        } catch (ClassCastException ex) {


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_merchant_bank_detail, container, false);
        // Writes this step's name into the static MerchantRegisterActivity.currentFrag each time
        // the view is built.
        MerchantRegisterActivity.currentFrag = "BankDetailFragment";
        initializeControls(rootView);
        settingListeners();

        return rootView;
    }

    public void initializeControls(View rootView) {

        etBankName = (EditText) rootView.findViewById(R.id.etBankName);
        etAccHolderName = (EditText) rootView.findViewById(R.id.etAccHolderName);
        etAccNumber = (EditText) rootView.findViewById(R.id.etAccNumber);
        etBranch = (EditText) rootView.findViewById(R.id.etBranch);
        etIFSCCode = (EditText) rootView.findViewById(R.id.etIFSCCode);
        btnNext = (Button) rootView.findViewById(R.id.BankDetailsbtnNext);
        tilBankName = (TextInputLayout) rootView.findViewById(R.id.tilBankName);
        tilAccNo = (TextInputLayout) rootView.findViewById(R.id.tilAccNo);
        tilAccHolderName = (TextInputLayout) rootView.findViewById(R.id.tilAccHolderName);
        tilIFSC = (TextInputLayout) rootView.findViewById(R.id.tilIFSC);
        tilBranch = (TextInputLayout) rootView.findViewById(R.id.tilBranch);
        progressBar = (ProgressBar) rootView.findViewById(R.id.registerProgressBar);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        // requestFocus returns true only when the bank name field actually took focus; the
        // keyboard is then forced open so typing can start at once.
        if (etBankName.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // The fragment itself watches all five fields, so onTextChanged fires for an edit in any
        // of them.
        etBankName.addTextChangedListener(this);
        etAccHolderName.addTextChangedListener(this);
        etAccNumber.addTextChangedListener(this);
        etBranch.addTextChangedListener(this);
        etIFSCCode.addTextChangedListener(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one error label is set
     * per press. Connectivity comes first (toast only), then each field is checked for emptiness
     * in screen order, then the IFSC format. Returns true only when every check passes.
     */
    private boolean checkEnteredDetails() {

        String ifsc = etIFSCCode.getText().toString();
        // The matcher is built up front but is only consulted once the IFSC field is known to be
        // non-empty.
        Matcher ifsc_match = ifsc_code_pattern.matcher(ifsc);
        boolean value = false;

        if (!NetworkUtils.isNetworkConnectionAvailable(getActivity())) {
            Toast toast = Toast
                    .makeText(
                            getActivity(),
                            "Your network connection seems to be down.",
                            Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else if (etBankName.getText().toString().equals("")) {
            tilBankName.setError("Please Enter Bank Name");
        } else if (etAccHolderName.getText().toString().equals("")) {
            tilAccHolderName.setError("Please Enter Account Holder's Name");
        } else if (etAccNumber.getText().toString().equals("")) {
            tilAccNo.setError("Please Enter Account Number");
        } else if (etBranch.getText().toString().equals("")) {
            tilBranch.setError("Please Enter Branch Name");
        } else if (etIFSCCode.getText().toString().equals("")) {
            tilIFSC.setError("Please Enter Ifsc Code");
        } else if (!ifsc_match.matches()) {
            tilIFSC.setError("wrong ifsc code");
        } else {
            value = true;
        }


        return value;
    }

    /**
     * Shows the progress bar and posts the shared merchantInfoDO to the sign-up call. Every UI
     * change in the callbacks goes through runOnUiThread and is guarded by a getActivity() null
     * check, because the fragment may have been detached by the time a reply comes.
     */
    private void Register() {

        progressBar.setVisibility(View.VISIBLE);
        RequestHandler.MerchantSignUp(
                MerchantRegisterActivity.merchantInfoDO,
                false, new NetworkingCallbackInterface() {
                    @Override
                    public void onSuccess(final NetworkResponse response,
                                          boolean fromCache) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                        byte[] dataByte = response.data;
                        // new String(byte[]) decodes the body with the platform default charset.
                        String dataResponse = new String(dataByte);

                        try {
                            JSONObject jsonObject = new JSONObject(
                                    dataResponse);
                            Log.d("REGISTER", "" + jsonObject);
                            // optInt gives 0 when status is missing or not numeric, so such
                            // replies take the failure branch below.
                            int status = jsonObject.optInt("status");

                            String merchantId = jsonObject.optString("userId");
                            if (status == 1 && !merchantId.equals(null)) {
                                // Set on the response thread before the fragment switch is posted
                                // to the UI thread.
                                MerchantRegisterActivity.isRegisterComplete = true;
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                // Replaces the bottom container with SubmitFragment
                                                // and adds the step to the back stack.
                                                // commitAllowingStateLoss lets the commit go through
                                                // even after the activity has saved its state. Any
                                                // exception is swallowed so the step indicator below
                                                // still updates.
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, SubmitFragment.getInstance())
                                                        .addToBackStack(null).commitAllowingStateLoss();
                                            } catch (Exception e) {
                                            }
                                            MerchantRegisterActivity.objRegisterTopFragment.setTopBubbles(MerchantRegisterActivity.SUBMIT, false);
                                        }
                                    });
                                }
                            } else {
                                // Any other status clears the completion flag and shows the
                                // server's msg text; optString gives an empty string when msg is
                                // missing.
                                MerchantRegisterActivity.isRegisterComplete = false;
                                final String msg = jsonObject.optString("msg");
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON only hides the progress bar again; no
                            // message is shown and the completion flag keeps its previous value.
                            e.printStackTrace();

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                        Log.e("Signup", "dataResponse: " + dataResponse);

                    }

                    @Override
                    public void onFailure(VolleyError error) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                        if (error.networkResponse == null) {
                            onNetworkFailure(error.getMessage());
                            return;
                        }
                        try {
                            byte[] dataByte = error.networkResponse.data;
                            String dataResponse = new String(dataByte);
                            Log.e("Signup", "dataResponse: " + dataResponse);
                            try {
                                final JSONObject jsonObject = new JSONObject(
                                        dataResponse);
                                Log.d("REGISTER", "" + jsonObject);

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "" + jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Finishing sits outside the inner try, so a non-JSON error body still
                            // closes the activity after the toast is posted.
                            if (getActivity() != null) {
                                getActivity().setResult(10000);
                                getActivity().finish();
                            }
                            Log.e("Signup", "Error: " + error.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNetworkFailure(String error) {

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    Toast toast = Toast
                                            .makeText(
                                                    getActivity(),
                                                    "Your network connection seems to be down.",
                                                    Toast.LENGTH_LONG);

                                    toast.show();
                                }
                            });
                            if (getActivity() != null) {
                                getActivity().setResult(10000);
                                getActivity().finish();
                            }
                        }
                    }
                });

    }

    private void settingListeners() {
        // Order matters: the fields are copied into merchantInfoDO before Register sends that
        // object, and nothing is sent when validation fails.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEnteredDetails()) {
                    setFieldListeners();
                    Register();
                }
            }
        });
    }

    /**
     * Copies the five field values into merchantInfoDO.BankDetailDO, creating that object first if
     * it is null; the account number is stored in AccName. The object is reached through the
     * activity instance, but it is the same static merchantInfoDO that Register sends.
     */
    private void setFieldListeners() {

        if (((MerchantRegisterActivity) getActivity()).merchantInfoDO.BankDetailDO == null) {
            ((MerchantRegisterActivity) getActivity()).merchantInfoDO.BankDetailDO = new MerchantBankDetailDO();

        }
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.BankDetailDO.BankName = etBankName.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.BankDetailDO.AccHolderName = etAccHolderName.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.BankDetailDO.AccName = etAccNumber.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.BankDetailDO.Branch = etBranch.getText().toString();
        ((MerchantRegisterActivity) getActivity()).merchantInfoDO.BankDetailDO.IFSC_code = etIFSCCode.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any keystroke in any of the five fields hides all five error labels, so an error shows
        // only until the next edit.
        tilBankName.setErrorEnabled(false);
        tilAccNo.setErrorEnabled(false);
        tilAccHolderName.setErrorEnabled(false);
        tilBranch.setErrorEnabled(false);
        tilIFSC.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setErrorForEditText(final TextInputLayout errorForEditText, String Error) {

        // Sets the message and turns error display back on, since onTextChanged disables it on
        // every edit.
        errorForEditText.setError(Error);
        errorForEditText.setErrorEnabled(true);


    }
}
