/*
 * Groups a merchant's store address, store detail and bank records; the three references start
 * null.
 */
package com.selrilio.pay.DataObjects;

public class MerchantInfoDO {

    public String validated = "";
    public MerchantStoreAddDO StoreAddDO;
    public MerchantStoreDetailDO StoreDetailDO;
    public MerchantBankDetailDO BankDetailDO;

}
