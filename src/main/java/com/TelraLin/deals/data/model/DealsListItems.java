/*
 * Row model for one deal in a list: product name, seller, prices, discount, id, icon url and a
 * featured flag, all held as strings except the flag. Both parsers build it through the
 * constructor. ContentApiParser marks it featured for template-3 bundles, while DealsListParser
 * never does. It extends BaseEntity so it can sit in a bundle's BaseEntity list, but its own id
 * and fields do not set the inherited ones.
 */
package com.TelraLin.deals.data.model;

public class DealsListItems extends BaseEntity {
    private String mProductName;
    private String mSellerName;
    private String mOfferPrice;
    private String mBasePrice;
    private String mDiscount;
    private String mDealId;
    private String mProductIcon;
    private boolean mFeaturedValueTag;

    /**
     * The sellerLocation argument is stored in mSellerName, and getSellerLocation and
     * setSellerLocation read and write that same field.
     */
    public DealsListItems(String productName, String sellerLocation, String offerPrice, String basePrice, String discount, String dealId, String productIcon, boolean isFeaturedValueTag) {
        mProductName = productName;
        mSellerName = sellerLocation;
        mOfferPrice = offerPrice;
        mBasePrice = basePrice;
        mDiscount = discount;
        mDealId = dealId;
        mProductIcon = productIcon;
        this.mFeaturedValueTag = isFeaturedValueTag;
    }


    /**
     * Appends a width query only to non-empty urls, so "a.jpg" becomes "a.jpg?w=120". Null and
     * empty strings come back unchanged, which means an item parsed with no media returns "".
     */
    public String getProductIcon() {
        if (mProductIcon != null && !mProductIcon.equals("")) {
            return mProductIcon + "?w=120";
        }
        return mProductIcon;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public String getSellerLocation() {
        return mSellerName;
    }

    public void setSellerLocation(String sellerLocation) {
        mSellerName = sellerLocation;
    }

    public String getOfferPrice() {
        return mOfferPrice;
    }

    public void setOfferPrice(String offerPrice) {
        mOfferPrice = offerPrice;
    }

    public String getBasePrice() {
        return mBasePrice;
    }

    public void setBasePrice(String basePrice) {
        mBasePrice = basePrice;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String discount) {
        mDiscount = discount;
    }

    public String getDealId() {
        return mDealId;
    }

    public void setDealId(String dealId) {
        mDealId = dealId;
    }

    public void setProductIcon(String product_icon) {
        mProductIcon = product_icon;
    }

    public boolean getFeaturedValueTag() {
        return mFeaturedValueTag;
    }

    public void setFeaturedValueTag(boolean isFeaturedValueTag) {
        mFeaturedValueTag = isFeaturedValueTag;
    }
}
