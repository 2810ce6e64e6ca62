/*
 * Holds the details of one recharge or deal order, filled from JSON by Jackson and passed between
 * Android components as a Parcelable. Fields marked with @JsonProperty use snake_case JSON keys.
 * The others have no annotation and map through their getters and setters under their Java names.
 * writeToParcel and the Parcel constructor share one fixed order of twenty-three strings, one byte
 * for fromPg and two more strings, so any field that is added or moved must change in both places
 * together.
 */
package com.TelraLin.deals.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing the parse, and null fields are left out when
 * the object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RechargeDetailsDO implements Parcelable {

    @JsonProperty("order_id")
    private String orderId;
    @JsonProperty("account")
    private String account;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("service_provider")
    private String serviceProvider;
    @JsonProperty("service_type")
    private String serviceType;
    @JsonProperty("recharge_id")
    private String rechargeId;
    @JsonProperty("paas_state")
    private String paasState;
    @JsonProperty("recharge_state")
    private String rechargeState;
    @JsonProperty("created_timestamp")
    private String createdTimestamp;
    /**
     * Has no annotation, so JSON uses the bean name rechargeTransactionId; a key named
     * recharge_transaction_id would fall under ignoreUnknown and be dropped.
     */
    private String rechargeTransactionId;
    @JsonProperty("paas_message")
    private String paasMessage;
    /**
     * The JSON key is logo while the Java name is imageLogo; Jackson links this field to
     * getImageLogo and setImageLogo, so all three use logo.
     */
    @JsonProperty("logo")
    private String imageLogo;
    /**
     * From action through expiryDate the fields carry no JSON annotation, so Jackson maps them by
     * their getter and setter names.
     */
    private String action;
    private String title;
    private String email;
    private String quantity;
    private String type;
    private String dealId;
    private String dealTitle;
    private String merchantName;
    private String landmark;
    private String merchantPhone;
    private String offerTitle;
    /**
     * Boxed so it can be null, meaning not set, which is kept apart from false; the parcel code
     * keeps all three states.
     */
    private Boolean fromPg;
    private String mobileNumber;
    private String expiryDate;

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * May return null; unboxing it into a boolean without a check throws NullPointerException.
     */
    public Boolean getFromPg() {
        return fromPg;
    }

    public void setFromPg(Boolean fromPg) {
        this.fromPg = fromPg;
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

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPaasMessage() {
        return paasMessage;
    }

    public void setPaasMessage(String paasMessage) {
        this.paasMessage = paasMessage;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    public void setImageLogo(String imageLogo) {
        this.imageLogo = imageLogo;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getPaasState() {
        return paasState;
    }

    public void setPaasState(String paasState) {
        this.paasState = paasState;
    }

    public String getRechargeState() {
        return rechargeState;
    }

    public void setRechargeState(String rechargeState) {
        this.rechargeState = rechargeState;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public String getRechargeTransactionId() {
        return rechargeTransactionId;
    }

    public void setRechargeTransactionId(String rechargeTransactionId) {
        this.rechargeTransactionId = rechargeTransactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Jackson needs this no-argument constructor to build the object before it fills the fields.
     */
    public RechargeDetailsDO() {
        super();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Static accessor that returns the same object as the public CREATOR field.
     */
    public static Creator<RechargeDetailsDO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor below; the twenty-three strings
        // go first, in exactly this sequence.
        dest.writeString(orderId);
        dest.writeString(account);
        dest.writeString(amount);
        dest.writeString(serviceProvider);
        dest.writeString(serviceType);
        dest.writeString(rechargeId);
        dest.writeString(paasState);
        dest.writeString(rechargeState);
        dest.writeString(createdTimestamp);
        dest.writeString(rechargeTransactionId);
        dest.writeString(paasMessage);
        dest.writeString(imageLogo);
        dest.writeString(action);
        dest.writeString(title);
        dest.writeString(email);
        dest.writeString(quantity);
        dest.writeString(type);
        dest.writeString(dealId);
        dest.writeString(dealTitle);
        dest.writeString(merchantName);
        dest.writeString(landmark);
        dest.writeString(merchantPhone);
        dest.writeString(offerTitle);
        // fromPg uses a three-state byte: 2 for null, 1 for true, 0 for false. For example,
        // Boolean.FALSE writes 0 and reads back as false, while null writes 2 and reads back as
        // null.
        if (fromPg == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (fromPg ? 1 : 0));
        }
        // These two strings come after the fromPg byte, so the constructor must read them after
        // that byte as well.
        dest.writeString(mobileNumber);
        dest.writeString(expiryDate);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<RechargeDetailsDO> CREATOR = new Parcelable.Creator<RechargeDetailsDO>() {
        @Override
        public RechargeDetailsDO createFromParcel(Parcel in) {
            return new RechargeDetailsDO(in);
        }

        @Override
        public RechargeDetailsDO[] newArray(int size) {
            return new RechargeDetailsDO[size];
        }
    };

    /**
     * Values must be read in exactly the order writeToParcel uses, because a Parcel has no field
     * names. Reading one value out of place shifts every later field; if account and amount were
     * swapped, each would get the other's text.
     */
    protected RechargeDetailsDO(Parcel in) {
        orderId = in.readString();
        account = in.readString();
        amount = in.readString();
        serviceProvider = in.readString();
        serviceType = in.readString();
        rechargeId = in.readString();
        paasState = in.readString();
        rechargeState = in.readString();
        createdTimestamp = in.readString();
        rechargeTransactionId = in.readString();
        paasMessage = in.readString();
        imageLogo = in.readString();
        action = in.readString();
        title = in.readString();
        email = in.readString();
        quantity = in.readString();
        type = in.readString();
        dealId = in.readString();
        dealTitle = in.readString();
        merchantName = in.readString();
        landmark = in.readString();
        merchantPhone = in.readString();
        offerTitle = in.readString();
        // Reverses the byte encoding: 2 gives null, 0 gives false, and any other value gives true.
        byte tmpFromPg = in.readByte();
        fromPg = tmpFromPg == 2 ? null : tmpFromPg != 0;
        mobileNumber = in.readString();
        expiryDate = in.readString();
    }
}
