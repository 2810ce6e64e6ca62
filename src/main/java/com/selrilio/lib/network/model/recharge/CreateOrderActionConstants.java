/*
 * Groups the string constants for create-order flows: two action names and three order types. The
 * constants are compared against or sent as action and type values.
 */
package com.selrilio.lib.network.model.recharge;

public class CreateOrderActionConstants {
    public static final String ACTION_REDIRECT = "REDIRECT";

    public static final String TYPE_DEALS = "DEALS";
    public static final String TYPE_RECHARGE = "RECHARGE";
    public static final String TYPE_ADD_MONEY = "LOAD_MONEY";
    public static final String ACTION_STATUSCHECK = "STATUSCHECK";

}
