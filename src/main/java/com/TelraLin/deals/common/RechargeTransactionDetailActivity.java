/*
 * Builds a receipt from the parcelled order details and the intent's extras, then, only for an
 * order whose next action is still open, sends one status request and replaces the status line
 * with the server's answer. initialize fills every row through show, which hides a row whose text
 * is null or empty. For an order without deal extras, the offer and merchant rows therefore stay
 * hidden. The status TextView is kept in a field because the status callback arrives after
 * initialize has returned. A failed fetch leaves the locally known state on screen.
 */
package com.TelraLin.deals.common;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.TelraLin.deals.R;
import com.selrilio.lib.network.model.recharge.RechargeStatusRequest;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.activity.BaseActivity;

/**
 * The receipt of an order (a merchant payment, a recharge, a deal or a wallet load), from the extra
 * "rechargeDetailsDo" (a deal's also from its extras dealTitle, offerTitle and merchantName). An order whose outcome
 * was still open (its next action STATUSCHECK, or REDIRECT: paid on the payment page) asks the server for its state.
 */
public class RechargeTransactionDetailActivity extends BaseActivity {

    private TextView status;

    @Override
    public View initialize() {
        View view = getLayoutInflater().inflate(R.layout.activity_recharge_transaction_detail, null);
        RechargeDetailsDO details = getIntent().getParcelableExtra("rechargeDetailsDo");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Order Details");

        // The merchant name wins; the service provider is used only when no merchant name is set.
        String name = details.getMerchantName() != null ? details.getMerchantName() : details.getServiceProvider();
        // When the dealTitle extra is present it replaces the name even if its value is null,
        // which then hides the row.
        show(view, R.id.receiptName, getIntent().hasExtra("dealTitle") ? getIntent().getStringExtra("dealTitle") : name);
        show(view, R.id.receiptOffer, getIntent().getStringExtra("offerTitle"));
        show(view, R.id.receiptMerchant, getIntent().getStringExtra("merchantName"));
        show(view, R.id.receiptOrderId, "Order ID: " + details.getOrderId());
        show(view, R.id.receiptAmount, "\u20B9 " + details.getAmount());
        show(view, R.id.receiptDate, details.getCreatedTimestamp());
        status = (TextView) view.findViewById(R.id.receiptStatus);
        // rechargeState is preferred; paasState is shown only when rechargeState is null.
        status.setText("Status: " + (details.getRechargeState() != null ? details.getRechargeState() : details.getPaasState()));

        // The literals are the receivers, so a null action matches neither and no request is sent;
        // case is ignored, so "redirect" also triggers a check.
        if ("STATUSCHECK".equalsIgnoreCase(details.getAction()) || "REDIRECT".equalsIgnoreCase(details.getAction())) {
            checkStatus(details);
        }
        return view;
    }

    private static void show(View view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        textView.setText(text);
        // The text is set before the check, so a hidden row still holds it; both null and "" give
        // GONE.
        textView.setVisibility(text == null || text.equals("") ? View.GONE : View.VISIBLE);
    }

    private void checkStatus(RechargeDetailsDO details) {
        RechargeStatusRequest request = new RechargeStatusRequest(details.getOrderId(), details.getType(),
                PreferenceManager.getAppParam(this, PreferenceManager.UA));
        RechargeManager.getInstance(this).getRechargeStatus(request, new RechargeManager.RechargeStatusOmsListener() {
            @Override
            public void OnRechargeStatusFetchSuccess(String amount, RechargeManager.RechargeStatus status, String rechargeId,
                                                     String statusFailReason) {
                // The enum is turned into text through its toString and replaces the state shown
                // by initialize.
                RechargeTransactionDetailActivity.this.status.setText("Status: " + status);
            }

            @Override
            public void OnRechargeStatusFetchFailure(String errorMsg) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
