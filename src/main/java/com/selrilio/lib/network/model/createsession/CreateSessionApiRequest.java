/*
 * Request body for session creation, serialized under the keys "deviceid" and "appversion". Both
 * values are set once in the constructor, and the class has no accessors.
 */
package com.selrilio.lib.network.model.createsession;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateSessionApiRequest {
    @JsonProperty("deviceid")
    private String deviceid;

    @JsonProperty("appversion")
    private String appVersion;

    public CreateSessionApiRequest(String deviceId, String appVersion) {
        this.deviceid = deviceId;
        this.appVersion = appVersion;
    }
}
