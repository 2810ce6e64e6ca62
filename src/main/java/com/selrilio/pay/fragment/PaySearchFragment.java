/*
 * Runs a pay-a-merchant screen: the user picks a merchant, either from a partner list shown in a
 * child fragment or from a preset id, then enters an amount and pays. Each change to the merchant
 * id clears the looked-up merchant, and a 10-character id triggers getMerchantDetailsViaMobile,
 * whose success stores the response that checkEnteredDetails requires. Pressing pay validates the
 * merchant and amount, disables the button and calls createOrder, whose callback either opens a
 * web view or shows the transaction details. The partner adapters reach this screen through static
 * listeners, which exist only while the view does.
 */
package com.selrilio.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.selrilio.pay.Utills.AppConstants;
import com.selrilio.pay.adapter.PartnersAdapter;
import com.selrilio.pay.adapter.PartnersPagerAdapter;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.selrilio.pay.webaccess.PayActivity;

public class PaySearchFragment extends Fragment {
    /**
     * Set in settingIds and cleared in onDestroyView, so the partner pager can only push a chosen
     * merchant id into this screen while its view exists.
     */
    public static PartnersPagerAdapter.ContentListener contentListener = null;
    public static PartnersAdapter.MapContentListener mapContentListener = null;
    TextView amount_error_Text;
    RelativeLayout amount_error_layout;
    TextView merchant_error_Text;
    RelativeLayout merchant_error_layout;
    /**
     * Reassigned in settingIds to a newly constructed instance, not to the fragment running that
     * method.
     */
    public static PaySearchFragment paySearchFragment = null;
    /**
     * Set when AppConstants.FROM_PAYANYWHERE was on at view creation; while true, typing a
     * 10-character merchant id no longer starts a lookup.
     */
    boolean flagOfPayButton = false;
    /**
     * Set by the merchant-id watcher when a change inserts fewer than 10 characters at once, and
     * cleared on the FROM_PAYANYWHERE path.
     */
    boolean isMerchantIDTyped = false;
    /**
     * Non-null only after a lookup returned a merchant with a non-empty name; each edit of the
     * merchant id resets it to null, and pay validation fails while it is null.
     */
    MerchantDetailsViaMobileResponse mMerchantDetailsViaMobileResponse;
    TextView etMerchantName;
    private ScrollView mScrollView;
    private Button etPay;
    private FrameLayout container;
    private EditText etAmount;
    private AutoCompleteTextView etMerchantID;
    private TrackerUtils trackerUtils;
    private View content_View;
    private ProgressBar progress_bar;
    private Fragment mPartnerFragment;
    LinearLayout searchFromOurPartners;
    /**
     * Copied from PayActivity in onViewCreated; "abc" shows the partner list first, and any other
     * value goes straight to the payment form for AppConstants.MERCHANTID.
     */
    private String fromWhere = "abc";
    private String mType;

    public PaySearchFragment() {

    }

    /**
     * The framework recreates fragments through the no-argument constructor, so mType is only set
     * on instances built directly with this one.
     */
    @SuppressLint("ValidFragment")
    public PaySearchFragment(String type) {
        mType = type;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 is passed on to the superclass; results for every other code are
        // dropped here.
        switch (requestCode) {
            case 1000:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            // Falls back to "abc" when the host is not a PayActivity or the cast or read throws,
            // so the partner list is shown.
            fromWhere = ((PayActivity) getActivity()).fromWhere;
        }catch(Exception e){
            fromWhere = "abc";
            e.printStackTrace();
        }


       // Runs before the FROM_PAYANYWHERE block, so a lookup started in its else branch reads
       // AppConstants.MERCHANTID before that block clears it.
       settingIds(view);
        // The static flag is consumed here and reset to false, so only the first view creation
        // after it is set takes this path.
        if (AppConstants.FROM_PAYANYWHERE) {
            flagOfPayButton = true;
            AppConstants.MERCHANT_NAME = "";
            AppConstants.MERCHANTID ="";
            AppConstants.FROM_PAYANYWHERE = false;
            etAmount.requestFocus();
            isMerchantIDTyped = false;
        }
        // Gives the merchant name label a default heading until a lookup replaces it with the
        // merchant's name.
        if (etMerchantName.getText() != null && etMerchantName.getText().toString().equals("")) {
            etMerchantName.setText("Payment details");
        }
        // Keeps the soft keyboard hidden when the window first gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        callPayAnyWhere();
        // Registered after settingIds, so the lookup settingIds may start is not cancelled by a
        // watcher reset.
        textListeners();///for listeners over edit texts
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracking here uses its own TrackerUtils instance; settingIds fetches it again later.
        View rootView = inflater.inflate(R.layout.payanywhere_popup, container, false);
        trackerUtils = TrackerUtils.getInstance(getActivity());
        if (trackerUtils != null)
            trackerUtils.FireEvent("Pay screen", "display", "");
        hideSoftKeyboard();

        return rootView;
    }

    /**
     * Does nothing when no view in the activity has focus, because there is then no window token
     * to hide the keyboard from.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void callPayAnyWhere() {
        etPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must pass before createOrder, which relies on the amount text having
                // parsed as a number.
                if (checkEnteredDetails()) {
                    // Disabled so repeated taps cannot start more orders; each createOrder
                    // callback enables it again.
                    etPay.setEnabled(false);
                    createOrder();
                }
            }
        });
    }

    /**
     * Builds a QR-code payment request from the amount, the stored username and the merchant's
     * ids, then sends it through OmsManager and routes the user by the returned next action.
     */
    private void createOrder() {
        if (trackerUtils != null)
            trackerUtils.FireEvent("Pay screen", "button click", "Pay");
        progress_bar.setVisibility(View.VISIBLE);
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        // Parsing is expected to succeed here because checkAmountZero has already parsed the same
        // text.
        rechargePayLoad.setAmount(Double.parseDouble(etAmount.getText().toString()));
        rechargePayLoad.setMobileNumber(PreferenceManager.getAppParam(getActivity(), PreferenceManager.USERNAME));
        // The store id is added only when a store with an id exists, and the agent id only inside
        // that case, so a merchant without a store sends just its mid.
        if (mMerchantDetailsViaMobileResponse != null) {
            rechargePayLoad.setMid(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getMid());
            if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore() != null && mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId() != null) {
                rechargePayLoad.setStoreId("" + mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getStoreId());
                if (mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent() != null && mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId() != null) {
                    rechargePayLoad.setAgentId("" + mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getStore().getAgent().getAgentId());
                }
            }
        } else {
            // With no looked-up merchant, the raw text of the merchant-id field is sent as the
            // mid.
            rechargePayLoad.setMid(etMerchantID.getText().toString());
        }
        createOrderRequest.setRechargePayLoad(rechargePayLoad);
        createOrderRequest.setAction("QRCODEPAYEMENT");
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(getActivity(), PreferenceManager.DEVICEID));
        createOrderRequest.setClientInfo("ASKMEPAY");
        String UA = PreferenceManager.getAppParam(getActivity(), PreferenceManager.UA);

        OmsManager.getInstance(getActivity()).createOrder(null, true, createOrderRequest, UA, new OmsManager.CreateOrderListener() {
            @Override
            public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse) {
                progress_bar.setVisibility(View.GONE);
                etPay.setEnabled(true);
                // The response can arrive after the fragment has detached; the progress bar and
                // button are reset first, then nothing else runs without an activity.
                if (getActivity() == null)
                    return;
                if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Pay screen", "API order create status", "True");

                    // REDIRECT hands the post URL and the whole response to a web view; COMPLETE
                    // and STATUSCHECK go straight to the transaction detail screen.
                    if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
                        Intent secondApp = new Intent(getActivity(), WebViewRechargeActivity.class);
                        secondApp.putExtra("url", "" + createOrderResponse.getNextActionResponse().getPostUrl());
                        secondApp.putExtra("type", "PAYMENT");
                        secondApp.putExtra("CreateOrderResponse", createOrderResponse);
                        getActivity().startActivity(secondApp);
                    } else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("COMPLETE") ||
                            createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("STATUSCHECK")) {
                        // The merchant name is taken from the stored lookup response and the type
                        // is marked PAYMENT before the response is converted for the detail
                        // screen.
                        PayLoadResponse payLoadResponse = createOrderResponse.getPayLoadResponse();
                        payLoadResponse.setType("PAYMENT");
                        payLoadResponse.setMerchantName(mMerchantDetailsViaMobileResponse.getMerchantDetailsPayload().getName());
                        RechargeDetailsDO rechargeDetailsDo = TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse);
                        Intent intent = new Intent(getActivity(), RechargeTransactionDetailActivity.class);
                        intent.putExtra("rechargeDetailsDo", rechargeDetailsDo);
                        getActivity().startActivity(intent);
                        // The host activity is finished so that going back from the detail screen
                        // skips this pay form.
                        getActivity().finish();
                    }
                } else if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")) {
                    progress_bar.setVisibility(View.GONE);
                    // For response code 408 the server's own message is shown; every other failure
                    // code gets the generic error string.
                    if (createOrderResponse.getResponseCode() == 408) {
                        CoreUtils.showToast(getActivity(), createOrderResponse.getResponseMessage());
                    } else {
                        CoreUtils.showToast(getActivity(), R.string.error_string);
                    }
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                } else {
                    // Covers a null response and any status other than SUCCESS or FAILURE.
                    CoreUtils.showToast(getActivity(), R.string.error_string);
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                }
            }

            @Override
            public void OnCreateOrderFetchFailure(String reason) {
                progress_bar.setVisibility(View.GONE);
                etPay.setEnabled(true);
                if (trackerUtils != null)
                    trackerUtils.FireEvent("Pay screen", "API order create status", "False");
                CoreUtils.showToast(getActivity(), R.string.error_string);
            }
        });
    }

    /**
     * Adds a watcher to the merchant-id field that resets the form and, when the id reaches 10
     * characters, starts a merchant lookup.
     */
    private void textListeners() {
        etMerchantID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit, including setText from the partner listeners, hides both error
                // banners and drops the last looked-up merchant, so an old merchant is never paid
                // for a changed id.
                merchant_error_layout.setVisibility(View.GONE);
                amount_error_layout.setVisibility(View.GONE);
                etMerchantName.setText("Payment details");
                mMerchantDetailsViaMobileResponse = null;
                // The lookup fires only at exactly 10 characters; for example, typing the 10th
                // character starts it, while an 11th character clears the merchant and starts
                // nothing.
                if (s.length() == 10 && flagOfPayButton != true) {
                    getMerchantDetailsViaMobile(etMerchantID.getText().toString());
                }
                // count is the number of characters just inserted, so a single typed character
                // sets this, while pasting 10 or more at once does not.
                if (count < 10)
                    isMerchantIDTyped = true;///decides that user has typed value
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Looks up a merchant by its id and, on success, shows its name and stores the response that
     * checkEnteredDetails and createOrder depend on.
     */
    private void getMerchantDetailsViaMobile(final String mobileNumber) {
        String ua = PreferenceManager.getAppParam(MyApplication.getInstance(), PreferenceManager.UA);
        Requestor.getMerchantDetailsViaMobile(mobileNumber, ua, new BaseWebTask.Callbacks<MerchantDetailsViaMobileResponse>() {
            @Override
            public void onBeforeTask(String taskName) {
            }

            @Override
            public void onTaskSuccess(MerchantDetailsViaMobileResponse merchantDetailResponse, String taskName, String message) {
                // A payload whose name is null or empty fires the success event but stores
                // nothing, so pay will still report "Invalid Merchant".
                if (merchantDetailResponse != null) {
                    if (merchantDetailResponse.getMerchantDetailsPayload() != null) {
                        if (trackerUtils != null)
                            trackerUtils.FireEvent("Pay screen", "API merchant validate status", "True");

                        if (merchantDetailResponse.getMerchantDetailsPayload().getName() != null &&
                                !merchantDetailResponse.getMerchantDetailsPayload().getName().equalsIgnoreCase("")) {
                            etMerchantName.setText(merchantDetailResponse.getMerchantDetailsPayload().getName());
                            mMerchantDetailsViaMobileResponse = merchantDetailResponse;
                        }
                    }
                } else {
                    // A null response shows the generic error and tracks a failed validation.
                    CoreUtils.showToast(getActivity(), R.string.error_string);
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Pay screen", "API merchant validate status", "False");
                }
            }

            @Override
            public void onTaskFailed(Exception e, String taskName, String message) {
                if (trackerUtils != null)
                    trackerUtils.FireEvent("Pay screen", "API merchant validate status", "False");
            }
        });
    }

    /**
     * Binds the form views, installs the static partner listeners, then either shows the partner
     * list in the child container or starts a lookup for a preset merchant.
     */
    private void settingIds(View rootView) {
        etMerchantName = (TextView) rootView.findViewById(R.id.etMerchantName);
        etPay = (Button) rootView.findViewById(R.id.PayAnyWheretvApply);
        etAmount = (EditText) rootView.findViewById(R.id.PayAnyWhereetAmount);
        etMerchantID = (AutoCompleteTextView) rootView.findViewById(R.id.etMerchantID);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.PayAnywhere_progress_bar);
        merchant_error_layout = (RelativeLayout) rootView.findViewById(R.id.errorMerchantLayout);
        merchant_error_Text = (TextView) rootView.findViewById(R.id.errorMerchantText);
        amount_error_layout = (RelativeLayout) rootView.findViewById(R.id.PayAnyWhereerrorAmountLayout);
        amount_error_Text = (TextView) rootView.findViewById(R.id.PayAnyWhereerrorAmountText);


        // Uses getView() instead of rootView; this works because onViewCreated runs after the view
        // returned by onCreateView is attached to the fragment.
        container = (FrameLayout) getView().findViewById(R.id.container_pay_search);
        Log.e("Container null check",""+container.isEnabled());
        mScrollView = (ScrollView) rootView.findViewById(R.id.pay_search_merchant_id_layout);
        searchFromOurPartners = (LinearLayout) rootView.findViewById(R.id.searchFromOurPartners);
        paySearchFragment = new PaySearchFragment();
        etPay.setText("Pay now");
        trackerUtils = TrackerUtils.getInstance(getActivity());

        // Chosen from the partner pager: hides the partner container, shows the form, and writes
        // the id into the hidden field, which also triggers the text watcher before the lookup
        // below.
        contentListener = new PartnersPagerAdapter.ContentListener() {
            @Override
            public void updateViewForPay(String merchantId) {
                container.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                etMerchantID.setText(merchantId);
                etMerchantID.setVisibility(View.GONE);
                getMerchantDetailsViaMobile(merchantId);

            }
        };


        // Chosen from the partner map list: behaves like contentListener but leaves the
        // merchant-id field text unchanged, so only the lookup result sets the merchant.
        mapContentListener = new PartnersAdapter.MapContentListener() {
            @Override
            public void updateViewForPay(String merchantId) {

                container.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                etMerchantID.setVisibility(View.GONE);
                getMerchantDetailsViaMobile(merchantId);
                String s= AppConstants.MERCHANTID;
            }

        };


        // With "abc", the partner list is placed in container_pay_search as a child fragment, with
        // "abc" passed under the "from" argument.
        if (fromWhere != null && fromWhere.equalsIgnoreCase("abc")) {
            mPartnerFragment = new OurPartnerFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("from", "abc");
            mPartnerFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.container_pay_search, mPartnerFragment).commit();
        } else {
            // Skips partner selection and looks up the merchant already stored in
            // AppConstants.MERCHANTID.
            container.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            etMerchantID.setVisibility(View.GONE);
            getMerchantDetailsViaMobile(AppConstants.MERCHANTID);
        }


    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the adapters cannot call back into views that no longer exist.
        contentListener = null;
        mapContentListener = null;
    }

    /**
     * Checks run in a fixed order, so only the first failing rule shows its error banner:
     * merchant, then empty amount, then decimal places, then a positive value.
     */
    private boolean checkEnteredDetails() {
        boolean flag = false;

        // Fails whenever the last lookup did not succeed or the id was edited after it.
        if (mMerchantDetailsViaMobileResponse == null) {
            merchant_error_layout.setVisibility(View.VISIBLE);
            etMerchantID.requestFocus();
            merchant_error_Text.setText("Invalid Merchant");

        } else if (etAmount.getText().toString().equals("")) {
            amount_error_layout.setVisibility(View.VISIBLE);
            etAmount.requestFocus();
            amount_error_Text.setText("Please Enter Amount");

        } else if (checkAmount()) {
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

        return flag;
    }

    /**
     * Returns true when the amount is zero or negative, or when it cannot be parsed as a double.
     */
    private boolean checkAmountZero() {
        boolean flag = false;
        try {
            if ((Double.parseDouble(etAmount.getText().toString())) <= 0)
                flag = true;
        } catch (NumberFormatException e) {
            // Treats unparseable text as invalid rather than letting the exception reach the click
            // handler.
            flag = true;
        }

        return flag;
    }

    /**
     * Returns true when the amount has more than two digits after its first decimal point.
     */
    private boolean checkAmount() {
        boolean flag = false;
        int len = 0;
        if (etAmount.getText().toString().contains(".")) {

            int pos = etAmount.getText().toString().indexOf(".");
            // The substring starts at the dot and stops before the last character, so its length
            // equals the digit count after the dot: "12.345" gives ".34", length 3, and "12.34"
            // gives ".3", length 2.
            String substr = etAmount.getText().toString().substring(pos,
                    etAmount.getText().toString().length() - 1);

            len = substr.length();
        }

        // Without a dot len stays 0, so whole numbers always pass.
        if (len > 2)
            flag = true;

        return flag;
    }
}
