/*
 * Checks the user's orders: one test makes a paid request and a failed wallet load, then reads
 * them on My Orders across a rotation and a refresh of its payments tab; the other opens the
 * recharge history from the dashboard and finds it empty. Tabs are read through PayTest.tab or,
 * once the activity has been recreated, through the pager's adapter.
 */
package com.selrilio.pay;

import static com.selrilio.pay.PayTest.tab;
import static com.selrilio.pay.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.TelraLin.deals.common.RechargeTransactionDetailActivity;
import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.selrilio.pay.recharges.OrderListActivity;
import com.selrilio.pay.recharges.RechargeHistoryActivity;
import com.selrilio.pay.recharges.RechargeHistoryFragment;

import org.junit.Test;

public class OrdersTest extends UserFlow {

    @Test
    public void aPaidRequestAndAFailedLoadAreOrdersAndTheRefreshedPaymentsTabOpensItsReceipt() throws Exception {
        Activity dashboard = signIn(KNOWN);
        // A deep link opens payment request 9002; accepting it pays and shows the receipt.
        dashboard.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("getit://pay/request/a/9002")));
        settle().findViewById(R.id.accept).performClick();
        assertEquals(RechargeTransactionDetailActivity.class, settle().getClass());
        back();
        // A 50 wallet load goes to the payment page, and following its cancel outcome makes the
        // load fail.
        click(R.id.layoutAddMoney);
        type(R.id.etAmount, "50");
        click(R.id.tvApply);
        waitFor(() -> top() instanceof WebViewRechargeActivity);
        PaymentPage.follow(settle(), "cancel");
        settle();
        back();
        back();

        clickDrawerRow(top(), "My Orders");
        Activity orders = settle();
        assertEquals(OrderListActivity.class, orders.getClass());
        View all = tab(orders, RechargeHistoryFragment.class);
        ListView list = (ListView) all.findViewById(R.id.recharge_history_listview);
        // The all tab holds both orders, the failed load first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("FAILED", text(list.getAdapter().getView(0, null, list), R.id.wallet_status));
        // rotate recreates the activity, so the old tab views are stale; instantiateItem on the
        // new pager returns the fragment already at position 0, whose view is read.
        orders = rotate();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.transaction_view_pager);
        list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()
                .findViewById(R.id.recharge_history_listview);
        assertEquals(2, list.getAdapter().getCount());

        // With PAYMENTS chosen, the refresh menu item reloads the tab and keeps the pager on item
        // 4, whose list holds the paid request; its card opens the receipt.
        withText(orders, "PAYMENTS").performClick();
        shadowOf(orders).clickMenuItem(R.id.refresh);
        settle();
        assertEquals(4, pager.getCurrentItem());
        View payments = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
        list = (ListView) payments.findViewById(R.id.recharge_history_listview);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.wallet_transaction_cardView).performClick();
        assertEquals(RechargeTransactionDetailActivity.class, settle().getClass());
    }

    @Test
    public void theRechargesTileShowsTheHistoryEmptyAtFirst() throws Exception {
        // A fresh user's recharge history shows the no-result text on its all tab.
        signIn(KNOWN).findViewById(R.id.user_dashboard_recharges).performClick();
        Activity history = settle();
        assertEquals(RechargeHistoryActivity.class, history.getClass());
        View all = tab(history, RechargeHistoryFragment.class);
        assertEquals(View.VISIBLE, all.findViewById(R.id.recharge_history_no_result_found_textview).getVisibility());
    }
}
