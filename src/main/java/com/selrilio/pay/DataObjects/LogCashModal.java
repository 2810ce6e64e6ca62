package com.selrilio.pay.DataObjects;

/** One cash payment the merchant logged: the customer, when ("yyyy-MM-dd HH:mm:ss"), the reason and the amount. */
public class LogCashModal {

    private String user;
    private String time;
    private String comment;
    private String amount;

    public String getUser() {
        return user;
    }

    public String getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    public String getAmount() {
        return amount;
    }
}
