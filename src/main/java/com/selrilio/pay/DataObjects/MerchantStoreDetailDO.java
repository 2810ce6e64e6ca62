/*
 * Descriptive and contact fields of a merchant's store, with the store image carried as a Base64
 * string.
 */
package com.selrilio.pay.DataObjects;

public class MerchantStoreDetailDO {

    public String StoreDescription = "";
    public String Buss_Type = "";
    public String Store_Phone_Number = "";
    public String Emergency_Contact_Detail = "";
    public String EmailID = "";
    public String imageBase64 = "";
}
