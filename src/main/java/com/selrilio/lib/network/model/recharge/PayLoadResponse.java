/*
 * Jackson fills these fields from the payload object of a create-order reply and ignores other
 * keys. Only type, paymentStatus and merchantName have setters, so those three are the only ones
 * callers can overwrite after parsing. Being Serializable lets CreateOrderResponse carry it
 * through Parcel.writeValue.
 */
package com.selrilio.lib.network.model.recharge;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The order in a CreateOrderResponse. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayLoadResponse implements Serializable {

    @JsonProperty("orderId")
    private String orderId;

    /**
     * Boxed Long, so it is null when the JSON has no txnId.
     */
    @JsonProperty("txnId")
    private Long txnId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("subscriberId")
    private String subscriberId;

    /**
     * Boxed Double: null when absent, so unboxing it without a check throws NullPointerException.
     */
    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("serviceProvider")
    private String serviceProvider;

    @JsonProperty("serviceType")
    private String serviceType;

    @JsonProperty("paymentStatus")
    private String paymentStatus;

    @JsonProperty("orderStatus")
    private String orderStatus;

    /**
     * A primitive long, so a missing timestamp reads as 0, unlike the boxed numbers around it.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("logoImageUrl")
    private String logoImageUrl;

    @JsonProperty("email")
    private String email;

    /**
     * Boxed, so it is null when the JSON has no quantity.
     */
    @JsonProperty("quantity")
    private Integer quantity;

    @JsonProperty("merchantName")
    private String merchantName;

    public String getOrderId() {
        return orderId;
    }

    public Long getTxnId() {
        return txnId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public Double getAmount() {
        return amount;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getEmail() {
        return email;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
