/*
 * Body of a create-order call, built through setters and written by Jackson. NON_NULL drops each
 * field left unset, so only the action, device data and the RechargePayLoad actually given appear
 * in the JSON.
 */
package com.selrilio.lib.network.model.recharge;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateOrderRequest {

    @JsonProperty("action")
    private String action;

    @JsonProperty("deviceIdentifier")
    private String deviceIdentifier;

    @JsonProperty("clientInfo")
    private String clientInfo;

    @JsonProperty("appVersion")
    private String appVersion;

    /**
     * Written under the key payload; its own NON_NULL rule drops unset fields inside it as well.
     */
    @JsonProperty("payload")
    private RechargePayLoad rechargePayLoad;

    public void setAction(String action) {
        this.action = action;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setRechargePayLoad(RechargePayLoad rechargePayLoad) {
        this.rechargePayLoad = rechargePayLoad;
    }
}
