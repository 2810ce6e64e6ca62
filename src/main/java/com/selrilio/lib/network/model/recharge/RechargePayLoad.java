/*
 * Request-side payload that callers fill only through setters. Jackson writes it with NON_NULL, so
 * every field left unset is omitted from the JSON. The numeric fields are boxed for that reason:
 * an unset amount or code is null and left out rather than sent as 0.
 */
package com.selrilio.lib.network.model.recharge;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The payload of a CreateOrderRequest: only the fields of its action are set. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RechargePayLoad {

    @JsonProperty("type")
    private String type;

    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("mobileNumber")
    private String mobileNumber;

    /**
     * Long here, while mid, storeId and agentId are strings.
     */
    @JsonProperty("code")
    private Long code;

    @JsonProperty("mid")
    private String mid;

    /**
     * A string here, whereas MerchantDetailsPayload.Store gives storeId as a Long, so a caller
     * copying it across must convert it, for example 42L to "42".
     */
    @JsonProperty("storeId")
    private String storeId;

    /**
     * Also a string, while MerchantDetailsPayload.Agent gives agentId as a Long, so the same
     * conversion applies.
     */
    @JsonProperty("agentId")
    private String agentId;

    @JsonProperty("stateId")
    private Long stateId;

    @JsonProperty("txnId")
    private Long txnId;

    /**
     * Boxed Integer, so an unset productId is omitted rather than sent as 0.
     */
    @JsonProperty("productId")
    private Integer productId;

    @JsonProperty("subscriberId")
    private String subscriberId;

    @JsonProperty("email")
    private String email;

    @JsonProperty("optionalInput1")
    private String optionalInput1;

    @JsonProperty("quantity")
    private Integer quantity;

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public void setTxnId(Long txnId) {
        this.txnId = txnId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOptionalInput1(String optionalInput1) {
        this.optionalInput1 = optionalInput1;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
