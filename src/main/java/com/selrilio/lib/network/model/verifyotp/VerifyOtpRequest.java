/*
 * Holds the values of the OTP check, fixed at construction, for Jackson to write under the keys
 * ua, otp, deviceid and contact.
 */
package com.selrilio.lib.network.model.verifyotp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/** Body of the unified login's OTP check (UserAgent.verifyOtp). */
public class VerifyOtpRequest {

    /**
     * Unlike the response classes, this class has no NON_NULL setting, so a null argument is still
     * written as a JSON null.
     */
    @JsonProperty("ua")
    private String userAuthentication;
    @JsonProperty("otp")
    private String otp;
    @JsonProperty("deviceid")
    private String deviceId;
    @JsonProperty("contact")
    private ArrayList<Contacts> contact;

    public VerifyOtpRequest(String ua, String otp, String deviceId, ArrayList<Contacts> contact) {
        this.userAuthentication = ua;
        this.otp = otp;
        this.deviceId = deviceId;
        this.contact = contact;
    }
}
