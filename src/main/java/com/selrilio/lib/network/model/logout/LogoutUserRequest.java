/*
 * Wraps a single ua value as the body of a logout call. Jackson writes it under the key ua. The
 * value can be set through the constructor or replaced later through the setter.
 */
package com.selrilio.lib.network.model.logout;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LogoutUserRequest {

    @JsonProperty("ua")
    private String userAuthentication;

    public String getUserAuthentication() {
        return userAuthentication;
    }

    public void setUserAuthentication(String userAuthentication) {
        this.userAuthentication = userAuthentication;
    }

    public LogoutUserRequest(String userAuthentication) {
        this.userAuthentication = userAuthentication;
    }
}
