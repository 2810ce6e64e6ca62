/*
 * A serializable holder, so a screen can read it back with getSerializableExtra and cast it, as
 * DealsFillExtraDetailsActivity does with its "mOffers" extra. Every price and the discount are
 * kept as text; only quantity is a number.
 */
package com.TelraLin.deals.data.model;

import java.io.Serializable;

/** One offer of a deal: its prices, discount, payment type and quantity (the limit a user may buy, then the one picked). */
public class DealOffers implements Serializable {

    private String VoucherPrice;
    private String Discount;
    private String OfferActualPrice;
    private String OfferPrice;
    /**
     * Sent as the order payload's optionalInput1 when the DEALS order is created.
     */
    private String OfferId;
    /**
     * Passed on as the "offerTitle" extra to the payment page and the receipt.
     */
    private String OfferTitle;
    private String PaymentType;
    /**
     * Stays 0 until set; it is sent as the order's quantity, so it must hold the picked count
     * before the order is created.
     */
    private int quantity;

    public String getVoucherPrice() {
        return VoucherPrice;
    }

    public void setVoucherPrice(String voucherPrice) {
        VoucherPrice = voucherPrice;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getOfferActualPrice() {
        return OfferActualPrice;
    }

    public void setOfferActualPrice(String offerActualPrice) {
        OfferActualPrice = offerActualPrice;
    }

    public String getOfferPrice() {
        return OfferPrice;
    }

    public void setOfferPrice(String offerPrice) {
        OfferPrice = offerPrice;
    }

    public String getOfferId() {
        return OfferId;
    }

    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public String getOfferTitle() {
        return OfferTitle;
    }

    public void setOfferTitle(String offerTitle) {
        OfferTitle = offerTitle;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
