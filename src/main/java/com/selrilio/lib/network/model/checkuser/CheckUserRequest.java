/*
 * Request body with a single phone number, serialized by Jackson under the "phone" key.
 */
package com.selrilio.lib.network.model.checkuser;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckUserRequest {

    @JsonProperty("phone")
    private String phone;

    public CheckUserRequest(String phone) {
        this.phone = phone;
    }
}
