/*
 * Request fields for a transaction; currency defaults to 370 and every other field is empty.
 */
package com.selrilio.pay.DataObjects;

public class TransactionRequestDO {

    public String username = "";
    public String amount = "";
    public String currency = "370";
    public String comments = "";

}
