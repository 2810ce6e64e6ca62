package com.selrilio.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.selrilio.pay.fragment.PayMobileFragment;
import com.selrilio.pay.webaccess.PayActivity;

import org.junit.Test;

public class PayTest extends UserFlow {

    /** Signed in, the home page's pay tile opens the pay screen. */
    private Activity openPay() throws Exception {
        signIn(KNOWN).findViewById(R.id.layoutSendMoney).performClick();
        Activity pay = settle();
        assertEquals(PayActivity.class, pay.getClass());
        return pay;
    }

    /** The view of the pay screen's tab of that class. */
    private static View tab(Activity pay, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) pay).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void payAMerchantByItsMobileNumberFromTheWallet() throws Exception {
        Activity pay = openPay();
        withText(pay, "Mobile No.").performClick();
        settle();
        View mobile = tab(pay, PayMobileFragment.class);
        ((EditText) mobile.findViewById(R.id.etMerchantID)).setText("9810000001");
        waitFor(() -> text(mobile, R.id.etMerchantName).equals("Sharma Sweets"));
        ((EditText) mobile.findViewById(R.id.PayAnyWhereetAmount)).setText("100");
        mobile.findViewById(R.id.PayAnyWheretvApply).performClick();

        Activity receipt = settle();
        assertEquals(RechargeTransactionDetailActivity.class, receipt.getClass());
        assertEquals("Sharma Sweets", text(receipt, R.id.receiptName));
        assertEquals("\u20B9 100.0", text(receipt, R.id.receiptAmount));
        assertEquals("Payment: SUCCESS", text(receipt, R.id.receiptPaymentStatus));
        assertEquals(150.0, server.state.path("wallets").path(KNOWN).path("balance").asDouble(), 0);
        JsonNode payment = server.state.path("merchantPayments").path(server.state.path("orders").elements().next().path("txnId").asText());
        assertEquals("PM1001", payment.path("mid").asText());
        assertEquals("Paid", payment.path("status").asText());
    }
}
