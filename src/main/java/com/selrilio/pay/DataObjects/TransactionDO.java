/*
 * Display fields of one transaction, all strings; unlike the others, Amount starts as 370 and
 * Status starts as Collected.
 */
package com.selrilio.pay.DataObjects;

public class TransactionDO {

    public String TransactionID = "";
    public String Time = "";
    public String Date = "";
    public String Amount = "370";
    public String Type = "";
    public String Status = "Collected";
    public String MobileNo = "";
    public String Coupon_discount = "";
    public String MerchantFee = "";

}
