package com.selrilio.pay.DataObjects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/** The app-init answer: the app's settings (server addresses, support mails, feature flags) by preference key. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class app_initDo {

    @JsonProperty("config")
    private Map<String, Object> config = new HashMap<>();

    @JsonProperty("config")
    public Map<String, Object> getConfig() {
        return config;
    }
}
