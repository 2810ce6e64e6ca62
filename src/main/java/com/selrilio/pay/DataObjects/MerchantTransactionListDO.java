/*
 * Maps one transaction row from JSON and skips fields the class does not declare, so missing
 * fields stay null. It implements Serializable so a row can travel as an Intent extra;
 * LoadWalletTransactionActivity reads it back under "pendingList". Every field is a String with a
 * plain getter and setter, so amounts and times are not parsed or checked here.
 */
package com.selrilio.pay.DataObjects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** One transaction between a user and a merchant, as the server lists it (time is "yyyy-MM-dd HH:mm:ss", UTC). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantTransactionListDO implements Serializable {

    /**
     * LoadWalletTransactionActivity shows this as "Txn ID " followed by the value.
     */
    private String id;
    private String merchantName;
    private String merchantId;
    private String mid;
    private String stateId;
    /**
     * Shown as text after a currency sign. It is never converted to a number here, so any format
     * the server sends passes through.
     */
    private String netAmount;
    private String discountAmount;
    /**
     * A timestamp string, shown unchanged. No time-zone conversion happens in this class.
     */
    private String time;
    /**
     * The raw status. LoadWalletTransactionActivity falls back to it only when statusDisplay is
     * null or empty.
     */
    private String status;
    /**
     * The text meant for display, preferred over status whenever it is non-empty.
     */
    private String statusDisplay;
    private String userRating;
    /**
     * The user's side of the transaction; merchantName and merchantId describe the other party.
     */
    private String username;
    private String firstName;
    private String lastName;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
