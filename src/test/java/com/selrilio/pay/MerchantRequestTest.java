/*
 * Plays the customer's side of merchant payment requests. Each request is opened through its getit
 * link by state id and checked against payment records in the fake server. The first test pays one
 * request from the wallet, rejects another, and shows that the rejected one can no longer be
 * accepted. The second sends a request larger than the balance to the payment page, completes it
 * through a retry page and rates the merchant.
 */
package com.selrilio.pay;

import static com.selrilio.pay.PayTest.tab;
import static com.selrilio.pay.PayTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.RatingBar;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.selrilio.pay.fragment.PayMobileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MerchantRequestTest extends UserFlow {

    /** The link of a merchant's payment request (its state id), opened as the system would. */
    private Activity openRequest(Activity from, int stateId) throws Exception {
        from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("getit://pay/request/a/" + stateId)));
        Activity request = settle();
        assertEquals(MerchantPendingPayment.class, request.getClass());
        return request;
    }

    /**
     * Looks up a payment by its id, not its state id; the assertions pair state id 9002 with
     * payment 7002, and 9001 with 7001.
     */
    private String status(String id) {
        return server.state.path("merchantPayments").path(id).path("status").asText();
    }

    @Test
    public void acceptARequestFromTheWalletRejectAnotherWhichThenCannotBePaid() throws Exception {
        Activity request = openRequest(signIn(KNOWN), 9002);
        assertEquals("Bandra Bistro", text(request, R.id.MerchantName));
        assertEquals("\u20B9 120.0", text(request, R.id.Transaction_Amount));
        assertEquals("Pending", text(request, R.id.tv_status));
        request.findViewById(R.id.accept).performClick();

        Activity receipt = settle();
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("Bandra Bistro", text(receipt, R.id.receiptName));
        assertEquals("Status: SUCCESS", text(receipt, R.id.receiptStatus));
        assertEquals("Paid", status("7002"));
        // The wallet holds 130.0 after the 120.0 payment.
        assertEquals(130.0, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0);

        Activity other = openRequest(receipt, 9001);
        assertEquals("Kapoor Electronics", text(other, R.id.MerchantName));
        other.findViewById(R.id.Reject).performClick();
        // Rejecting returns to the dashboard with the reject_request toast instead of a receipt.
        assertEquals(AskUserDeshboardActivity.class, settle().getClass());
        assertEquals(other.getString(R.string.reject_request), ShadowToast.getTextOfLatestToast());
        assertEquals("UserRejected", status("7001"));

        Activity again = openRequest(top(), 9001);
        again.findViewById(R.id.accept).performClick();
        // Accepting a request that is no longer pending leaves the same screen on top, shows a
        // toast and keeps the server status unchanged.
        assertEquals(again, settle());
        assertEquals("This request is no longer pending", ShadowToast.getTextOfLatestToast());
        assertEquals("UserRejected", status("7001"));
    }

    /**
     * A request over the balance goes to the payment page. The page the retry would open (WebViewActivity, whose only
     * opener, the request's retry, the request screen keeps hidden) ends in MiddlePaymentActivity, which shows the
     * payment's outcome; the merchant is rated, then suggested on the pay screen's mobile tab.
     */
    @Test
    public void aPaymentPageEndsOnThePaymentsOutcomeWhereTheMerchantIsRated() throws Exception {
        // The 400.00 request exceeds the wallet, so accepting it opens the recharge page and marks
        // the payment PaymentInProgress.
        openRequest(signIn(KNOWN), 9001).findViewById(R.id.accept).performClick();
        Activity gateway = settle();
        assertEquals(WebViewRechargeActivity.class, gateway.getClass());
        assertEquals("PaymentInProgress", status("7001"));
        // The gateway URL is kept so that the retry page below can load the same payment.
        String url = gateway.getIntent().getStringExtra("url");
        back();

        // Only the id is set on the retried object, which ties the retry page to payment 7001.
        MerchantTransactionListDO retried = new MerchantTransactionListDO();
        retried.setId("7001");
        top().startActivity(new Intent(top(), WebViewActivity.class).putExtra("url", url)
                .putExtra("object", retried).putExtra("type", "Retry"));
        PaymentPage.follow(settle(), "pay");
        Activity outcome = settle();
        assertEquals(MerchantPendingPayment.class, outcome.getClass());
        assertEquals("Payment done successfully", text(outcome, R.id.PaymentStatus));
        assertEquals("Paid", text(outcome, R.id.tv_status));
        assertEquals("Kapoor Electronics", text(outcome, R.id.MerchantName));
        assertEquals("\u20B9 400.00", text(outcome, R.id.Transaction_Amount));
        assertEquals("Paid", status("7001"));

        ((RatingBar) outcome.findViewById(R.id.transactionratingBar)).setRating(4);
        outcome.findViewById(R.id.RateButton).performClick();
        // The test waits until the server records the rating of 4 before leaving the screen.
        waitFor(() -> server.state.path("merchantPayments").path("7001").path("userRating").asInt() == 4);

        outcome.findViewById(R.id.GotodashboardButton).performClick();
        settle().findViewById(R.id.layoutSendMoney).performClick();
        Activity pay = settle();
        AutoCompleteTextView merchantId = (AutoCompleteTextView) tab(pay, PayMobileFragment.class).findViewById(R.id.etMerchantID);
        // Exactly one merchant number is suggested after the payment.
        assertEquals(1, merchantId.getAdapter().getCount());
        assertEquals("9810000002", merchantId.getAdapter().getItem(0));
    }
}
