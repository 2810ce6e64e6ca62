/*
 * Prefills the e-mail field from the stored user e-mail and checks the entry against the
 * platform's e-mail pattern on submit. A valid entry is stored before the order is built, because
 * the payload reads the e-mail back from preferences. createOrder takes the offer and the deal id
 * from this screen's intent, shows the progress view and sends a CREATEORDER request; the listener
 * hides the view again on every outcome. On success the next screen gets all of this screen's
 * extras plus the offer title. A FAILURE with code 421 or 422 shows the server's own message;
 * anything else shows the generic error.
 */
package com.TelraLin.deals.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.TelraLin.deals.R;
import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.TransactionDetailConvertor;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.TelraLin.deals.data.model.DealOffers;
import com.selrilio.lib.network.model.recharge.CreateOrderRequest;
import com.selrilio.lib.network.model.recharge.CreateOrderResponse;
import com.selrilio.lib.network.model.recharge.RechargePayLoad;
import com.selrilio.lib.network.services.ApiConstants;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.manager.OmsManager;
import com.selrilio.pay.lib.core.utils.CoreUtils;

/**
 * Asks for the e-mail a deal's voucher goes to (DealDetailActivity sends the user here while the e-mail isn't
 * verified), keeps it as the user's e-mail and creates the DEALS order for the offer and quantity it was sent, ending
 * as DealDetailActivity does: on the payment page (REDIRECT) or the receipt (STATUSCHECK), with the deal's extras.
 */
public class DealsFillExtraDetailsActivity extends AppCompatActivity {

    private EditText mEmail;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals_fill_extra_details);
        setTitle(getIntent().getStringExtra("header_text"));
        ((TextView) findViewById(R.id.extra_deal_title)).setText(getIntent().getStringExtra("dealTitle"));
        mEmail = (EditText) findViewById(R.id.extra_email);
        mProgress = findViewById(R.id.extra_progress);
        String saved = PreferenceManager.getAppParam(this, PreferenceManager.USER_EMAIL);
        // The literal text "null" is treated as no saved e-mail, so it never shows in the field.
        if (saved != null && !saved.equals("null")) {
            mEmail.setText(saved);
        }
        findViewById(R.id.extra_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmail.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mEmail.setError("Please enter valid Email-Id");
                } else {
                    // Must come before createOrder, which reads the e-mail from preferences rather
                    // than from the field.
                    PreferenceManager.setAppParam(DealsFillExtraDetailsActivity.this, PreferenceManager.USER_EMAIL, email);
                    createOrder();
                }
            }
        });
    }

    private void createOrder() {
        mProgress.setVisibility(View.VISIBLE);
        // The "mOffers" extra must be a DealOffers; its id and quantity fill the payload, and its
        // title is read again on success.
        DealOffers offers = (DealOffers) getIntent().getSerializableExtra("mOffers");
        RechargePayLoad rechargePayLoad = new RechargePayLoad();
        rechargePayLoad.setType("DEALS");
        // dealId arrives as text and is parsed here; a non-numeric id throws NumberFormatException
        // before any request is sent.
        rechargePayLoad.setProductId(Integer.parseInt(getIntent().getStringExtra("dealId")));
        rechargePayLoad.setEmail(PreferenceManager.getAppParam(this, PreferenceManager.USER_EMAIL));
        rechargePayLoad.setOptionalInput1(offers.getOfferId());
        rechargePayLoad.setQuantity(offers.getQuantity());
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.setRechargePayLoad(rechargePayLoad);
        createOrderRequest.setAction("CREATEORDER");
        createOrderRequest.setDeviceIdentifier(PreferenceManager.getAppParam(this, PreferenceManager.DEVICEID));
        createOrderRequest.setClientInfo(ApiConstants.CLIENT_ID_UNIFIED);
        // The version is filled in when the package lookup succeeds; if it fails, the request goes
        // without it.
        try {
            createOrderRequest.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        OmsManager.getInstance(this).createOrder(null, false, createOrderRequest,
                PreferenceManager.getAppParam(this, PreferenceManager.UA), new OmsManager.CreateOrderListener() {
                    @Override
                    public void OnCreateOrderFetchSuccess(CreateOrderResponse createOrderResponse) {
                        mProgress.setVisibility(View.GONE);
                        // Both checks must pass: status SUCCESS in any case and responseCode 1;
                        // e.g. SUCCESS with code 2 ends in the generic error toast.
                        if (createOrderResponse.getStatus().equalsIgnoreCase("SUCCESS") && createOrderResponse.getResponseCode() == 1) {
                            Intent intent;
                            // Only REDIRECT opens the payment page at its postUrl. Any other
                            // action goes straight to the receipt, which checks the status itself
                            // for STATUSCHECK.
                            if (createOrderResponse.getNextActionResponse().getAction().equalsIgnoreCase("REDIRECT")) {
                                intent = new Intent(DealsFillExtraDetailsActivity.this, WebViewRechargeActivity.class);
                                intent.putExtra("url", createOrderResponse.getNextActionResponse().getPostUrl());
                                intent.putExtra("type", "Payment");
                                intent.putExtra("CreateOrderResponse", createOrderResponse);
                            } else {
                                intent = new Intent(DealsFillExtraDetailsActivity.this, RechargeTransactionDetailActivity.class);
                                intent.putExtra("rechargeDetailsDo", TransactionDetailConvertor.convertFromOrderResponse(createOrderResponse));
                            }
                            // Copied after the screen-specific extras, so an incoming extra with
                            // the same key would replace them; offerTitle is added last.
                            intent.putExtras(getIntent());
                            intent.putExtra("offerTitle", ((DealOffers) getIntent().getSerializableExtra("mOffers")).getOfferTitle());
                            startActivity(intent);
                            // Closing here means back from the next screen skips the e-mail form.
                            finish();
                        } else if (createOrderResponse.getStatus().equalsIgnoreCase("FAILURE")
                                && (createOrderResponse.getResponseCode() == 421 || createOrderResponse.getResponseCode() == 422)) {
                            CoreUtils.showToast(DealsFillExtraDetailsActivity.this, createOrderResponse.getResponseMessage());
                        } else {
                            CoreUtils.showToast(DealsFillExtraDetailsActivity.this, R.string.error_string);
                        }
                    }

                    @Override
                    public void OnCreateOrderFetchFailure(String reason) {
                        mProgress.setVisibility(View.GONE);
                        CoreUtils.showToast(DealsFillExtraDetailsActivity.this, R.string.error_string);
                    }
                });
    }
}
