/*
 * Store name and address fields of a merchant, with latitude and longitude kept as strings, plus
 * an int spinner position that starts at 0.
 */
package com.selrilio.pay.DataObjects;

public class MerchantStoreAddDO {

    public String UserName = "";
    public String StoreName = "";
    public String AddressLine1 = "";
    public String AddressLine2 = "";
    public String pinCode = "";
    public String City = "";
    public String latitude = "";
    public String longitude = "";
    public String Country = "";
    public String State = "";
    public int spinnerPosition = 0;
    
}
