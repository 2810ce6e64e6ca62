/*
 * Holds fetched details (amount, customer name, due date) as Jackson reads them from JSON,
 * skipping unknown keys. amount is boxed and is null when absent, and dueDate stays the raw
 * string.
 */
package com.selrilio.lib.network.model.recharge;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FetchDetailsPayload implements Serializable {

    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("customerName")
    private String customerName;

    @JsonProperty("dueDate")
    private String dueDate;

    public Double getAmount() {
        return amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDueDate() {
        return dueDate;
    }
}
