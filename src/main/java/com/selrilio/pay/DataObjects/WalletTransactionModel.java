/*
 * Holds one wallet statement row as strings; direction tells credit from debit.
 */
package com.selrilio.pay.DataObjects;

/** One wallet statement entry; direction is "Credit" or "Debit". */
public class WalletTransactionModel {

    /**
     * The date string is kept as received and never parsed.
     */
    private String date;
    private String direction;
    private String reason;
    private String amount;
    private String txnId;
    private String description;
    /**
     * This class has a getter but no setter for url, so it stays null unless it is filled some
     * other way.
     */
    private String url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Reason can be set but has no getter here.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }
}
