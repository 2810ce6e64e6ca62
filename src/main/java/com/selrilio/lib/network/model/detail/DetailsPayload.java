/*
 * Holds a merchant display name and an amount that Jackson reads from JSON by @JsonProperty name,
 * skipping unknown keys; being Serializable lets it travel through Java serialization.
 */
package com.selrilio.lib.network.model.detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailsPayload implements Serializable {
    @JsonProperty("merchantDisplayName")
    private String merchantDisplayName;
    /**
     * Boxed, so a missing amount stays null instead of 0.
     */
    @JsonProperty("amount")
    private Double amount;

    public String getMerchantDisplayName() {
        return merchantDisplayName;
    }

    public Double getAmount() {
        return amount;
    }
}
