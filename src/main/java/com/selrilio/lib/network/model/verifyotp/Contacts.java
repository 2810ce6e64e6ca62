/*
 * One typed contact value, set once in the constructor and written by Jackson under the keys type
 * and value.
 */
package com.selrilio.lib.network.model.verifyotp;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Contacts {

    @JsonProperty("type")
    private String type;

    @JsonProperty("value")
    private String value;

    public Contacts(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
