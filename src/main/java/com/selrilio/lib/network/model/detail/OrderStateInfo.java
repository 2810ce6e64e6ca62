/*
 * Describes one order's state as the JSON delivers it: amount, user mobile number, order id, state
 * id, mid, merchant display name and a timestamp. Every field is boxed or a String, so a key
 * absent from the JSON stays null, and the Parcel code keeps that null through a flag byte before
 * each numeric field. The constructor and writeToParcel must list the seven fields in the same
 * order, or later fields would be read from the wrong bytes.
 */
package com.selrilio.lib.network.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderStateInfo extends BaseResponse {
    /**
     * Double rather than double, so an amount missing from the JSON can be told apart from zero.
     */
    @JsonProperty("amount")
    private Double amount;
    @JsonProperty("userMobileNumber")
    private String userMobileNumber;
    @JsonProperty("orderId")
    private String orderId;
    @JsonProperty("stateId")
    private Long stateId;
    @JsonProperty("mid")
    private String mid;
    @JsonProperty("merchantDisplayName")
    private String merchantDisplayName;
    /**
     * Stored as the raw number from the JSON; no unit or conversion is applied here.
     */
    @JsonProperty("timestamp")
    private Long timestamp;

    public OrderStateInfo() {
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }


    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMerchantDisplayName() {
        return merchantDisplayName;
    }

    public void setMerchantDisplayName(String merchantDisplayName) {
        this.merchantDisplayName = merchantDisplayName;
    }

    protected OrderStateInfo(Parcel in) {
        // Each numeric field is preceded by a flag byte, where zero means null and no value
        // follows. Strings need no flag because readString can return null directly.
        amount = in.readByte() == 0x00 ? null : in.readDouble();
        userMobileNumber = in.readString();
        orderId = in.readString();
        stateId = in.readByte() == 0x00 ? null : in.readLong();
        mid = in.readString();
        merchantDisplayName = in.readString();
        timestamp = in.readByte() == 0x00 ? null : in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: with amount null, stateId 7 and timestamp set, this writes byte 0, two strings,
        // byte 1 and long 7, two strings, then byte 1 and the timestamp long.
        if (amount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(amount);
        }
        dest.writeString(userMobileNumber);
        dest.writeString(orderId);
        if (stateId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(stateId);
        }
        dest.writeString(mid);
        dest.writeString(merchantDisplayName);
        if (timestamp == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(timestamp);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderStateInfo> CREATOR = new Parcelable.Creator<OrderStateInfo>() {
        @Override
        public OrderStateInfo createFromParcel(Parcel in) {
            return new OrderStateInfo(in);
        }

        @Override
        public OrderStateInfo[] newArray(int size) {
            return new OrderStateInfo[size];
        }
    };
}
