/*
 * Reads a merchant transaction response into a MerchantTransactionDO with Jackson and reports
 * success when its status string is "1". Each getData call sorts the object's transaction list in
 * place, newest time text first, and stores the sorted list back as master data. Parse must
 * succeed before getData is called, because the sort uses the parsed object directly.
 */
package com.selrilio.pay.Parser;

import com.selrilio.pay.DataObjects.MerchantTransactionDO;
import com.selrilio.pay.DataObjects.MerchantTransactionListDO;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransactionList_Parser extends BaseParser {


    String TimeStamp = "";
    private boolean executionStatus;

    private StringBuffer sBuffer;
    private final boolean currentElement;

    MerchantTransactionDO merchantTransactionDO;


    public TransactionList_Parser() {

        currentElement = false;
    }

    @Override
    public Object Parse(String jsonString) {
        try {
            ObjectMapper mapper = new ObjectMapper();


            merchantTransactionDO = mapper.readValue(jsonString, MerchantTransactionDO.class);
            // The status is compared as text, so a status of "1" counts as success and any other
            // value, such as "0", counts as failure. A null status throws and is caught, which
            // leaves the flag unchanged.
            executionStatus = merchantTransactionDO.getStatus().equalsIgnoreCase("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Object getData() {

        // Sorts again on every call and changes the list held by the parsed object, not a copy of
        // it.
        return sortTransactionData(merchantTransactionDO);
    }


    public MerchantTransactionDO sortTransactionData(MerchantTransactionDO merchantTransactionDO) {
        List<MerchantTransactionListDO> list = merchantTransactionDO.getTransactionList();
        Collections.sort(list, new Comparator<MerchantTransactionListDO>() {
            @Override
            public int compare(MerchantTransactionListDO lhs, MerchantTransactionListDO rhs) {
                // Comparing rhs to lhs reverses the natural string order, so greater time strings
                // come first. The result matches time order only when the time text is zero-padded
                // and ordered from the largest unit to the smallest.
                return rhs.getTime().toString().compareToIgnoreCase(lhs.getTime().toString());
            }
        });
        // The cast succeeds only if Jackson built the list as an ArrayList; any other List type
        // throws ClassCastException.
        merchantTransactionDO.setMasterData((ArrayList<MerchantTransactionListDO>) list);
        return merchantTransactionDO;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }


    @Override
    public boolean getExecutionStatus() {
        return executionStatus;
    }

}
