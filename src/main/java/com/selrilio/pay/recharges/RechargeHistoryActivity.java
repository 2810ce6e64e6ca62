package com.selrilio.pay.recharges;

/** The dashboard's recharges tile: the same order history as My Orders. */
public class RechargeHistoryActivity extends OrderListActivity {
}
