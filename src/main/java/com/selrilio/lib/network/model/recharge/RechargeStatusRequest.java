package com.selrilio.lib.network.model.recharge;

/** Which order to check: type "PAYMENT" (a merchant payment) or another order type; unifiedToken is the UA. */
public class RechargeStatusRequest {

    private String orderId;
    private String type;
    private String unifiedToken;

    public RechargeStatusRequest(String orderId, String type, String unifiedToken) {
        this.orderId = orderId;
        this.type = type;
        this.unifiedToken = unifiedToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public String getUnifiedToken() {
        return unifiedToken;
    }
}
