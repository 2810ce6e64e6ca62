/*
 * Lets a user pay a merchant by scanning a QR code with the camera, looking the merchant up on the
 * server, entering or accepting an amount, and creating a payment order. Camera setup is driven by
 * setMenuVisibility and onViewCreated: on API levels above 22 the camera permission is checked or
 * requested first, and QRScan then inserts a QRCodeReaderView into the root layout. A decoded code
 * goes through checkQrCode to one of two lookups, which fill in the merchant name and record
 * either merchantCode or mMerchantDetailsViaMobileResponse. The pay button runs
 * checkEnteredDetails and then createOrder, whose response opens either a web payment page or the
 * transaction detail screen.
 */
package com.selrilio.pay.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.selrilio.lib.network.core.BaseWebTask;
import com.selrilio.lib.network.model.detail.MerchantDetailResponse;
import com.selrilio.lib.network.model.detail.MerchantDetailsViaMobileResponse;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.tasks.Requestor;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MyApplication;
import com.selrilio.pay.R;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the reader view's listener in QRScan, so onQRCodeRead receives each decoded text
 * while the preview runs.
 */
public class PayFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener {

    CardView payLayout;
    TextView etMerchantName;
    TextView merchant_error_Text;
    TextView amount_error_Text;
    RelativeLayout merchant_error_layout;
    RelativeLayout amount_error_layout;
    private String mType;
    private TextView scanCodeTextView;
    private Button etPay;
    private EditText etAmount;
    private AutoCompleteTextView etMerchantID;
    private ProgressBar progress_bar;
    private TrackerUtils trackerUtils;
    /**
     * Becomes true once camera use is allowed, either by a runtime grant or on API 22 and below
     * where no request is made; QRScan builds the reader only while it is true.
     */
    private boolean granted = false;
    /**
     * Code of a merchant confirmed by getMerchantDetails; createOrder sends it as a number and
     * prefers it over the mobile-lookup response, and a successful mobile lookup resets it to
     * null.
     */
    private String merchantCode;
    private Handler mHandler;
    private QRCodeReaderView decoderView;
    /**
     * Result of the mobile-number lookup; createOrder takes mid, store id and agent id from its
     * payload when merchantCode is empty.
     */
    MerchantDetailsViaMobileResponse mMerchantDetailsViaMobileResponse;
    /**
     * setMenuVisibility can run before the view exists; these flags hold that state so
     * onViewCreated can start the scanner later instead of touching views not yet inflated.
     */
    private boolean viewCreated = false;
    private boolean setMenuVisibleCalledBeforeOnViewCreated = false;

    public PayFragment() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so a value passed here is
     * not restored on recreation; the lint suppression silences that warning.
     */
    @SuppressLint("ValidFragment")
    public PayFragment(String type) {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        // Replays a visible-page request that arrived before the view existed, running the same
        // permission-or-start sequence as setMenuVisibility; any exception it throws is swallowed.
        if (setMenuVisibleCalledBeforeOnViewCreated) {
            try {
                // Runtime permission requests exist only from API 23, so older devices are treated
                // as granted and the scanner is built and shown directly.
                if (Build.VERSION.SDK_INT > 22) {
                    checkforPermissions();
                } else {
                    granted = true;
                    QRScan();
                    decoderView.setVisibility(View.VISIBLE);
                    decoderView.getCameraManager().startPreview();
                    payLayout.setVisibility(View.GONE);
                    etPay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.payanyfragment, container, false);
        mHandler = new Handler();
        settingIds(rootView);
        // The placeholder "Payment details" marks that no merchant has been looked up yet;
        // checkEnteredDetails rejects the form while this text is still shown.
        if (etMerchantName.getText() != null && etMerchantName.getText().toString().equals("")) {
            etMerchantName.setText("Payment details");
        }
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Only attaches the pay button listener; no request is sent here.
        callPayAnyWhere();

        textListeners();
        hideSoftKeyboard();

        return rootView;
    }

    /**
     * Acts as the visibility signal for this page: the scanner is created on the first visible
     * call after the view exists, restarted when the page becomes visible again with the camera
     * permission held, and its preview stopped when the page is hidden.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (decoderView == null) {
            if (viewCreated) {
                if (menuVisible) {
                    try {
                        if (Build.VERSION.SDK_INT > 22) {
                            checkforPermissions();
                        } else {
                            granted = true;
                            QRScan();
                            decoderView.setVisibility(View.VISIBLE);
                            decoderView.getCameraManager().startPreview();
                            payLayout.setVisibility(View.GONE);
                            etPay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                }
            } else {
                // Before the view exists only the latest visibility is kept, so a show followed by
                // a hide leaves nothing for onViewCreated to replay.
                setMenuVisibleCalledBeforeOnViewCreated = menuVisible;
            }
        } else {
            if (menuVisible) {
                // Checked on every show because the permission can change while the page is away;
                // without it the preview is left untouched.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    decoderView.setVisibility(View.VISIBLE);
                    decoderView.getCameraManager().startPreview();
                    payLayout.setVisibility(View.GONE);
                    etPay.setVisibility(View.GONE);

                }
            } else {
                decoderView.getCameraManager().stopPreview();
            }
        }
    }

    /**
     * Puts the camera preview in front and hides the pay card and button until a code has been
     * read.
     */
    private void showBarCodeReader() {
        decoderView.setVisibility(View.VISIBLE);
        decoderView.getCameraManager().startPreview();
        payLayout.setVisibility(View.GONE);
        etPay.setVisibility(View.GONE);

    }

    /**
     * Only acts when a view holds focus, because that view's window token is needed to dismiss the
     * keyboard.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void callPayAnyWhere() {

        etPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled before the request so repeated taps cannot create
                // duplicate orders; both order callbacks enable it again.
                if (checkEnteredDetails()) {
                    etPay.setEnabled(false);
                    createOrder();
                }

            }
        });

    }

    /**
     * Returns the app's versionName for the order request, or an empty string if the lookup
     * throws.
     */
    public String getVersion() {
        String v = "";
        try {
            v = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return v;
    }

    private void createOrder() {

        if (trackerUtils != null) {
            trackerUtils.FireEvent("Pay screen", "button click", "Pay");
        }

        progress_bar.setVisibility(View.VISIBLE);

        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        RechargePayLoad rechargePayLoad = new RechargePayLoad();

        // In the click path this parse cannot fail, because checkEnteredDetails has already parsed
        // the same text in checkAmountZero.
        rechargePayLoad.setAmount(Double.parseDouble(etAmount.getText().toString()));
        rechargePayLoad.setMobileNumber(PreferenceManager.getAppParam((getActivity()), PreferenceManager.USERNAME));

        // Merchant identity order: a confirmed merchantCode goes as a numeric code; otherwise the
        // mobile-lookup payload supplies mid and, when present, store id and agent id, each turned
        // into a string by appending "".
        if (merchantCode != null && !merchantCode.equalsIgnoreCase("")) {
            rechargePayLoad.setCode(Long.valueOf(merchantCode));
        } else if (mMerchantDetailsViaMobileResponse != null) {
            rechargePayLoad.setMid(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getMid());
            if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore() != null &&
                    mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId() != null) {
                rechargePayLoad.setStoreId(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId() + "");

                if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent() != null &&
                        mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId() != null) {
                    rechargePayLoad.setAgentId(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId() + "");
                }

            }


        } else {
            rechargePayLoad.setMid(etMerchantID.getText().toString());
        }
        createOrderRequest.setRechargePayLoad(rechargePayLoad);

        // Fixed action and client strings, the stored device id and the app version describe the
        // order to the server.
        createOrderRequest.setAction("QRCODEPAYEMENT");
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(getActivity(),PreferenceManager.DEVICEID));
        createOrderRequest.setClientInfo("ASKMEPAY");
        createOrderRequest.setAppVersion(getVersion());


        // The user-agent saved in preferences is passed along with the order call.
        String UA = PreferenceManager.getAppParam(getActivity(), PreferenceManager.UA);


        OmsManager.getInstance(getActivity()).
                createOrder(null, true, createOrderRequest, UA, new OmsManager.CreateOrderListener() {
                    @Override
                    public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse) {

                        progress_bar.setVisibility(View.GONE);
                        etPay.setEnabled(true);
                        // The progress bar and button are reset first; this check then stops
                        // navigation and toasts once the fragment is no longer attached to an
                        // activity.
                        if (getActivity() == null) {
                            return;
                        }

                        if (createOrderResponse != null && createOrderResponse.getStatus().
                                equalsIgnoreCase("SUCCESS")) {
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Pay screen", "API order create status", "True");
                            }

                            // REDIRECT opens a web view on the returned post URL with the whole
                            // response attached; COMPLETE and STATUSCHECK are converted into a
                            // RechargeDetailsDO tagged PAYMENT and shown on the detail screen,
                            // after which the host activity is finished; any other action leaves
                            // the user here with the button enabled again.
                            if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
                                Intent webPayment = new Intent(getActivity(), WebViewRechargeActivity.class);
                                webPayment.putExtra("url", "" + createOrderResponse.getNextActionResponse().getPostUrl());
                                webPayment.putExtra("type", "PAYMENT");
                                webPayment.putExtra("CreateOrderResponse", createOrderResponse);
                                getActivity().startActivity(webPayment);
                            } else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("COMPLETE") ||
                                    createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("STATUSCHECK")) {
                                createOrderResponse.getPayLoadResponse().setType("PAYMENT");
                                RechargeDetailsDO rechargeDetailsDo = TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse);
                                Intent transactionDetailActivity = new Intent(getActivity(), RechargeTransactionDetailActivity.class);
                                transactionDetailActivity.putExtra("rechargeDetailsDo", rechargeDetailsDo);
                                getActivity().startActivity(transactionDetailActivity);
                                getActivity().finish();
                            }

                        } else if (createOrderResponse != null
                                && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")) {

                            progress_bar.setVisibility(View.GONE);
                            // Response code 408 shows the server's own message; every other
                            // failure code shows the generic error string.
                            if (createOrderResponse.getResponseCode() == 408) {
                                CoreUtils.showToast(getActivity(), createOrderResponse.getResponseMessage());

                            } else {
                                CoreUtils.showToast(getActivity(), R.string.error_string);
                            }

                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                            }
                        } else {
                            CoreUtils.showToast(getActivity(), R.string.error_string);
                            if (trackerUtils != null) {
                                trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                            }
                        }
                    }

                    @Override
                    public void OnCreateOrderFetchFailure(String reason) {
                        // A transport failure resets the same UI state as a response and shows the
                        // generic error.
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

    }

    /**
     * Requires the fragment's root view to be a RelativeLayout; the reader and its label are added
     * at indexes 0 and 1 so they come before the layout's existing children in drawing order. Each
     * call creates new views; setMenuVisibility only reaches it while decoderView is null.
     */
    private void QRScan() {
        if (granted == true) {

            decoderView = new QRCodeReaderView(getContext());
            scanCodeTextView = new TextView(getContext());
            scanCodeTextView.setText("Scan AskmePay QR Code");
            scanCodeTextView.setTextColor(Color.WHITE);

            ((RelativeLayout) getView()).addView(decoderView, 0);
            ((RelativeLayout) getView()).addView(scanCodeTextView, 1);
            decoderView.setOnQRCodeReadListener(this);

        }
    }

    /**
     * Looks up a merchant by code; while the request runs the progress bar shows and the pay
     * button ignores clicks.
     */
    private void getMerchantDetails(String merchantCode) {
        progress_bar.setVisibility(View.VISIBLE);
        etPay.setClickable(false);

        Requestor.getMerchantDetails(merchantCode, new BaseWebTask.Callbacks<MerchantDetailResponse>() {
            @Override
            public void onBeforeTask(String taskName) {

            }

            @Override
            public void onTaskSuccess(MerchantDetailResponse merchantDetailResponse, String taskName, String message) {
                progress_bar.setVisibility(View.GONE);
                etPay.setClickable(true);
                if (merchantDetailResponse != null && merchantDetailResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Pay screen", "API merchant validate status", "True");
                    }

                    // The name and merchantCode are only updated when the response carries a
                    // non-empty display name; a SUCCESS without one leaves both as they were.
                    if (merchantDetailResponse.getDetailsPayload() != null
                            && merchantDetailResponse.getDetailsPayload().getMerchantDisplayName() != null
                            && !merchantDetailResponse.getDetailsPayload().getMerchantDisplayName().equalsIgnoreCase("")) {
                        etMerchantName.setText(merchantDetailResponse.getDetailsPayload().getMerchantDisplayName());


                        // A fixed non-zero amount from the merchant is written into the field and
                        // locked; a missing or zero amount unlocks the field for typing.
                        if (merchantDetailResponse.getDetailsPayload().getAmount() != null
                                && merchantDetailResponse.getDetailsPayload().getAmount().doubleValue() != 0.0) {
                            etAmount.setText(merchantDetailResponse.getDetailsPayload().getAmount()+"");
                            etAmount.setClickable(false);
                            etAmount.setEnabled(false);
                        } else {
                            etAmount.setClickable(true);
                            etAmount.setEnabled(true);
                        }

                        PayFragment.this.merchantCode = merchantCode;
                    }

                } else {
                    // Resets the same loading state as above, then reports the non-SUCCESS status
                    // with the generic error.
                    progress_bar.setVisibility(View.GONE);
                    etPay.setClickable(true);
                    CoreUtils.showToast(getActivity(), R.string.error_string);

                    if (trackerUtils != null) {
                        trackerUtils.FireEvent("Pay screen", "API merchant validate status", "False");
                    }
                }
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                progress_bar.setVisibility(View.GONE);
                etPay.setClickable(true);

                if (trackerUtils != null) {
                    trackerUtils.FireEvent("Pay screen", "API merchant validate status", "False");
                }
            }
        });
    }


    /**
     * Returns true only when the text parses as a JSON object; a JSON array or plain text makes
     * the constructor throw and gives false.
     */
    private boolean isValidJson(String strJson) {

        boolean flag = true;
        try {
            new JSONObject(strJson);
        } catch (JSONException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Request code 1 ties this request to the matching case in onRequestPermissionsResult; when
     * the permission is already held the reader is built at once.
     */
    private void checkforPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);

        } else {
            //QR Scan
            granted = true;
            QRScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; an empty result array counts as a denial and shows the
        // permission-required toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    QRScan();
                    // After a grant the reader is created and immediately shown with its preview
                    // started.
                    showBarCodeReader();

                } else {
                    granted = false;
                    Toast.makeText(getActivity(), getString(R.string.permission_required), Toast.LENGTH_LONG).show();

                }
                return;
        }
    }

    /**
     * Binds the views from payanyfragment; the pay button starts hidden and appears only once
     * checkQrCode runs.
     */
    private void settingIds(View rootView) {
        etMerchantName = (TextView) rootView.findViewById(R.id.etMerchantName);
        etPay = (Button) rootView.findViewById(R.id.PayAnyWheretvApply);
        etAmount = (EditText) rootView.findViewById(R.id.PayAnyWhereetAmount);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.PayAnywhere_progress_bar);
        merchant_error_layout = (RelativeLayout) rootView.findViewById(R.id.errorMerchantLayout);
        merchant_error_Text = (TextView) rootView.findViewById(R.id.errorMerchantText);
        amount_error_layout = (RelativeLayout) rootView.findViewById(R.id.PayAnyWhereerrorAmountLayout);
        amount_error_Text = (TextView) rootView.findViewById(R.id.PayAnyWhereerrorAmountText);
        etPay.setText("Pay now");
        etPay.setVisibility(View.GONE);
        payLayout = (CardView) rootView.findViewById(R.id.payLayout);

        trackerUtils = TrackerUtils.getInstance(getActivity());
    }


    @Override
    public void onResume() {
        Log.d("onResume","ok");
        // While no scanner exists yet or the scanner is showing, the pay card and button stay
        // hidden so only the camera area is visible.
        if (decoderView == null || decoderView.getVisibility() == View.VISIBLE) {
            payLayout.setVisibility(View.GONE);
            etPay.setVisibility(View.GONE);
        }
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops and hides the camera, reveals the pay card and hides the label before resolving the
     * text, so one scan leads to one lookup; the preview restarts only through setMenuVisibility
     * or showBarCodeReader.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Log.d("vt", text);
        decoderView.getCameraManager().stopPreview();
        decoderView.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);

        scanCodeTextView.setVisibility(View.GONE);

        if (trackerUtils != null) {
            trackerUtils.FireEvent("Pay screen", "qrscanned", "");
        }

        checkQrCode(text);

    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {
        Log.d("vt", "notfound");
    }

    /**
     * Three formats are accepted: a JSON object whose "username" is looked up by mobile number;
     * text containing ".com", whose part after the last "/" is the merchant code, e.g. text ending
     * in "/m/12345" gives "12345"; anything else is used whole as the code. Any exception shows an
     * "Invalid QR Code" toast.
     */
    private void checkQrCode(String result) {
        try {
            // The pay button becomes visible before the lookup starts, whatever its outcome.
            etPay.setVisibility(View.VISIBLE);
            if (isValidJson(result)) {
                JSONObject jObj = new JSONObject(result);

                String userName = jObj.optString("username");
                jObj.optString("storeName");

                getMerchantDetailsViaMobile(userName);

                etAmount.requestFocus();

            } else if (result.contains(".com")) {

                String result1 = result.substring(result.lastIndexOf("/") + 1);

                getMerchantDetails(result1);

                etAmount.requestFocus();

            } else {
                getMerchantDetails(result);
            }


        } catch (Exception e) {
            Toast.makeText(getActivity(), "Invalid QR Code ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On a payload with a non-empty name it shows the name, keeps the response for createOrder and
     * clears merchantCode so the mobile route is used; a null response shows the generic error,
     * and a transport failure changes nothing.
     */
    private void getMerchantDetailsViaMobile(String mobileNo) {
        String UA = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);

        Requestor.getMerchantDetailsViaMobile(mobileNo, UA, new BaseWebTask.Callbacks<MerchantDetailsViaMobileResponse>() {
            @Override
            public void onBeforeTask(String taskName) {

            }

            @Override
            public void onTaskSuccess(MerchantDetailsViaMobileResponse merchantDetailResponse, String taskName, String message) {

                if (merchantDetailResponse != null) {

                    if (merchantDetailResponse.getMerchantDetailsPayload() != null
                            && merchantDetailResponse.getMerchantDetailsPayload().getName() != null
                            && !merchantDetailResponse.getMerchantDetailsPayload().getName().equalsIgnoreCase("")) {
                        etMerchantName.setText(merchantDetailResponse.getMerchantDetailsPayload().getName());

                        mMerchantDetailsViaMobileResponse = merchantDetailResponse;
                        merchantCode = null;
                        etAmount.setEnabled(true);

                    }

                } else {
                    CoreUtils.showToast(getActivity(), R.string.error_string);

                }


            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {


            }
        });
    }

    /**
     * Checks run in order and stop at the first problem: a merchant name other than the
     * placeholder, a recorded merchant (code or mobile response), a non-empty amount, at most two
     * decimal places, then a positive value. Each failure shows the matching error row and returns
     * false; only when all pass does it return true.
     */
    private boolean checkEnteredDetails() {
        boolean flag = false;


        if (etMerchantName.getText() != null && !etMerchantName.getText().equals("") && !etMerchantName.getText().toString().equalsIgnoreCase("Payment details")) {

            if ((merchantCode != null && !merchantCode.equals("")) || mMerchantDetailsViaMobileResponse != null) {
                if (etAmount.getText().toString().equals("")) {
                    amount_error_layout.setVisibility(View.VISIBLE);
                    etAmount.requestFocus();
                    amount_error_Text.setText("Please Enter Amount");
                } else {
                    if (checkAmount()) {
                        amount_error_layout.setVisibility(View.VISIBLE);
                        etAmount.requestFocus();
                        amount_error_Text.setText("Please enter amount upto two decimal places only");
                    } else if (checkAmountZero()) {
                        amount_error_layout.setVisibility(View.VISIBLE);
                        etAmount.requestFocus();
                        amount_error_Text.setText("Amount should not be less than 1!!!");
                    } else {
                        flag = true;
                    }
                }
            } else {
                merchant_error_layout.setVisibility(View.VISIBLE);
                // etMerchantID is never bound from the layout
                if (etMerchantID != null) {
                    etMerchantID.requestFocus();
                }
                merchant_error_Text.setText("Invalid Merchant");
            }

        } else {

            merchant_error_layout.setVisibility(View.VISIBLE);
            if (etMerchantID != null) {
                etMerchantID.requestFocus();
            }
            merchant_error_Text.setText("Invalid Merchant");

        }
        return flag;

    }

    /**
     * Returns true for text that does not parse or parses to zero or less, e.g. "0" or "-3" give
     * true and "0.5" gives false.
     */
    private boolean checkAmountZero() {
        Double amount;
        try {
            amount = Double.parseDouble(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            return true;
        }
        if (amount <= 0)
            return true;
        else
            return false;

    }

    /**
     * Counts digits after the first point: the substring runs from the point up to but not
     * including the last character, so its length equals the digit count, e.g. "12.345" gives
     * ".34" of length 3 and returns true, while "12.34" gives ".3" of length 2 and returns false.
     */
    private boolean checkAmount() {
        String dp = "";
        if (etAmount.getText().toString().contains(".")) {
            int pos = etAmount.getText().toString().indexOf(".");
            dp = etAmount.getText().toString().substring(pos, etAmount.getText().toString().length() - 1);
            if (dp.length() > 2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
