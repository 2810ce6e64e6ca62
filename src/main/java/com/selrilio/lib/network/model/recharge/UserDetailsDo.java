/*
 * Holds a user's mobile phone, name and email, which are filled only through setters. Jackson
 * writes them to JSON from the annotated private fields, and any field left unset is left out.
 * Serializable lets the object be passed as a plain Java object.
 */
package com.selrilio.lib.network.model.recharge;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserDetailsDo implements Serializable {

    @JsonProperty("mobilePhone")
    private String mobilePhone;

    @JsonProperty("name")
    private String name;

    @JsonProperty("emailAddress")
    private String emailAddress;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
