/*
 * Maps a reply that carries only ResponseCode and ignores any other field.
 */
package com.selrilio.pay.DataObjects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDO {

    /**
     * The exact JSON key "ResponseCode" is pinned here and on the getter, so the property name
     * does not come from the method name.
     */
    @JsonProperty("ResponseCode")
    private String ResponseCode;

    @JsonProperty("ResponseCode")
    public String getResponseCode() {
        return ResponseCode;
    }
}
