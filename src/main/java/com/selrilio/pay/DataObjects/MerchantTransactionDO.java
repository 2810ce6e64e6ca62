package com.selrilio.pay.DataObjects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/** The merchant's transaction list answer: {status, transactionList:[...]}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantTransactionDO {

    private String status;
    private List<MerchantTransactionListDO> transactionList;

    public String getStatus() {
        return status;
    }

    public List<MerchantTransactionListDO> getTransactionList() {
        return transactionList;
    }

    /** Replaces the transaction list, e.g. with its sorted copy. */
    public void setMasterData(ArrayList<MerchantTransactionListDO> masterData) {
        this.transactionList = masterData;
    }
}
