package com.selrilio.pay;

import static com.selrilio.pay.PayTest.tab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.selrilio.pay.recharges.OrderListActivity;
import com.selrilio.pay.recharges.RechargeHistoryActivity;
import com.selrilio.pay.recharges.RechargeHistoryFragment;

import org.junit.Test;

public class OrdersTest extends UserFlow {

    @Test
    public void aPaidRequestIsAnOrderWhoseRowOpensItsReceipt() throws Exception {
        Activity dashboard = signIn(KNOWN);
        dashboard.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("getit://pay/request/a/9002")));
        settle().findViewById(R.id.accept).performClick();
        assertEquals(RechargeTransactionDetailActivity.class, settle().getClass());
        back();

        clickDrawerRow(top(), "My Orders");
        Activity orders = settle();
        assertEquals(OrderListActivity.class, orders.getClass());
        View all = tab(orders, RechargeHistoryFragment.class);
        ListView list = (ListView) all.findViewById(R.id.recharge_history_listview);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.wallet_transaction_cardView).performClick();
        assertEquals(RechargeTransactionDetailActivity.class, settle().getClass());
    }

    @Test
    public void theRechargesTileShowsTheHistoryEmptyAtFirst() throws Exception {
        signIn(KNOWN).findViewById(R.id.user_dashboard_recharges).performClick();
        Activity history = settle();
        assertEquals(RechargeHistoryActivity.class, history.getClass());
        View all = tab(history, RechargeHistoryFragment.class);
        assertEquals(View.VISIBLE, all.findViewById(R.id.recharge_history_no_result_found_textview).getVisibility());
    }
}
