/*
 * Read-only model that Jackson fills from JSON by @JsonProperty name, ignoring other keys. It has
 * no setters and no Parcelable code, so moving it between components relies on its being
 * Serializable. Fields the row's JSON lacks stay null, or 0 for the primitive timestamp, so
 * callers must expect only some fields to be filled.
 */
package com.selrilio.lib.network.model.recharge;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** One order of the user's history or one pending payment request (rechargeRequestDate: epoch ms as a string). */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionDetail implements Serializable {

    @JsonProperty("orderId")
    private String orderId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("subscriberId")
    private String subscriberId;

    /**
     * Boxed Double: null when absent, so unboxing it into a double without a check throws
     * NullPointerException.
     */
    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("serviceProvider")
    private String serviceProvider;

    @JsonProperty("serviceType")
    private String serviceType;

    @JsonProperty("operatorLogoUrl")
    private String operatorLogoUrl;

    @JsonProperty("paymentStatus")
    private String paymentStatus;

    @JsonProperty("orderStatus")
    private String orderStatus;

    @JsonProperty("refundStatus")
    private String refundStatus;

    /**
     * Kept as a string, so converting it needs Long.parseLong, which throws NumberFormatException
     * on non-numeric text.
     */
    @JsonProperty("rechargeRequestDate")
    private String rechargeRequestDate;

    /**
     * A primitive long, so absence gives 0, not null, unlike the date string above.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("mid")
    private String mid;

    @JsonProperty("merchantName")
    private String merchantName;

    @JsonProperty("merchantDisplayName")
    private String merchantDisplayName;

    @JsonProperty("merchantAddress")
    private String merchantAddress;

    @JsonProperty("merchantContact")
    private String merchantContact;

    /**
     * Boxed, so absence is null; this is the same Long type that RechargePayLoad.setStateId takes.
     */
    @JsonProperty("stateId")
    private Long stateId;

    @JsonProperty("mobileNumber")
    private String mobileNumber;

    /**
     * The key is emailId here, while PayLoadResponse and RechargePayLoad use email.
     */
    @JsonProperty("emailId")
    private String emailId;

    @JsonProperty("dealTitle")
    private String dealTitle;

    @JsonProperty("offerTitle")
    private String offerTitle;

    /**
     * Boxed Integer, so it is null when absent.
     */
    @JsonProperty("quantity")
    private Integer quantity;

    /**
     * A raw string, with no format enforced by this class.
     */
    @JsonProperty("expiryDate")
    private String expiryDate;

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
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

    public String getOperatorLogoUrl() {
        return operatorLogoUrl;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getRechargeRequestDate() {
        return rechargeRequestDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMid() {
        return mid;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantDisplayName() {
        return merchantDisplayName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantContact() {
        return merchantContact;
    }

    public Long getStateId() {
        return stateId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
