/*
 * Mutable holder for one deal's detail data, filled field by field by DealDetailParser through its
 * setters: title, contract number, id, feature, description and fine-print text, merchant and
 * contact details, and lists of offers and media. No setter validates its input. Lists are stored
 * by reference, so a caller that later changes a passed list changes what this object returns.
 * Every field stays null until its setter runs.
 */
package com.TelraLin.deals.data.model;

import java.util.ArrayList;

public class DealDetail {
    private String dealTitle;
    private String dealContractId;
    private String dealImageURL;
    private String dealId;
    private String merchantName;
    /**
     * Set from the outlets array; when there are several outlets, the parser leaves the last one's
     * values here and in merchantName.
     */
    private String landMark;
    private String dealDescription;
    /**
     * Like mMerchantEmail, this holds the value from the last entry of the contacts array.
     */
    private String contactNumber;

    /**
     * Each MediaOffers entry carries one url from the response's media array, in response order.
     */
    private ArrayList<MediaOffers> mediaUrlArrayList;
    /**
     * Holds one DealOffers per element of the allOffers array; offer keys missing there stay unset
     * on that entry.
     */
    private ArrayList<DealOffers> dealOffersArrayList;
    /**
     * Features, fine print and merchant email use m-prefixed accessor names such as
     * getmDealFeatures, unlike the other fields.
     */
    private String mDealFeatures, mDealFinePrint, mMerchantEmail;

    public ArrayList<MediaOffers> getMediaUrlArrayList() {
        return mediaUrlArrayList;
    }

    public void setMediaUrlArrayList(ArrayList<MediaOffers> mediaUrlArrayList) {
        this.mediaUrlArrayList = mediaUrlArrayList;
    }

    public String getmDealFinePrint() {
        return mDealFinePrint;
    }

    public void setmDealFinePrint(String mDealFinePrint) {
        this.mDealFinePrint = mDealFinePrint;
    }

    public String getmDealFeatures() {
        return mDealFeatures;
    }

    public void setmDealFeatures(String mDealFeatures) {
        this.mDealFeatures = mDealFeatures;
    }

    public String getmMerchantEmail() {
        return mMerchantEmail;
    }

    public void setmMerchantEmail(String mMerchantEmail) {
        this.mMerchantEmail = mMerchantEmail;
    }



    public String getDealDescription() {
        return dealDescription;
    }

    public void setDealDescription(String dealDescription) {
        this.dealDescription = dealDescription;
    }


    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }


    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }


    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }


    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getDealContractId() {
        return dealContractId;
    }

    public void setDealContractId(String dealContractId) {
        this.dealContractId = dealContractId;
    }

    public String getDealImageURL() {
        return dealImageURL;
    }

    public void setDealImageURL(String dealImageURL) {
        this.dealImageURL = dealImageURL;
    }


    public ArrayList<DealOffers> getDealOffersArrayList() {
        return dealOffersArrayList;
    }

    public void setDealOffersArrayList(ArrayList<DealOffers> dealOffersArrayList) {
        this.dealOffersArrayList = dealOffersArrayList;
    }

}
