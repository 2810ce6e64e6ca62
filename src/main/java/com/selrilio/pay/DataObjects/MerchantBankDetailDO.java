/*
 * Bank account fields of a merchant, all public strings that start empty.
 */
package com.selrilio.pay.DataObjects;

public class MerchantBankDetailDO {

    public String BankName = "";
    public String AccHolderName = "";
    public String AccName = "";
    public String Branch = "";
    public String IFSC_code = "";

}
