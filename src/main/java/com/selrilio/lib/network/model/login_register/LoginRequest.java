/*
 * Carries the body of a login call for Jackson to serialize. The constructor sets all three
 * fields, which go out under the JSON keys contact, deviceid and ua.
 */
package com.selrilio.lib.network.model.login_register;

import com.selrilio.lib.network.model.verifyotp.Contacts;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class LoginRequest {

    @JsonProperty("contact")
    private ArrayList<Contacts> contact;
    @JsonProperty("deviceid")
    private String deviceId;
    @JsonProperty("ua")
    private String userAuthentication;


    /**
     * The argument order (deviceId, ua, contact) differs from the field order, so callers must
     * pass the ua value second.
     */
    public LoginRequest( String deviceId, String ua, ArrayList<Contacts> contact) {
        this.deviceId = deviceId;
        this.userAuthentication = ua;
        this.contact = contact;
    }
}
