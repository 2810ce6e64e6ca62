/*
 * Lets the user pay a merchant identified by a 10-digit mobile number, which can be typed, chosen
 * from stored store IDs, or picked from the phone's contacts. The number is looked up first, and
 * only then is an order created. onCreateView binds the views in settingIds first, then wires the
 * pay button and contact icon in callPayAnyWhere and the merchant-number watcher in textListeners.
 * The watcher and the lookup callbacks share flagOfPayButton and
 * mMerchantDetailsViaMobileResponse, which checkEnteredDetails and createOrder read later. A
 * successful order opens either a web view for a redirect or a transaction detail screen.
 */
package com.selrilio.pay.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.common.PayDatabaseHelper;
import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.detail.MerchantDetailsViaMobileResponse;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.PayLoadResponse;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.lib.core.dataobjects.MerchantPaidData;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class PayMobileFragment extends Fragment {


    /**
     * Static slot that settingIds fills with a newly constructed instance each time a view is
     * created, not with the fragment that owns that view.
     */
    public static PayMobileFragment payMobileFragment = null;
    LinearLayout scanQRCode,payWalletLayout,payanywhereWalletUDIOLayout, searchFromOurPartners;
    CheckBox payWalletChkBox;
    String from = "";
    TextView amount_error_Text, merchant_error_Text, etMerchantName,textviewCurrentWalletBalance;
    RelativeLayout merchant_error_layout, amount_error_layout;
    /**
     * Numeric merchant code. When it is non-empty, createOrder sends it through Long.valueOf in
     * place of any mid, so it must hold only digits or that call throws.
     */
    private String merchantCode;
    private Button etPay;
    private ProgressBar progress_bar, wallet_progress_bar;
    private ImageView imageView;
    private EditText etAmount;
    private AutoCompleteTextView etMerchantID;
    /**
     * Result of the last lookup that returned a non-empty merchant name. Every edit of the
     * merchant field clears it, and createOrder reads it for the mid, store, agent and merchant
     * name.
     */
    MerchantDetailsViaMobileResponse mMerchantDetailsViaMobileResponse;
    private TrackerUtils trackerUtils;
    private Tracker mTracker;
    Activity mActivity;
    TextView walletAmount;
    /**
     * True only while the current merchant number has a lookup result with a name.
     * checkEnteredDetails blocks payment while it is false.
     */
    boolean flagOfPayButton = false;
    private View content_View;
    /**
     * Set by the merchant watcher when an edit inserts fewer than 10 characters at once, as single
     * keystrokes do. A 10-character paste leaves it unchanged, and nothing here resets it.
     */
    boolean isMerchantIDTyped = false;
    /**
     * Matched in onActivityResult to recognise the contact picker's result. The permission request
     * uses a separate code, 1.
     */
    final Integer REQUEST_CODE_CONTACTS = 121;
    private String mType;

    public PayMobileFragment() {

    }

    /**
     * Lint is suppressed because the system recreates fragments through the no-argument
     * constructor, so a fragment restored that way has mType null.
     */
    @SuppressLint("ValidFragment")
    public PayMobileFragment(String type) {
        mType = type;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater
                .inflate(R.layout.payanywheremobile, container, false);
        // Must run first: the title check, the listeners and the adapter below all use the views
        // it binds.
        settingIds(rootView);

        // Shows the same placeholder title that the merchant watcher restores on every edit.
        if (etMerchantName.getText() != null) {
            if (etMerchantName.getText().toString().equals("")) {
                etMerchantName.setText("Payment details");
            }


        }

        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        callPayAnyWhere();

        textListeners();


        ArrayList<String> blabla = new ArrayList<String>();
        // Builds autocomplete suggestions from the store ID of each stored merchant record, in
        // stored order. The array is sized to the list, so an empty table gives an adapter with no
        // suggestions, and duplicate IDs appear as they are.
        ArrayList<MerchantPaidData> merchantPaidDatas = PayDatabaseHelper.getInstance(getActivity()).getMerchantData();
        String[] arr = new String[merchantPaidDatas.size()];
        int i = 0;
        for (MerchantPaidData merchantPaidData : merchantPaidDatas) {
            String merchantId = merchantPaidData.getStoreId();
            arr[i] = merchantId;
            i++;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arr);
        etMerchantID.setAdapter(adapter);

        hideSoftKeyboard();
        return rootView;
    }

    public void hideSoftKeyboard() {
        // The window token comes from the focused view, so when nothing has focus the keyboard is
        // left as it is.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void callPayAnyWhere() {
        etPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the order starts so repeated taps cannot send a
                // second order. Both order callbacks enable it again.
                if (checkEnteredDetails()) {
                    etPay.setEnabled(false);
                    createOrder();

                }
            }

        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runtime permission checks apply only above API 22. On older versions the contact
                // permission is granted at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    checkforContactPermissions();
                } else {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACTS);
                }
            }
        });

    }

    private void checkforContactPermissions() {
        int hasReadContactPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the case handled in onRequestPermissionsResult, which opens the
            // picker once the permission is granted.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    1);
        } else {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACTS);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the permission dialog is interrupted, so the
                // length check comes before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACTS);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.permission_required),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored when the user cancels or the fragment is no longer attached, because
        // the queries below need the activity.
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            if (requestCode == REQUEST_CODE_CONTACTS) {
                Uri contactData = data.getData();
                Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    // Reads the contact's ID and its HAS_PHONE_NUMBER flag. Only a flag of "1"
                    // leads to the phone query.
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (hasPhone.equalsIgnoreCase("1")) {
                        // Looks up the phone rows for that contact ID and uses only the first row,
                        // even if the contact has several numbers.
                        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        phones.moveToFirst();
                        String phn_no = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phones.close();
                        if (phn_no != null) {
                            // Strip separators, the +91 country code and a leading trunk zero
                            phn_no = phn_no.replaceAll(" ", "");
                            phn_no = phn_no.replaceAll("-", "");
                            phn_no = phn_no.replace("+91", "");
                            if (phn_no.indexOf("0") == 0) {
                                phn_no = phn_no.substring(1);
                            }
                            // Setting the text fires the watcher in textListeners, so a 10-digit
                            // result starts the merchant lookup. For example, "+91 98765-43210"
                            // loses its spaces and dash to give "+919876543210", then "+91" is
                            // removed to give "9876543210". A picked "09876543210" becomes
                            // "9876543210" by dropping the leading zero.
                            etMerchantID.setText(phn_no);
                        } else {
                            etMerchantID.setText(phn_no);
                        }
                    }
                }
            }
        }
    }


    /**
     * Called only after checkEnteredDetails has passed. That check guarantees the amount text
     * parses to a value above zero, so parseDouble here does not throw on the click path.
     */
    private void createOrder() {
        if (trackerUtils != null) {
            trackerUtils.FireEvent("Pay screen", "button click", "Pay");
        }
        progress_bar.setVisibility(View.VISIBLE);
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        rechargePayLoad.setAmount(Double.parseDouble(etAmount.getText().toString()));
        // The payer is the signed-in user, whose mobile number is read from the USERNAME
        // preference.
        rechargePayLoad.setMobileNumber(PreferenceManager.getAppParam(getActivity(),PreferenceManager.USERNAME));
        // The merchant is identified in priority order: first the numeric code if present, then
        // the mid, store and agent from the lookup result, and last the raw typed text as the mid.
        if (merchantCode != null && !merchantCode.equalsIgnoreCase("")) {
            rechargePayLoad.setCode(Long.valueOf(merchantCode));
        } else if (mMerchantDetailsViaMobileResponse != null) {
            rechargePayLoad.setMid(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getMid());
            if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore() != null && mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId() != null) {
                // Appending an empty string turns the store ID, and below the agent ID, into the
                // text form the payload setters take.
                rechargePayLoad.setStoreId(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId() + "");
                if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent() != null
                        && mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId() != null) {
                    rechargePayLoad.setAgentId(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId() + "");
                }
            }

        } else {
            rechargePayLoad.setMid(etMerchantID.getText().toString());
        }

        createOrderRequest.setRechargePayLoad(rechargePayLoad);
        createOrderRequest.setAction("QRCODEPAYEMENT");
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(getActivity(),PreferenceManager.DEVICEID));
        createOrderRequest.setClientInfo("ASKMEPAY");
        String UA = PreferenceManager.getAppParam(getActivity(), PreferenceManager.UA);
        OmsManager.getInstance(getActivity()).createOrder(null, true, createOrderRequest, UA,
                new OmsManager.CreateOrderListener() {
                    @Override
                    public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse) {
                        // Progress and the button are restored before the attachment check, so the
                        // view state is reset even when the activity has gone.
                        progress_bar.setVisibility(View.GONE);
                        etPay.setEnabled(true);
                        if (getActivity() == null) {
                            return;
                        }
                        if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Pay screen", "API order create status", "True");
                            }
                            // REDIRECT hands the post URL and the full response to the web view.
                            // COMPLETE or STATUSCHECK converts the response for the detail screen
                            // and finishes the host activity. Any other action value only fires
                            // the tracking event.
                            if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
                                Intent intent = new Intent(getActivity(), WebViewRechargeActivity.class);
                                intent.putExtra("url", "" + createOrderResponse.getNextActionResponse().getPostUrl());
                                intent.putExtra("type", "PAYMENT");
                                intent.putExtra("CreateOrderResponse", createOrderResponse);
                                getActivity().startActivity(intent);
                            } else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("COMPLETE")
                                    || createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("STATUSCHECK")) {
                                PayLoadResponse payLoadResponse = createOrderResponse.getPayLoadResponse();
                                payLoadResponse.setType("PAYMENT");
                                // The merchant name comes from the stored lookup result, which the
                                // merchant-field watcher sets back to null on any edit.
                                payLoadResponse.setMerchantName(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getName());
                                RechargeDetailsDO rechargeDetailsDo = TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse);
                                Intent intent = new Intent(getActivity(), RechargeTransactionDetailActivity.class);
                                intent.putExtra("rechargeDetailsDo", rechargeDetailsDo);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        } else if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")) {
                            progress_bar.setVisibility(View.GONE);
                            // A 408 response shows the server's own message. Every other failure
                            // code shows the generic error.
                            if (createOrderResponse.getResponseCode() == 408) {
                                CoreUtils.showToast(getActivity(), createOrderResponse.getResponseMessage());
                            } else {
                                CoreUtils.showToast(getActivity(), R.string.error_string);
                            }
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                            }
                        } else {
                            // Reached for a null response or any status other than SUCCESS or
                            // FAILURE.
                            CoreUtils.showToast(getActivity(), R.string.error_string);
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                            }
                        }
                    }

                    @Override
                    public void OnCreateOrderFetchFailure(String s) {
                        progress_bar.setVisibility(View.GONE);
                        etPay.setEnabled(true);
                        if (trackerUtils != null) {
                            trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                        }
                        CoreUtils.showToast(getActivity(), R.string.error_string);
                    }
                });
    }

    private void textListeners() {

        // Every edit cancels the previous verification by hiding both errors, restoring the title,
        // clearing the flag and the stored lookup. A lookup is then sent only when the text is
        // exactly 10 characters. For example, typing the tenth digit of "9876543210" sends a
        // lookup, an eleventh digit clears it without a new one, and deleting back to ten sends
        // another.
        etMerchantID.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                merchant_error_layout.setVisibility(View.GONE);
                amount_error_layout.setVisibility(View.GONE);
                etMerchantName.setText("Payment details");
                flagOfPayButton = false;
                mMerchantDetailsViaMobileResponse = null;
                if (s.length() == 10) {
                    getMerchantDetailsViaMobile(etMerchantID.getText().toString());
                }
                if (count < 10) {
                    isMerchantIDTyped = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void getMerchantDetailsViaMobile(String merchantId) {
        // The user-agent string is read through the application instance instead of the fragment's
        // activity.
        String ua = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);
        Requestor.getMerchantDetailsViaMobile(merchantId, ua, new BaseWebTask.Callbacks<MerchantDetailsViaMobileResponse>() {
            @Override
            public void onBeforeTask(String tag) {

            }

            @Override
            public void onTaskSuccess(MerchantDetailsViaMobileResponse merchantDetailResponse, String tag, String message) {
                // Payment is enabled only when the payload has a non-empty name. A null payload or
                // an empty name leaves the flag false and shows no message.
                if (merchantDetailResponse != null) {
                    if (merchantDetailResponse.getMerchantDetailsPayload() != null) {
                        if (trackerUtils != null) {
                            trackerUtils.FireEvent("Pay screen", "API merchant validate status", "True");
                        }
                        if (merchantDetailResponse.getMerchantDetailsPayload().getName() != null && !merchantDetailResponse.getMerchantDetailsPayload().getName().equalsIgnoreCase("")) {
                            etMerchantName.setText(merchantDetailResponse.getMerchantDetailsPayload().getName());
                            mMerchantDetailsViaMobileResponse = merchantDetailResponse;
                            flagOfPayButton = true;
                        }
                    }
                } else {
                    // A null response is treated like a failed lookup: an error is shown and
                    // payment stays blocked.
                    CoreUtils.showToast(getActivity(), R.string.error_string);
                    flagOfPayButton = false;
                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Pay screen", "API merchant validate status", "False");
                    }
                }

            }

            @Override
            public void onTaskFailed(Exception e, String tag, String message) {
                // A network failure keeps payment blocked until the number is edited to 10
                // characters again and a new lookup succeeds.
                CoreUtils.showToast(getActivity(), R.string.error_string);
                flagOfPayButton = false;
                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Pay screen", "API merchant validate status", "False");
                }
            }
        });
    }


    private void settingIds(View rootView) {
        etMerchantName = (TextView) rootView.findViewById(R.id.etMerchantName);
        payMobileFragment = new PayMobileFragment();
        etPay = (Button) rootView
                .findViewById(R.id.PayAnyWheretvApply);
        etAmount = (EditText) rootView
                .findViewById(R.id.PayAnyWhereetAmount);
        etMerchantID = (AutoCompleteTextView) rootView
                .findViewById(R.id.etMerchantID);
        progress_bar = (ProgressBar) rootView
                .findViewById(R.id.PayAnywhere_progress_bar);

        merchant_error_layout = (RelativeLayout) rootView
                .findViewById(R.id.errorMerchantLayout);
        merchant_error_Text = (TextView) rootView
                .findViewById(R.id.errorMerchantText);
        amount_error_layout = (RelativeLayout) rootView
                .findViewById(R.id.PayAnyWhereerrorAmountLayout);
        amount_error_Text = (TextView) rootView
                .findViewById(R.id.PayAnyWhereerrorAmountText);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);

        etPay.setText("Pay now");

        // The tracker is obtained here, and every event call in this fragment checks it for null
        // before firing.
        trackerUtils = TrackerUtils.getInstance(getActivity());

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Checks run in a fixed order: verified merchant, non-empty amount, at most two decimal
     * places, then an amount above zero. Only the first failing check shows its error and takes
     * focus, and the method returns true only when all of them pass.
     */
    private boolean checkEnteredDetails() {
        boolean flag = false;
        if (!flagOfPayButton) {
            merchant_error_layout.setVisibility(View.VISIBLE);
            etMerchantID.requestFocus();
            merchant_error_Text.setText("Incorrect Merchant ID");
        } else if (etAmount.getText().toString().equals("")) {
            amount_error_layout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            amount_error_Text.setText("Please Enter Amount");
        } else if (checkAmount()) {
            amount_error_layout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            amount_error_Text
                    .setText("Please enter amount upto two decimal places only");
        } else if (checkAmountZero()) {
            amount_error_layout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            amount_error_Text.setText("Amount should not be less than 1!!!");
        } else {
            flag = true;
        }
        return flag;

    }

    /**
     * Unparseable text counts as failing, so "." or "1.2.3" is rejected here as well as "0". A
     * value such as 0.5 is above zero and passes.
     */
    private boolean checkAmountZero() {
        boolean flag = false;
        Double amt;
        try {
            amt = Double.parseDouble(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            return true;
        }
        if (amt <= 0) {
            flag = true;
        }

        return flag;
    }

    // Counts the decimal places typed after the point
    private boolean checkAmount() {
        boolean flag = false;
        int len = 0;
        // The substring starts at the point and stops before the last character, so its length
        // equals the number of digits after the point. For example, "12.345" gives ".34" with
        // length 3 and is rejected, "12.34" gives ".3" with length 2 and passes, and "12." gives
        // an empty string with length 0.
        if (etAmount.getText().toString().contains(".")) {
            int pos = etAmount.getText().toString().indexOf(".");
            String substr = etAmount.getText().toString()
                    .substring(pos, etAmount.getText().toString().length() - 1);
            len = substr.length();
        }
        if (len > 2)
            flag = true;

        return flag;
    }


}
