/*
 * Carries the body of a register call for Jackson to serialize. The constructor sets the ua value,
 * user type, wallet flag and contact list, which go out under the keys ua, usertype,
 * walletrequired and contact.
 */
package com.selrilio.lib.network.model.login_register;

import com.selrilio.lib.network.model.verifyotp.Contacts;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class RegisterRequest {

    @JsonProperty("ua")
    private String userAuthentication;

    @JsonProperty("contact")
    private ArrayList<Contacts> contact;

    @JsonProperty("usertype")
    private String userType;

    /**
     * This is a primitive boolean, so it is always sent, as false unless the caller passes true.
     */
    @JsonProperty("walletrequired")
    private boolean walletRequired;


    public RegisterRequest(String ua,String usertype,boolean walletrequired, ArrayList<Contacts> contact) {
        this.userAuthentication = ua;
        this.userType = usertype;
        this.walletRequired = walletrequired;
        this.contact = contact;
    }
}
