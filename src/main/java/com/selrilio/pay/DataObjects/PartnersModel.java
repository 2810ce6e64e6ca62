/*
 * Holds one partner search result. It must stay Serializable because it travels as an Intent
 * extra, which also requires every field to be serializable; the String and Double fields are.
 */
package com.selrilio.pay.DataObjects;

import java.io.Serializable;

/** A merchant found by the partner search; passed to PartnersDetailActivity as the "merchantDetails" extra. */
public class PartnersModel implements Serializable {

    /**
     * firstName and lastName can only be written; this class has no getters for them.
     */
    private String userName, firstName, lastName, storeName, city, street_address, storeLogo, payMerchantID, category;
    /**
     * Boxed, so getDistance returns null until setDistance runs, and callers that unbox it must
     * check for null first. The setter takes a primitive double, so it cannot store null.
     */
    private Double distance;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet_address() {
        return street_address;
    }

    public void setStreet_address(String street_address) {
        this.street_address = street_address;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    /** Kilometres from the searched place. */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getPayMerchantID() {
        return payMerchantID;
    }

    public void setPayMerchantID(String payMerchantID) {
        this.payMerchantID = payMerchantID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
