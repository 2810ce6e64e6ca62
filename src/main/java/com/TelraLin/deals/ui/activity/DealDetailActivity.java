/*
 * Shows one deal, lets the user pick one of its offers and a quantity, and then starts the way of
 * getting that offer that fits its payment type. onCreate reads the deal id from the launching
 * intent or a deep link and requests the details. parseResponse hands the parsed list to setUI,
 * which fills the page and builds one radio button and one price and quantity row per offer. The
 * chosen offer (mOffers), isFreeDeal and spinnerArrayList are shared by the radio, spinner and
 * button listeners. The button either calls the merchant, opens a voucher dialog whose voucher
 * request ends in an SMS, or logs in, checks email verification and creates an order through
 * OmsManager before opening a payment or status screen. A load failure before any detail arrives
 * shows a full error page with retry; later failures only show a toast.
 */
package com.TelraLin.deals.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TelraLin.deals.R;
import com.TelraLin.deals.adapter.DealImagesPagerAdapter;
import com.TelraLin.deals.common.RechargeDetailsDO;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.TelraLin.deals.customview.EditTextRRegular;
import com.TelraLin.deals.customview.TextViewRRegular;
import com.TelraLin.deals.customview.TextViewTypoGrotesk;
import com.TelraLin.deals.data.model.DealDetail;
import com.TelraLin.deals.data.model.DealOffers;
import com.TelraLin.deals.data.parser.DealDetailParser;
import com.TelraLin.deals.utils.DetectHtml;
import com.TelraLin.deals.utils.GlobalFunctions;
import com.TelraLin.deals.utils.RestAPI;
import com.TelraLin.deals.volley.AbstractVolley;
import com.TelraLin.deals.volley.DealDetailVolley;
import com.TelraLin.deals.volley.DealVoucherDownloadVolley;
import com.TelraLin.deals.volley.SendSMSToUserVolley;
import com.TelraLin.deals.volley.VolleyCallback;
import com.TelraLin.deals.volley.VolleyFactory;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selrilio.lib.login.manager.UserManager;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.AMPageIndicator;
import com.selrilio.pay.lib.core.utils.CoreUtils;
import com.selrilio.pay.lib.core.utils.TrackerUtils;
import com.crittercism.app.Crittercism;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;

import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Acts as the VolleyCallback for both the detail request (type 413) and the voucher request (type
 * 415), so parseResponse and parseException tell the two apart by that type code or by whether
 * details are already loaded.
 */
public class DealDetailActivity extends AppCompatActivity implements VolleyCallback {
    AlertDialog alertDialog;
    String TAG = "DealDetailActivity";
    Context mContext;
    /**
     * Comes from the "id" extra or from the "dealid" query parameter of a deep link; it is
     * URL-encoded into the detail and checkout URLs and parsed as an int for order creation, so it
     * must hold digits on the paid path.
     */
    String mDealId;
    /**
     * Used only as the toolbar title; when empty, onCreate shows "Deal Details" instead.
     */
    String mSearchFor;
    MenuItem mSearchAction;
    Toolbar mToolbar;
    TextView mTvSearch;
    /**
     * Holds the last DealDetail that setUI applied; parseException treats non-null as "page
     * already loaded" and shows a toast instead of the error page.
     */
    DealDetail mDetail;
    //Currently selected offer; starts as the first offer of the deal
    DealOffers mOffers;
    TextViewTypoGrotesk dealActualPrice, dealOfferPrice;
    TextViewRRegular merchantName, dealTitle, merchantLandMark, merchantEmail;
    EditText securityCode;
    HtmlTextView dealDescription, mDealFeaturesTv, mDealFinePrintTv;
    ImageView dealImage;
    RelativeLayout getDeal, mLlHeader;
    TextView getDealText, merchantMobile, dealDescriptionTitle, dealFinePrintTitle, dealFeatureTitle;
    RadioGroup radioGroup;
    TextViewTypoGrotesk textviewCategory;
    TextViewRRegular textviewLocation;
    AbstractVolley mDealDetailVolley;
    AbstractVolley mDealVoucherVolley;
    /**
     * Parsed detail response; offers and radio selection are always read from index 0 of this
     * list.
     */
    ArrayList<DealDetail> dealDetailArrayList;
    ActionBarDrawerToggle mActionBarToggle;
    SharedPreferences mCurrentCityPrefs;
    /**
     * Filled by the voucher dialog's submit button and reused by getDealVoucher, sendSms and
     * AskVerificationCode, so the dialog must run before any of them.
     */
    String mPersonName, mMobileNumber;
    /**
     * voucherCode comes from the voucher response and smsText is built from it in sendSms;
     * AskVerificationCode resends the same smsText.
     */
    String voucherCode, smsUrl, smsText;
    private TrackerUtils trackerUtils;
    /**
     * True only when the selected offer's payment type is "CallToMerchant"; the buy button then
     * dials the merchant instead of buying.
     */
    private boolean isFreeDeal=false;
    ScrollView dealScrollView;
    /**
     * Set when the activity was opened from an ACTION_VIEW intent with data; callBack then does
     * not call finish().
     */
    boolean mIsNotificationLaunch=false;


    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUESTED = 1;

    UserManager userManager;

    String mNotificationTitle=null;

    private ViewPager viewPager = null;
    private AMPageIndicator page_indicator = null;
    /**
     * Holds one quantity spinner per offer; index i belongs to offer i and to the radio button
     * whose id is i, and only the spinner of the checked offer is enabled.
     */
    ArrayList<Spinner> spinnerArrayList=null;
    RelativeLayout mRlErrorLayout,mrlMainlayout;
    ImageView mIvErrorImage;
    TextView mTvErrorTitle, mTvErrorSubtitle, mTvRetryBtn;
    /**
     * Full-screen progress overlay shown during the detail load, afterLogin and createOrder, and
     * hidden before each new screen or toast.
     */
    private RelativeLayout mRlProgressBar;
    CircularProgressView progressView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        mRlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        dealScrollView = (ScrollView) findViewById(R.id.deal_scroll_view);
        mContext = this;
        // Views must be bound before processIntent and the toolbar setup, because the listeners
        // set up later in onCreate use these fields.
        bindViews();
        mCurrentCityPrefs = getSharedPreferences("CurrentCityPrefData", 0);
        // Must run before dealDetailApicall, since it sets mDealId, which the detail URL is built
        // from.
        processIntent(getIntent());

        trackerUtils = TrackerUtils.getInstance(mContext);

        // Besides the toolbar this also binds mTvSearch, used just below, and viewPager, which
        // setUI needs once the response arrives.
        initToolbar();
        // The error views have to exist before dealDetailApicall, which hides mRlErrorLayout as
        // its first step.
        initErrorPage();
        if (GlobalFunctions.isEmpty(mSearchFor))
            mTvSearch.setText("Deal Details");
        else
            mTvSearch.setText(mSearchFor);


        progressView.setIndeterminate(true);
        progressView.setColor(getResources().getColor(R.color.color_toolbar));
        progressView.startAnimation();
        dealDetailApicall();


        // The buy button branches on the selected offer: call-to-merchant dials, a "Free" payment
        // type opens the voucher dialog, and anything else goes through login to afterLogin.
        getDeal.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {


                                           // Rejects a quantity below 1; setUI and the radio
                                           // listener set the quantity to 1 whenever an offer is
                                           // chosen.
                                           if(checkDetails()) {
                                               if (isFreeDeal) {
                                                   // From API 23 on, CALL_PHONE has to be granted at
                                                   // runtime, so the call goes through the permission
                                                   // check first; older devices grant it at install and
                                                   // dial directly.
                                                   if (Build.VERSION.SDK_INT > 22) {
                                                       checkforPermissions();
                                                   } else {
                                                       calltoCustomer();
                                                   }
                                               } else {
                                                   // mOffers is null until setUI has found at least one
                                                   // offer, so presses before that do nothing here.
                                                   if (mOffers != null) {
                                                       if (trackerUtils != null)
                                                           trackerUtils.FireEvent("Deal detail screen", "button click", "Buy");

                                                       if (GlobalFunctions.isNetworkAvailable(mContext)) {
                                                           // A payment type of "Free" (compared ignoring case)
                                                           // skips login and collects a name and mobile number
                                                           // for the voucher instead.
                                                           if(mOffers.getPaymentType().equalsIgnoreCase("Free")) {
                                                               showGetVoucherDialog();
                                                           }else {
                                                               userManager = new UserManager(DealDetailActivity.this);
                                                               // A logged-in user continues straight away;
                                                               // otherwise the login flow returns with
                                                               // UserManager.RESULTCODE_GET_DEALS and
                                                               // onActivityResult calls afterLogin.
                                                               if (userManager.isLoggedIn()) {
                                                                   afterLogin();
                                                               } else {
                                                                   userManager.initiateLogin(null, UserManager.RESULTCODE_GET_DEALS, "Login to get deal");
                                                               }
                                                           }
                                                       } else {
                                                           GlobalFunctions.showToastForNoNetwork(mContext);
                                                       }
                                                   }
                                               }
                                           }
                                       }

                                   }
        );
        // checkedId is used as an offer index, which works because setUI gives the radio button of
        // offer i the id i; for example checking id 1 selects offer 1 and its spinner.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Ignores ids outside the offer list of the first DealDetail.
                if(checkedId<dealDetailArrayList.get(0).getDealOffersArrayList().size()
                        ) {
                    mOffers = dealDetailArrayList.get(0).getDealOffersArrayList().get(checkedId);
                        dealActualPrice.setText("\u20b9 " + mOffers.getOfferActualPrice());
                        dealOfferPrice.setText("\u20b9 " + mOffers.getOfferPrice());
                        // The voucher price must be an integer string such as "250"; it becomes
                        // the button price for quantity 1.
                        int val=Integer.valueOf(mOffers.getVoucherPrice());

                    setTextInButton(mOffers.getPaymentType(),val);

                    // Resetting the newly chosen offer's spinner to the first item, "1", keeps the
                    // spinner in step with the quantity of 1 set just below.
                    if(spinnerArrayList.size()>0){
                        spinnerArrayList.get(checkedId).setSelection(0);
                    }
                    mOffers.setQuantity(1);

                    // All spinners are disabled first and then only the chosen one is enabled
                    // again, so the spinner listener's use of mOffers always refers to the offer
                    // of the spinner that can change.
                    for (int i=0;i<spinnerArrayList.size();i++){
                        spinnerArrayList.get(i).setEnabled(false);
                        spinnerArrayList.get(i).setClickable(false);
                    }
                    if(spinnerArrayList.size()>0) {
                        spinnerArrayList.get(checkedId).setClickable(true);
                        spinnerArrayList.get(checkedId).setEnabled(true);
                    }


                }
            }
        });

    }

    /**
     * Paid path after login: a user whose email is not flagged as verified is sent to
     * DealsFillExtraDetailsActivity with the checkout URL and deal fields; otherwise createOrder
     * runs here.
     */
    private void afterLogin(){
        mRlProgressBar.setVisibility(View.VISIBLE);
        if(!PreferenceManager.getBooleanParam(this,PreferenceManager.IS_EMAIL_VERIFIED)){
            Intent intent = new Intent(this,DealsFillExtraDetailsActivity.class);
            // For deal id "42" and offer id "7" this gives DEALS_SHOP_URL followed by
            // "payment/checkout?id=42&offer_id=7", with both values URL-encoded.
            String mDealUrl = RestAPI.DEALS_SHOP_URL + "payment/checkout?id="+Uri.encode(mDealId)+"&offer_id="+Uri.encode(mOffers.getOfferId());
            intent.putExtra("web_url",mDealUrl);
            intent.putExtra("header_text","Deals");
            intent.putExtra("mOffers",mOffers);
            intent.putExtra("dealId",mDealId);
            intent.putExtra("dealTitle", mDetail.getDealTitle());
            intent.putExtra("merchantName", mDetail.getMerchantName());
            intent.putExtra("landMark", mDetail.getLandMark());
            intent.putExtra("merchantPhone", mDetail.getContactNumber());
            // The overlay is hidden before leaving so it is not still showing when the user comes
            // back.
            mRlProgressBar.setVisibility(View.GONE);
            startActivity(intent);
        }
        else
            createOrder();
    }

    /**
     * Sets the button label and isFreeDeal from the payment type, compared ignoring case.
     * "Pre-Paid", "Partial-Paid" and any unknown type show the price val after the rupee string,
     * for example val 750 gives "GET THIS DEAL @ " plus R.string.Rs plus "750". "Free" shows "GET
     * DEAL", and only "CallToMerchant" sets isFreeDeal to true.
     */
    private void setTextInButton(String paymentType,int val){
        if(paymentType.equalsIgnoreCase("Pre-Paid")) {
            isFreeDeal=false;

            getDealText.setText("GET THIS DEAL @ "+getResources().getString(R.string.Rs)+val);
        }
        else if(paymentType.equalsIgnoreCase("Partial-Paid")){
            isFreeDeal=false;

            getDealText.setText("GET THIS DEAL @ "+getResources().getString(R.string.Rs)+val);
        }
        else if(paymentType.equalsIgnoreCase("Free")){
            getDealText.setText("GET DEAL");
            isFreeDeal=false;
        }else if(paymentType.equalsIgnoreCase("CallToMerchant")){
            getDealText.setText("CALL MERCHANT");
            isFreeDeal=true;
        }
        else{
            getDealText.setText("GET THIS DEAL @ "+getResources().getString(R.string.Rs)+val);
            isFreeDeal=false;

        }
    }
    /**
     * Dials at once when CALL_PHONE is already granted; otherwise it asks for it, and the answer
     * comes back in onRequestPermissionsResult.
     */
    private void checkforPermissions() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ){

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},PERMISSION_REQUESTED);
        }
        else{
            calltoCustomer();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUESTED: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                   // Permission granted, so the call that was waiting on it goes ahead.
                   calltoCustomer();
                } else {

                    // A denial or a cancelled request only shows a toast; the user has to press
                    // the button again to retry.
                    Toast.makeText(this,getString(R.string.permission_required), Toast.LENGTH_LONG).show();

                }
                return;
            }

        }
    }
    /**
     * Dials the number shown in merchantMobile, so setUI must have filled that view. The
     * permission is checked again because ACTION_CALL needs CALL_PHONE; without it nothing happens
     * and no event is tracked.
     */
    private void calltoCustomer(){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + merchantMobile.getText().toString()));
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            if(trackerUtils!=null)
                trackerUtils.FireEvent("Deal detail screen", "button click", "Call");

            startActivity(intent);
        }
    }


    /**
     * Binds the detail views and makes the description, fine print and feature titles into toggles
     * that show or hide their section and switch the arrow icon.
     */
    private void bindViews() {
        dealTitle = (TextViewRRegular) findViewById(R.id.dealTitle);
        dealActualPrice = (TextViewTypoGrotesk) findViewById(R.id.dealActualPrice);
        dealOfferPrice = (TextViewTypoGrotesk) findViewById(R.id.dealOfferPrice);
        merchantName = (TextViewRRegular) findViewById(R.id.dealMerchantName);
        merchantMobile = (TextView) findViewById(R.id.merchantMobile);
        merchantLandMark = (TextViewRRegular) findViewById(R.id.merchantLandMark);
        dealDescription = (HtmlTextView) findViewById(R.id.dealDescription);
        getDeal = (RelativeLayout) findViewById(R.id.getDeal);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        merchantEmail = (TextViewRRegular) findViewById(R.id.merchantEmail);
        mrlMainlayout = (RelativeLayout) findViewById(R.id.rl_support_layout);
        getDealText = (TextView) findViewById(R.id.tvGetDeal);
        mDealFeaturesTv = (HtmlTextView) findViewById(R.id.dealFeature);
        mDealFinePrintTv = (HtmlTextView) findViewById(R.id.dealFinePrint);
        textviewCategory = (TextViewTypoGrotesk) findViewById(R.id.textviewCategory);
        textviewLocation = (TextViewRRegular) findViewById(R.id.textviewLocation);
        dealDescriptionTitle = (TextView) findViewById(R.id.dealDescriptionTitle);
        // Each tap flips the description between GONE and VISIBLE; the arrow points down when it
        // is collapsed and up when it is open.
        dealDescriptionTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealDescription.getVisibility() == View.VISIBLE) {
                    dealDescription.animate().translationY(0);
                    dealDescription.setVisibility(View.GONE);
                    dealDescriptionTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
                else {
                    dealDescription.setVisibility(View.VISIBLE);
                    dealDescription.animate().translationY(1);
                    dealDescriptionTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);


                }

            }
        });

        dealFinePrintTitle = (TextView) findViewById(R.id.dealFinePrintTitle);
        // Same toggle for the fine print; when it opens, the page also scrolls to the bottom.
        dealFinePrintTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDealFinePrintTv.getVisibility() == View.VISIBLE) {
                    mDealFinePrintTv.animate().translationY(0);
                    mDealFinePrintTv.setVisibility(View.GONE);
                    dealFinePrintTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
                else {
                    mDealFinePrintTv.animate().translationY(1);
                    mDealFinePrintTv.setVisibility(View.VISIBLE);
                    dealFinePrintTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    // The 500 ms delay lets the newly visible fine print be laid out before
                    // fullScroll(FOCUS_DOWN) measures how far to scroll.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dealScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });

                        }
                    }, 500);

                }

            }
        });

        dealFeatureTitle = (TextView) findViewById(R.id.dealFeatureTitle);
        // Same toggle for the features section, without scrolling.
        dealFeatureTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDealFeaturesTv.getVisibility() == View.VISIBLE) {
                    mDealFeaturesTv.animate().translationY(0);
                    mDealFeaturesTv.setVisibility(View.GONE);
                    dealFeatureTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);

                }
                else {
                    mDealFeaturesTv.animate().translationY(1);
                    mDealFeaturesTv.setVisibility(View.VISIBLE);
                    dealFeatureTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                }

            }
        });


    }

    /**
     * Collects a name and a 10-character mobile number for a "Free" offer, then asks the server
     * for a voucher.
     */
    private void showGetVoucherDialog() {


        final Dialog alert = new Dialog(this, R.style.customDialogTheme);
        // Taps outside do not close the dialog, so it closes only through the close button or a
        // valid submit.
        alert.setCanceledOnTouchOutside(false);
        alert.setContentView(R.layout.dialog_voucher_download);
        final EditTextRRegular nameText = (EditTextRRegular) alert.findViewById(R.id.username);
        final EditTextRRegular mobileText = (EditTextRRegular) alert.findViewById(R.id.mobileNumber);
        final TextView submitButton = (TextView) alert.findViewById(R.id.submitInfo);
        alert.show();
        alert.findViewById(R.id.closeDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        // Re-binds the page's merchant phone view (not a view inside the dialog) so that tapping
        // it calls the merchant, with the same API 23 permission split as the buy button.
        merchantMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT > 22) {
                    checkforPermissions();
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + merchantMobile.getText().toString()));
                    if (ActivityCompat.checkSelfPermission(DealDetailActivity.this,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                        if (trackerUtils != null) {
                            trackerUtils.FireEvent("Deals", "Contact Merchant", mDealId);

                        }

                    }

                }

            }
        });
        // The entered values go into activity fields because getDealVoucher, sendSms and
        // AskVerificationCode read them later.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPersonName = nameText.getText().toString();
                mMobileNumber = mobileText.getText().toString();
                // Both fields must be non-empty, or the "fill in the details" toast is shown.
                if (mPersonName.length() > 0 && mMobileNumber.length() > 0) {
                    // Only the length is checked: "9876543210" passes, while 9 or 11 characters
                    // keep the dialog open with a toast.
                    if (mMobileNumber.length() != 10) {
                        GlobalFunctions.showToast(mContext, "Please enter the valid mobile number.");
                    } else {
                        alert.dismiss();
                        getDealVoucher();

                    }

                } else {
                    GlobalFunctions.showToast(mContext, "Please fill in the details");
                }
            }

        });
    }
    /**
     * Returns false and shows a toast when the selected offer's quantity is below 1.
     */
    private boolean checkDetails(){
        boolean mFlag=true;
        if(mOffers.getQuantity()<1){
            CoreUtils.showToast(this,"Please select quantity");
            mFlag = false;

        }
        return mFlag;

    }


    /**
     * Requests a voucher for the current deal and offer; the name and phone are URL-encoded and
     * the answer arrives in parseResponse with type 415.
     */
    private void getDealVoucher() {

        // The 415 code here is what parseResponse uses to send the response to
        // parseVoucherResponse.
        mDealVoucherVolley = VolleyFactory.getVolley(mContext, 415, "DEAL_VOUCHER_VOLLEY", this);
        ((DealVoucherDownloadVolley) mDealVoucherVolley).callRestAPI(RestAPI.DEALS_SERVICE_API + "?method=getdealvoucher&format=json&dealid=" + mDetail.getDealId() + "&offerid=" + mOffers.getOfferId() + "&downloadedby=" + Uri.encode(mPersonName) + "&phone=" + Uri.encode(mMobileNumber));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    /**
     * super.onBackPressed() already finishes the activity; callBack adds the back slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        callBack();


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_page, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * The toolbar home item goes through onBackPressed so it gets the same animation as the
     * hardware back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);

        }

        return flag;

    }


    /**
     * Type 413 is the detail response and 415 the voucher response, matching the codes passed to
     * VolleyFactory.getVolley.
     */
    @Override
    public void parseResponse(String response, int type) {
        if (type == 413) {
            dealDetailArrayList = DealDetailParser.parseDealDetail(response);
            // A null or empty parse result leaves the page unfilled, but the progress is still
            // hidden and the main layout shown.
            if (dealDetailArrayList != null && dealDetailArrayList.size() > 0) {
                setUI(dealDetailArrayList);
            }

            mRlProgressBar.setVisibility(View.GONE);
            mrlMainlayout.setVisibility(View.VISIBLE);


        } else if (type == 415) {
            parseVoucherResponse(response);
        }
    }

    /**
     * Once mDetail is set, a failure can only come from a later request, so the filled page stays
     * and a toast is shown.
     */
    @Override
    public void parseException(VolleyError error) {
        if (mDetail != null) {
            CoreUtils.showToast(DealDetailActivity.this, R.string.error_string);
            Crittercism.logHandledException(error);
            return;
        }
        mRlErrorLayout.setVisibility(View.VISIBLE);
        mRlProgressBar.setVisibility(View.GONE);
        mrlMainlayout.setVisibility(View.GONE);
        // Before any detail has loaded, the error type picks the image and texts; every page built
        // here gets a RETRY button that calls dealDetailApicall again.
        if (error instanceof NetworkError) {
            setErrorPage(R.drawable.ic_no_internet, R.string.title_no_network_try_again, R.string.desc_no_network_try_again, "RETRY");
        } else if (error instanceof ServerError) {
            setErrorPage(R.drawable.ic_something_went_wrong, R.string.title_something_went_wrong, R.string.server_error, "RETRY");
        } else if (error instanceof AuthFailureError) {
            setErrorPage(R.drawable.ic_something_went_wrong, R.string.title_something_went_wrong, R.string.auth_error, "RETRY");
        } else if (error instanceof ParseError) {
            setErrorPage(R.drawable.ic_something_went_wrong, R.string.title_something_went_wrong, R.string.parse_error, "RETRY");
        } else if (error instanceof NoConnectionError) {
            setErrorPage(R.drawable.ic_no_internet, R.string.title_no_network_try_again, R.string.desc_no_network_try_again, "RETRY");
        } else if (error instanceof TimeoutError) {
            setErrorPage(R.drawable.ic_something_went_wrong, R.string.title_something_went_wrong, R.string.server_error, "RETRY");
        }
        Crittercism.logHandledException(error);


    }



    /**
     * Fills the page from the parsed details, then builds the offer selector. The text fields are
     * set in a loop over every result, so with several results the last one wins and becomes
     * mDetail. Offers, prices and radio buttons come only from the first result.
     */
    private void setUI(ArrayList<DealDetail> resultArray) {


        for (int i = 0; i < resultArray.size(); i++) {
            mDetail = resultArray.get(i);
            // Deals with no media keep the pager without an adapter and add no page indicator.
            if (!mDetail.getMediaUrlArrayList().isEmpty()) {
                DealImagesPagerAdapter dealImagesPagerAdapter = new DealImagesPagerAdapter(this, mDetail.getMediaUrlArrayList());
                viewPager.setAdapter(dealImagesPagerAdapter);

                LinearLayout pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_indicator);
                // A new indicator is added for every result that has media, and it is shown only
                // when there are at least two images.
                page_indicator = new AMPageIndicator(pageIndicatorLayout.getContext());
                page_indicator.setColorHighlight(Color.parseColor("#0077C0"));
                page_indicator.setColorNormal(Color.parseColor("#ffffff"));
                page_indicator.setIndicatorSize(getResources().getDimensionPixelOffset(R.dimen.pager_indicator_size));
                pageIndicatorLayout.addView(page_indicator);

                if (mDetail.getMediaUrlArrayList().size() > 1) {
                    pageIndicatorLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndicatorLayout.setVisibility(View.GONE);
                }
                page_indicator.setTotalPage(mDetail.getMediaUrlArrayList().size());
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        page_indicator.setSelectedIndex(position);
                    }
                });
            }

            // The server can send a literal "null" string, so each text field counts as absent
            // when it is null, empty or "null".
            if (mDetail.getLandMark() != null && mDetail.getLandMark().length() > 0 && !mDetail.getLandMark().equals("null")) {
                merchantLandMark.setText(mDetail.getLandMark());
                merchantLandMark.setVisibility(View.VISIBLE);

            } else {
                merchantLandMark.setVisibility(View.GONE);

            }
            if (mDetail.getMerchantName() != null && mDetail.getMerchantName().length() > 0 && !mDetail.getMerchantName().equals("null")) {
                merchantName.setText(mDetail.getMerchantName());
                merchantName.setVisibility(View.VISIBLE);


            }
            if (mDetail.getDealTitle() != null && mDetail.getDealTitle().length() > 0 && !mDetail.getDealTitle().equals("null")) {
                dealTitle.setText(mDetail.getDealTitle());
                dealTitle.setVisibility(View.VISIBLE);


            }
            if (mDetail.getmMerchantEmail() != null && mDetail.getmMerchantEmail().length() > 0 && !mDetail.getmMerchantEmail().equals("null")) {
                merchantEmail.setText(mDetail.getmMerchantEmail());
                merchantEmail.setVisibility(View.GONE);

            }
            // HTML content goes through HtmlTextView; an EmptyStackException from its parser is
            // only recorded as a Crittercism breadcrumb and leaves the view as it was.
            if (mDetail.getmDealFeatures() != null && !mDetail.getmDealFeatures().equals("null")) {
                if (DetectHtml.isHtml(mDetail.getmDealFeatures())) {
                    try {
                        mDealFeaturesTv.setHtmlFromString(mDetail.getmDealFeatures(), new HtmlTextView.LocalImageGetter());
                    } catch (EmptyStackException es) {
                        Crittercism.leaveBreadcrumb(es.getLocalizedMessage());
                    }
                } else {
                    {
                        mDealFeaturesTv.setText(mDetail.getmDealFeatures());
                    }
                }
            }

            // The category label is always cleared and hidden here.
            textviewCategory.setText("");
            textviewCategory.setVisibility(View.GONE);

            // The landmark also fills the location label, which is hidden when the value is blank
            // after trimming.
            if (mDetail.getLandMark() != null && !mDetail.getLandMark().equalsIgnoreCase("null") && !mDetail.getLandMark().trim().equalsIgnoreCase("")) {
                textviewLocation.setText(mDetail.getLandMark());
                textviewLocation.setVisibility(View.VISIBLE);
            } else {
                textviewLocation.setText("");
                textviewLocation.setVisibility(View.GONE);
            }
            if (mDetail.getmDealFinePrint() != null && !mDetail.getmDealFinePrint().equals("null")) {
                if (DetectHtml.isHtml(mDetail.getmDealFinePrint())) {
                    try {
                        mDealFinePrintTv.setHtmlFromString(mDetail.getmDealFinePrint(), new HtmlTextView.LocalImageGetter());
                    } catch (EmptyStackException es) {
                        Crittercism.leaveBreadcrumb(es.getLocalizedMessage());
                    }
                } else {
                    {
                        mDealFinePrintTv.setText(mDetail.getmDealFinePrint());
                    }
                }
            }
            if (mDetail.getDealDescription() != null && !mDetail.getDealDescription().equals("null")) {
                if (DetectHtml.isHtml(mDetail.getDealDescription())) {
                    try {
                        dealDescription.setHtmlFromString(mDetail.getDealDescription(), new HtmlTextView.LocalImageGetter());
                    } catch (EmptyStackException es) {
                        Crittercism.leaveBreadcrumb(es.getLocalizedMessage());
                    }
                } else {
                    {
                        dealDescription.setText(mDetail.getDealDescription());
                    }
                }
            }


        }
        // The first offer of the first result becomes the default selection; with no offers
        // mOffers stays null and the whole offer section below is skipped.
        ArrayList<DealOffers> dealOffersList = resultArray.get(0).getDealOffersArrayList();
        if (dealOffersList != null && dealOffersList.size() > 0) {
            mOffers = dealOffersList.get(0);

        }


        if (mOffers != null) {
            // The list price is struck through so it reads as the price before the discount.
            dealActualPrice.setPaintFlags(dealActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (mOffers.getOfferActualPrice() != null && !mOffers.getOfferActualPrice().equals("null")) {
                dealActualPrice.setText("\u20b9 " + mOffers.getOfferActualPrice());
                dealActualPrice.setVisibility(View.VISIBLE);

            }
            else {
                dealActualPrice.setVisibility(View.GONE);
            }
            if (mOffers.getOfferPrice() != null && !mOffers.getOfferPrice().equals("null")) {
                dealOfferPrice.setText("\u20b9 " + mOffers.getOfferPrice());
                dealOfferPrice.setVisibility(View.VISIBLE);

            }else {
                dealOfferPrice.setVisibility(View.GONE);
            }
            // The button starts with the first offer's voucher price, that is, for quantity 1.
            int val=Integer.parseInt(mOffers.getVoucherPrice());
            setTextInButton(mOffers.getPaymentType(),val);


            // With a contact number the phone and the button are shown. Without one the button
            // still shows unless the offer is call-to-merchant, where there would be nothing to
            // dial, so both are hidden.
            if (mDetail.getContactNumber() != null && mDetail.getContactNumber().length() > 0 && !mDetail.getContactNumber().equals("null")) {
                merchantMobile.setText(mDetail.getContactNumber());
                merchantMobile.setVisibility(View.VISIBLE);
                getDeal.setVisibility(View.VISIBLE);


            } else if(!isFreeDeal){
                getDeal.setVisibility(View.VISIBLE);
            }else {
                merchantMobile.setVisibility(View.GONE);
                getDeal.setVisibility(View.GONE);


            }


            int size = resultArray.get(0).getDealOffersArrayList().size();

            // Rebuilt on each setUI call; spinnerArrayList.add(i, ...) below needs offers to be
            // added in index order.
            spinnerArrayList = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                try {
                    // Offers that fail this check add neither a radio button nor a row.
                    if (resultArray != null && resultArray.size() > 0 && resultArray.get(0) != null && resultArray.get(0).getDealOffersArrayList() != null && resultArray.get(0).getDealOffersArrayList().size() > 0 && resultArray.get(0).getDealOffersArrayList().get(i) != null) {
                        final DealOffers offers = resultArray.get(0).getDealOffersArrayList().get(i);

                        final AppCompatRadioButton rdbtn = new AppCompatRadioButton(this);
                        rdbtn.setText(offers.getOfferTitle());
                        // The radio id equals the offer index, which the radio listener relies on
                        // to pick the offer.
                        rdbtn.setId(i);
                        RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                        rprms.setMargins(10, 20, 20, 0);
                        rdbtn.setHighlightColor(Color.BLUE);
                        radioGroup.addView(rdbtn, rprms);

                        final LinearLayout parent = new LinearLayout(this);
                        // The row id is also i; its click listener uses it to find the matching
                        // radio button.
                        parent.setId(i);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = 25;
                        layoutParams.bottomMargin = 5;
                        layoutParams.rightMargin = 25;
                        layoutParams.topMargin = 2;
                        layoutParams.gravity = Gravity.RIGHT;


                        parent.setOrientation(LinearLayout.HORIZONTAL);
                        parent.setPadding(45, 0, 25, 0);
                        parent.setGravity(Gravity.RIGHT);
                        parent.setLayoutParams(layoutParams);


                        final LinearLayout offerPriceLayout = new LinearLayout(this);

                        LinearLayout.LayoutParams offerlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        offerPriceLayout.setOrientation(LinearLayout.VERTICAL);
                        offerlayoutParams.setMargins(10, 10, 10, 10);
                        offerlayoutParams.gravity = Gravity.CENTER;
                        offerPriceLayout.setLayoutParams(offerlayoutParams);

                        Log.d("DETAIL", "offer" + offers.getOfferPrice() + "Actual" + offers.getOfferActualPrice() + "Discount" + offers.getDiscount());

                        // The struck-through list price is added only when it is not empty, not
                        // "null" and not "0".
                        if (offers.getOfferActualPrice() != null && !offers.getOfferActualPrice().equalsIgnoreCase("null") && !offers.getOfferActualPrice().equalsIgnoreCase("") && !offers.getOfferActualPrice().equalsIgnoreCase("0")) {
                            final TextView dealActualPrice = new TextView(this);

                            dealActualPrice.setPaintFlags(dealActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            dealActualPrice.setText("\u20b9 " + offers.getOfferActualPrice());
                            dealActualPrice.setTextSize(10);
                            dealActualPrice.setTextColor(Color.parseColor("#828282"));


                            LinearLayout.LayoutParams paramsActualPrice = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            dealActualPrice.setLayoutParams(paramsActualPrice);

                            offerPriceLayout.addView(dealActualPrice);
                            // When the list price equals the voucher price there is no saving to
                            // show, so it is hidden.
                            if (offers.getOfferActualPrice().equalsIgnoreCase(offers.getVoucherPrice())){
                                dealActualPrice.setVisibility(View.GONE);
                            }

                        }

                        if (offers.getOfferPrice() != null && !offers.getOfferPrice().equalsIgnoreCase("null") && !offers.getOfferPrice().equalsIgnoreCase("")) {
                            final TextView dealOfferPrice = new TextView(this);

                            dealOfferPrice.setText("\u20b9 " + offers.getOfferPrice());
                            dealOfferPrice.setTextSize(14);
                            dealOfferPrice.setTextColor(Color.parseColor("#000000"));

                            LinearLayout.LayoutParams paramsOfferPrice = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            dealOfferPrice.setLayoutParams(paramsOfferPrice);

                            offerPriceLayout.addView(dealOfferPrice);


                        }
                        parent.addView(offerPriceLayout);


                        // The discount is shown as a whole percentage badge.
                        if (offers.getDiscount() != null && !offers.getDiscount().equalsIgnoreCase("null") && !offers.getDiscount().equalsIgnoreCase("")) {
                            final TextView textViewDiscount = new TextView(this);

                            // Parsed as a double and truncated, so "33.7" shows "33% OFF", while
                            // "0" or "0.4" give 0 and hide the badge.
                            double discount = Double.valueOf(offers.getDiscount());

                            int discountVal = (int) discount;
                            if (discountVal == 0) {
                                textViewDiscount.setVisibility(View.GONE);
                            } else {
                                textViewDiscount.setVisibility(View.VISIBLE);
                            }
                            textViewDiscount.setText(discountVal + "% OFF");

                            textViewDiscount.setTextColor(Color.parseColor("#ffffff"));
                            textViewDiscount.setGravity(Gravity.CENTER);
                            textViewDiscount.setPadding(10, 10, 10, 10);

                            textViewDiscount.setBackgroundColor(getResources().getColor(R.color.red_color_for_rs_and_discount));

                            LinearLayout.LayoutParams paramsDiscount = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            paramsDiscount.setMargins(30, 10, 10, 10);
                            paramsDiscount.gravity = Gravity.CENTER_VERTICAL;

                            textViewDiscount.setLayoutParams(paramsDiscount);

                            parent.addView(textViewDiscount);

                        }
                        final TextView textViewQuantity = new TextView(this);
                        textViewQuantity.setText("Qty:");
                        textViewQuantity.setTextSize(14);
                        textViewQuantity.setGravity(Gravity.CENTER);
                        textViewQuantity.setTextColor(Color.parseColor("#000000"));

                        LinearLayout.LayoutParams paramsQuantity = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsQuantity.setMargins(40, 10, 0, 10);
                        paramsQuantity.gravity = Gravity.CENTER_VERTICAL;
                        textViewQuantity.setLayoutParams(paramsQuantity);
                        parent.addView(textViewQuantity);

                        // The offer's quantity sets how many choices the spinner lists; see
                        // genericSpinner for the case of zero.
                        Spinner spinner = genericSpinner(offers.getQuantity());



                        spinner.setId(i);
                        spinnerArrayList.add(i, spinner);
                        // Every spinner starts disabled; only the checked offer's spinner is
                        // enabled later.
                        spinner.setEnabled(false);

                        LinearLayout.LayoutParams paramsSpinner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsSpinner.setMargins(0, 10, 10, 10);
                        paramsSpinner.gravity = Gravity.CENTER_VERTICAL;

                        spinner.setLayoutParams(paramsSpinner);
                        spinner.setGravity(Gravity.RIGHT);

                        parent.addView(spinner);
                        // Tapping a row checks its offer. Each offer adds a radio button and then
                        // a row to the group, so offer i's radio button is child 2i; for example
                        // the row with id 2 checks child 4.
                        parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Radio buttons and offer rows alternate inside the group
                                int id = parent.getId();
                                ((RadioButton) radioGroup.getChildAt(id * 2)).setChecked(true);


                            }
                        });
                        radioGroup.addView(parent);
                    }
                } catch (Exception e) {
                    // Any exception while building an offer stops the loop, so later offers get no
                    // radio button or spinner.
                    e.printStackTrace();
                    break;
                }

            }
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            // setChecked on the first child just above fires the radio listener for offer 0; this
            // block then again sets spinner 0 to "1", enables it, prices the button for quantity 1
            // and sets the quantity to 1.
            if(((RadioButton) radioGroup.getChildAt(0)).isChecked()) {

                if(spinnerArrayList.size()>0){
                    spinnerArrayList.get(0).setSelection(0);
                }
                spinnerArrayList.get(0).setEnabled(true);
                int value=Integer.parseInt(mOffers.getVoucherPrice())*1;
                setTextInButton(mOffers.getPaymentType(),value);
                mOffers.setQuantity(1);
            }

        }

    }


    /**
     * viewPager is bound here, so setUI depends on initToolbar having run in onCreate.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.tbPlaceDetail);
        mLlHeader = (RelativeLayout) findViewById(R.id.llHeader);
        mTvSearch = (TextView) findViewById(R.id.tvSearch);
        viewPager = (ViewPager) findViewById(R.id.bannerviewpager);
        setToolbar();

    }

    /**
     * The toolbar's own title is hidden because mTvSearch shows the title instead.
     */
    private void setToolbar() {
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.back_white);
        // The navigation icon calls callBack directly instead of onBackPressed, so for a
        // notification launch it only plays the animation and the activity stays open.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "Home Selected");
                callBack();


            }
        });

    }

    /**
     * finish() is skipped when mIsNotificationLaunch is true; the back slide transition is applied
     * in both cases.
     */
    public void callBack() {
        if(!mIsNotificationLaunch)
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }


    private void callSearchSuggestionPage() {


        HashMap<String, String> eventparameter = new HashMap<String, String>();
        eventparameter.put("Search Launch", "");
        eventparameter.put("Search Launch Pagetype", "Deals Detail");

    }

    public void callSRPActivity(String keyword) {

    }

    /**
     * Result codes 306 and 204 are checked before the request code; the login case goes on only
     * with RESULTCODE_GET_DEALS and RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes read the search term saved in the "searchItem" preferences, which is "" when
        // nothing was saved.
        if (resultCode == 306) {
            mSearchFor = mContext.getSharedPreferences("searchItem", 0).getString("searchItemPref", "");
            callSRPActivity(mSearchFor);


        } else if (resultCode == 204) {
            mSearchFor = mContext.getSharedPreferences("searchItem", 0).getString("searchItemPref", "");
            callSRPActivity(mSearchFor);

        }
        else if (requestCode == UserManager.RESULTCODE_GET_DEALS && resultCode == RESULT_OK) {
            // Continues the paid flow that initiateLogin interrupted in the buy button listener.
            afterLogin();

        }
    }

    /**
     * Picks the launch mode: ACTION_VIEW with data is a deep link and takes the "dealid" query
     * parameter; any other intent takes the "id" and "searchFor" extras.
     */
    protected void processIntent(Intent intent) {
        final String action = intent.getAction();
        final String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
            	mIsNotificationLaunch=true;


                // A deep link without a "dealid" parameter leaves mDealId null.
                mDealId = intent.getData() != null ? intent.getData().getQueryParameter("dealid"):null;

            } catch (Exception ex) {
                Crittercism.logHandledException(ex);
            }


        } else {
        	// A normal launch lets callBack finish the activity.
        	mIsNotificationLaunch=false;
            mDealId = intent.getStringExtra("id");
            mSearchFor = intent.getStringExtra("searchFor");
        }
    }
    private void initErrorPage() {
        mRlErrorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        mIvErrorImage = (ImageView) findViewById(R.id.iv_error_image);
        mTvErrorTitle = (TextView) findViewById(R.id.tv_error_title);
        mTvErrorSubtitle = (TextView) findViewById(R.id.tv_error_sub_title);
        mTvRetryBtn = (TextView) findViewById(R.id.tv_retry_btn);
    }

    /**
     * The retry button reloads the details through dealDetailApicall.
     */
    private void setErrorPage(int image, int title, int subtitle, String buttonText) {
        mIvErrorImage.setImageResource(image);
        mTvErrorTitle.setText(getString(title));
        mTvErrorSubtitle.setText(getString(subtitle));
        mTvRetryBtn.setText(buttonText);
        mTvRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealDetailApicall();
            }
        });
    }

    /**
     * Shows only the progress overlay while the detail request runs; parseResponse or
     * parseException decides what is shown next.
     */
    private void dealDetailApicall() {
        mRlProgressBar.setVisibility(View.VISIBLE);
        mRlErrorLayout.setVisibility(View.GONE);
        mrlMainlayout.setVisibility(View.GONE);

        // The 413 code is how parseResponse recognizes the detail response.
        mDealDetailVolley = VolleyFactory.getVolley(mContext, 413, "DEAL_DETAIL_VOLLEY", this);
        ((DealDetailVolley) mDealDetailVolley).callRestAPI(RestAPI.DEALS_DETAIL_API + Uri.encode(mDealId));


    }

    /**
     * Expects a JSON object with a "DealVoucher" object; when it has a "code", that code is stored
     * and sent by SMS. Without a code nothing happens, and malformed JSON or a missing
     * "DealVoucher" shows the generic error toast.
     */
    private void parseVoucherResponse(String response) {
        JSONObject rootJson = null;
        try {
            rootJson = new JSONObject(response);
            JSONObject voucherObject = rootJson.getJSONObject("DealVoucher");
            if (voucherObject.has("code")) {
                voucherCode = voucherObject.getString("code");
                sendSms();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CoreUtils.showToast(DealDetailActivity.this, R.string.error_string);
        }

    }

    /**
     * Builds the SMS from the voucher code and the deal's merchant, title and contact number, then
     * sends it to the number entered in the voucher dialog; both callbacks only log.
     */
    private void sendSms() {
        // For example, code "AB12" gives a message starting "Your Deal Coupon: AB12", followed by
        // merchant name, deal title and "Contact no: " lines and a redeem line.
        smsText = "Your Deal Coupon: " + voucherCode + "\n" + mDetail.getMerchantName() + "\n" + mDetail.getDealTitle() + "\nContact no: " + mDetail.getContactNumber() + "\nVisit merchant/site to redeem";
        VolleyCallback actionCallBack = new VolleyCallback() {

            @Override
            public void parseResponse(String response, int type) {
                if (mContext != null) {
                    Log.d("Details detail page", "operation success " + response);

                }
            }

            @Override
            public void parseException(VolleyError error) {

                if (mContext != null) {


                    Log.d("Details detail page", "operation success " + error);

                }

            }
        };
        AbstractVolley volley = VolleyFactory.getVolley(mContext, 1, "SET_DEFAULT_ADDRESS_VOLLEY", actionCallBack);
        ((SendSMSToUserVolley) volley).callRestAPI(mMobileNumber, smsText, mPersonName);
    }

    public class ConnectingServer extends AsyncTask<String, Void, String> {
        Context context;

        public ConnectingServer(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {

            String response = "hello";

            try {


            } catch (final Exception e) {
                response = null;
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "Download voucher result:" + result);
            if (result != null)
                executeOnPostConnection(result);
        }

    }

    /**
     * Chooses the next step by searching the trimmed response for fixed status strings in order:
     * "0:Successful" shows a confirmation, "13:Verification Code" asks for a code, and
     * "12:Verification Code is not matched" shows a toast and asks again. Null or any other text
     * does nothing.
     */
    public void executeOnPostConnection(String response) {
        Log.i(TAG, "response: " + response);
        if (response != null) {
            if (response.trim().indexOf("0:Successful") != -1) {
                showAlert("Deal has been downloaded. You will be getting an sms shortly.");
            } else if (response.trim().indexOf("13:Verification Code") != -1) {
                AskVerificationCode();

            } else if (response.trim().indexOf("12:Verification Code is not matched") != -1) {
                Toast.makeText(getApplicationContext(), "Verification code is not matching. Please enter the correct code which has been sent to your phone.", Toast.LENGTH_SHORT).show();
                AskVerificationCode();
            }
        }
    }

    /**
     * The message is wrapped in a font tag and parsed with Html.fromHtml, so any markup in msg is
     * rendered.
     */
    void showAlert(String msg) {
        alertDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(Html.fromHtml("<font color='#000000'>" + msg + "</font>")).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Shows a dialog that cannot be closed by tapping outside and waits for a verification code.
     */
    private void AskVerificationCode() {
        final Dialog alert = new Dialog(this, R.style.customDialogTheme);
        alert.setCanceledOnTouchOutside(false);
        alert.setContentView(R.layout.verification_code);
        securityCode = (EditText) alert.findViewById(R.id.code_value);
        alert.findViewById(R.id.submit_code).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty entry keeps the dialog open with a toast; a non-empty one closes it and
                // sends again using the stored mobile number, smsText and name.
                if (!TextUtils.isEmpty(securityCode.getText())) {
                    alert.dismiss();

                    VolleyCallback actionCallBack = new VolleyCallback() {

                        @Override
                        public void parseResponse(String response, int type) {
                            if (mContext != null) {
                                Log.d("Details detail page", "operation success " + response);

                            }
                        }

                        @Override
                        public void parseException(VolleyError error) {

                            if (mContext != null) {


                                Log.d("Details detail page", "operation success " + error);

                            }

                        }
                    };
                    AbstractVolley volley = VolleyFactory.getVolley(mContext, 0, "SET_DEFAULT_ADDRESS_VOLLEY", actionCallBack);
                    ((SendSMSToUserVolley) volley).callRestAPI(mMobileNumber, smsText, mPersonName);

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter the verification code which has been sent to your mobile.", Toast.LENGTH_SHORT).show();
                }
            }

        });
        alert.show();
    }

    /**
     * Builds a "DEALS" order for the selected offer and quantity and sends it with the device id,
     * app version and user agent stored in preferences. OmsManager reports back through the
     * listener, which opens the next screen or shows a toast.
     */
    private void createOrder() {
        mRlProgressBar.setVisibility(View.VISIBLE);
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        rechargePayLoad.setType("DEALS");
        // mDealId must be an integer string here; a deep link id such as "42" parses to 42.
        rechargePayLoad.setProductId(Integer.parseInt(mDealId));
        rechargePayLoad.setEmail(PreferenceManager.getAppParam(this,PreferenceManager.USER_EMAIL));

        rechargePayLoad.setOptionalInput1(mOffers.getOfferId());
        // The quantity comes from the enabled spinner, or is 1 after an offer is chosen.
        rechargePayLoad.setQuantity(mOffers.getQuantity());

        createOrderRequest.setRechargePayLoad(rechargePayLoad);

        createOrderRequest.setAction("CREATEORDER");
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(this, PreferenceManager.DEVICEID));
        createOrderRequest.setClientInfo("ASKMEPAY");



        createOrderRequest.setAppVersion(getVersion());
        String UA = PreferenceManager.getAppParam(this, PreferenceManager.UA);


        OmsManager.getInstance(this).createOrder(null, false, createOrderRequest, UA, new OmsManager.CreateOrderListener() {
            @Override
            public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse) {
                // An order counts as created only when the status is "SUCCESS" (any case) and the
                // response code is 1; the next action then picks the screen.
                if (createOrderResponse != null && (createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS") && createOrderResponse.getResponseCode() == 1)) {
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Deal detail screen", "API order create status", "True");


                    // REDIRECT opens the web payment screen at the returned post URL, with the
                    // offer and deal fields passed as extras.
                    if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
                        Intent intent = new Intent(DealDetailActivity.this, WebViewRechargeActivity.class);
                        intent.putExtra("url", "" + createOrderResponse.getNextActionResponse().getPostUrl());
                        intent.putExtra("type", "Payment");
                        intent.putExtra("mOffers",mOffers);
                        intent.putExtra("dealId",mDealId);
                        intent.putExtra("dealTitle", mDetail.getDealTitle());
                        intent.putExtra("merchantName", mDetail.getMerchantName());
                        intent.putExtra("landMark", mDetail.getLandMark());
                        intent.putExtra("merchantPhone", mDetail.getContactNumber());
                        intent.putExtra("offerTitle", mOffers.getOfferTitle());

                        intent.putExtra("CreateOrderResponse", createOrderResponse);
                        mRlProgressBar.setVisibility(View.GONE);
                        mContext.startActivity(intent);

                    } else if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("STATUSCHECK")) {
                        // STATUSCHECK turns the order response into RechargeDetailsDO and opens
                        // the transaction detail screen with the same deal extras.
                        RechargeDetailsDO rechargeDetailsDo = TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse);
                        Intent intent = new Intent(mContext, RechargeTransactionDetailActivity.class);
                        intent.putExtra("rechargeDetailsDo", rechargeDetailsDo);
                        intent.putExtra("mOffers",mOffers);
                        intent.putExtra("dealId",mDealId);
                        intent.putExtra("dealTitle", mDetail.getDealTitle());
                        intent.putExtra("merchantName", mDetail.getMerchantName());
                        intent.putExtra("landMark", mDetail.getLandMark());
                        intent.putExtra("merchantPhone", mDetail.getContactNumber());
                        intent.putExtra("offerTitle", mOffers.getOfferTitle());

                        mRlProgressBar.setVisibility(View.GONE);
                        mContext.startActivity(intent);

                    }
                } else if (createOrderResponse != null && createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")) {
                    mRlProgressBar.setVisibility(View.GONE);
                    // For response codes 422 and 421 the server's own message is shown; any other
                    // failure code gets the generic error text.
                    if (createOrderResponse.getResponseCode() == 422 || createOrderResponse.getResponseCode() == 421) {
                        CoreUtils.showToast(DealDetailActivity.this, createOrderResponse.getResponseMessage());
                    } else {
                        CoreUtils.showToast(DealDetailActivity.this, R.string.error_string);
                    }
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Deal detail screen", "API order create status", "False");
                } else {
                    // A null response or any other status is treated as a failure with the generic
                    // toast.
                    mRlProgressBar.setVisibility(View.GONE);
                    CoreUtils.showToast(DealDetailActivity.this, R.string.error_string);
                    if (trackerUtils != null)
                        trackerUtils.FireEvent("Deal detail screen", "API order create status", "False");
                }


            }

            // A transport-level failure hides the overlay, logs a false order status and shows the
            // generic error.
            @Override
            public void OnCreateOrderFetchFailure(String reason) {
                mRlProgressBar.setVisibility(View.GONE);
                if (trackerUtils != null)
                    trackerUtils.FireEvent("Deal detail screen", "API order create status", "False");
                CoreUtils.showToast(DealDetailActivity.this, R.string.error_string);
            }
        });

    }
    /**
     * Inflates item_spinner with no parent and returns the Spinner found inside it.
     */
    private Spinner initializeSpinner() {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.item_spinner, null);
        Spinner spinner;
        spinner = (Spinner) view.findViewById(R.id.spinner);
        return spinner;
    }

    /**
     * Lists the quantities "1" to length; when length is 0 or negative it lists "1" to "50". For
     * example, length 3 gives "1", "2", "3".
     */
    private Spinner genericSpinner( int length) {
        final Spinner etSpinner = initializeSpinner();
        etSpinner.setPrompt("1");
        final ArrayList<String> val = new ArrayList<>();
        if(length > 0) {
            for (int i = 0; i < length; i++) {
                val.add(i,String.valueOf(i+1));
            }

        }
        else{
            for(int i=0;i<50;i++){
                val.add(i,String.valueOf(i+1));
            }
        }

        //Set popup window height
        try {
            // Get private mPopup member variable and try cast to ListPopupWindow
            Field popup = Spinner.class.getDeclaredField("mPopup");
            // Spinner's dropdown popup is a private field, so it is read by reflection to limit
            // the dropdown's height; if that field is missing or has another type the default
            // height stays.
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(etSpinner);

            // Fewer than four items get 70 dp and longer lists 150 dp, converted with the screen
            // density; at density 2.0 that is 140 or 300 pixels.
            if (val.size() < 4) {
                popupWindow.setHeight((int) (70 * getResources().getDisplayMetrics().density));
            } else {
                popupWindow.setHeight((int) (150 * getResources().getDisplayMetrics().density));
            }
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }


        etSpinner.setGravity(Gravity.RIGHT);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,R.layout.spinner_data_item, val);
        etSpinner.setAdapter(adapter);
        // Changing the quantity reprices the button and stores the quantity on mOffers, which is
        // the checked offer because only its spinner is enabled.
        etSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position >=0) {
                    etSpinner.setSelection(position);
                    // Price is voucher price times the chosen quantity; a voucher price of "250"
                    // with item "3" gives 750.
                    int val=Integer.parseInt(mOffers.getVoucherPrice())*Integer.parseInt(parent.getItemAtPosition(position).toString());
                    setTextInButton(mOffers.getPaymentType(),val);
                    mOffers.setQuantity(Integer.parseInt(parent.getItemAtPosition(position).toString()));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });



        return etSpinner;
    }


    /**
     * Returns the app's versionName for the order request, or an empty string if the package
     * lookup throws.
     */
    public String getVersion() {
        String v = "";
        try {
            v = getPackageManager()
                    .getPackageInfo(getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
        }
        return v;
    }
}
