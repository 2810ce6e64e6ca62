/*
 * A plain holder of a paid merchant's name, store id and amount, each kept as a string with a
 * getter and setter and no checks.
 */
package com.selrilio.pay.lib.core.dataobjects;

/** A merchant the user has paid: a row of PayDatabaseHelper's merchant-suggestion table. */
public class MerchantPaidData {

    private String merchantName;
    private String storeId;
    /**
     * Kept as text, so callers parse it themselves.
     */
    private String amount;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
