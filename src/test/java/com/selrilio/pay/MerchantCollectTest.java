/*
 * Runs the merchant's side of two payments against the fake server. The collect test fills in and
 * validates the request form, finds the new payment in server state, and opens its link as the
 * customer to pay it. It then walks back to the merchant home to check the collected list. The
 * cash test logs a cash payment and checks both the stored log and the status screen. Both tests
 * read screens through the local text helper, which looks at the top activity.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrilio.pay.fragment.MerchantCollectedTransactionFragment;

import org.junit.Test;

/**
 * From the merchant home: the merchant collects a payment, which the customer, on the user side, pays, and the merchant
 * finds it collected; the merchant logs a cash payment.
 */
public class MerchantCollectTest extends UserFlow {

    @Test
    public void aCollectRequestReachesTheCustomerWhoPaysItAndTheMerchantSeesItCollected() throws Exception {
        merchantHome(KNOWN, "2468");
        click(R.id.btnCollectPayments);
        assertEquals(CollectPaymentActivity.class, top().getClass());

        click(R.id.RequestPayment);
        // Validation runs in field order: with both fields empty only the mobile error is
        // expected, and a lone "." still counts as no amount.
        assertEquals("please fill the mobile number.",
                ((TextInputLayout) top().findViewById(R.id.tilMobileNo)).getError().toString());
        type(R.id.etMobileNo, KNOWN);
        click(R.id.RequestPayment);
        assertEquals("please fill the amount.", ((TextInputLayout) top().findViewById(R.id.tilAmount)).getError().toString());
        type(R.id.etAmount, ".");
        click(R.id.RequestPayment);
        assertEquals("please fill the amount.", ((TextInputLayout) top().findViewById(R.id.tilAmount)).getError().toString());

        type(R.id.etAmount, "50");
        click(R.id.RequestPayment);
        waitFor(() -> top() instanceof PaymentStatusActivity);
        Activity status = settle();
        assertEquals(PaymentStatusActivity.class, status.getClass());
        JsonNode request = null;
        // Picks the payment for this user and merchant PM9001; if several match, the last one
        // wins.
        for (JsonNode payment : server.state.path("merchantPayments")) {
            if (payment.path("user").asText().equals(KNOWN) && payment.path("mid").asText().equals("PM9001")) {
                request = payment;
            }
        }
        assertEquals("MerchantRequested", request.path("status").asText());
        assertEquals(KNOWN, text(R.id.tv_moboleNo));
        // The typed "50" is shown with two decimals after the rupee sign.
        assertEquals("\u20B9 50.00", text(R.id.tvTotalAmount));
        assertEquals("Pending", text(R.id.tvStatus));
        assertEquals(request.path("id").asText(), text(R.id.tvTransactionID));

        // Opening the request's stateId link from the status screen plays the customer, who lands
        // on the pending-payment screen for the same request.
        status.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("getit://pay/request/a/" + request.path("stateId").asText())));
        Activity pending = settle();
        assertEquals(MerchantPendingPayment.class, pending.getClass());
        assertEquals("Green Grocers", text(R.id.MerchantName));
        pending.findViewById(R.id.accept).performClick();
        settle();
        assertEquals("Paid", server.state.path("merchantPayments").path(request.path("id").asText()).path("status").asText());

        // Backs out of the customer's screens until the merchant home, which extends
        // BaseActivityWithMenu, is on top again.
        while (!(top() instanceof BaseActivityWithMenu)) {
            back();
        }
        click(R.id.btnMerchantTransactions);
        ListView collected = (ListView) PayTest.tab(top(), MerchantCollectedTransactionFragment.class).findViewById(R.id.lvOffers);
        // Builds the first row straight from the adapter; that row is expected to be the payment
        // just collected.
        View row = collected.getAdapter().getView(0, null, collected);
        assertEquals(KNOWN + " \u20B9 50.00 SUCCESS", PayTest.text(row, R.id.tvTransactionID) + " "
                + PayTest.text(row, R.id.amount) + " " + PayTest.text(row, R.id.status));
    }

    @Test
    public void aCashPaymentIsLoggedAndItsStatusShown() throws Exception {
        merchantHome(KNOWN, "2468");
        click(R.id.btnLogCash);
        assertEquals(LoadCashActivity.class, top().getClass());

        click(R.id.RequestPayment);
        // Unlike the collect form, this form reports an empty mobile number in a plain text view
        // rather than on the input layout.
        assertEquals("Incorrect Mobile Number", text(R.id.logCasherrorText));
        type(R.id.etMobileNo, KNOWN);
        type(R.id.etAmount, "75");
        type(R.id.etReason, "Vegetables");
        click(R.id.RequestPayment);
        waitFor(() -> top() instanceof PaymentStatusActivity);
        settle();
        JsonNode log = server.state.path("merchants").path("9876543210").path("cashLogs").path(0);
        assertEquals(KNOWN, log.path("user").asText());
        // The server stores the amount as "75.00", while the status screen shows "₹ 75" without
        // decimals.
        assertEquals("75.00", log.path("amount").asText());
        assertEquals("Vegetables", log.path("comment").asText());
        assertEquals("LOADED", text(R.id.tvStatus));
        assertEquals(KNOWN, text(R.id.tv_moboleNo));
        assertEquals("\u20B9 75", text(R.id.tvTotalAmount));
    }

    private String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }
}
