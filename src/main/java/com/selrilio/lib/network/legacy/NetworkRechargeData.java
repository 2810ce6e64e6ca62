/*
 * Mutable holder of recharge input that rehargeDataValidate reads to build its request body.
 */
package com.selrilio.lib.network.legacy;

public class NetworkRechargeData
{
    public String rechargeNumber;
    public String operatorKey;
    public String operatorName;
    public String rechargeAmount;
    public String dateOfBirth;
    public boolean directDebit;

}
