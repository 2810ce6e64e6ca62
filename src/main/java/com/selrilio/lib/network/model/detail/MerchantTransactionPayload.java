/*
 * Wraps a single order state object found under the JSON key orderStateInfo, and parcels it by
 * handing that one nested object to Parcel writeValue and reading it back with readValue.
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
public class MerchantTransactionPayload extends BaseResponse {

    @JsonProperty("orderStateInfo")
    private OrderStateInfo orderStateInfo;

    public MerchantTransactionPayload() {
    }

    public OrderStateInfo getOrderStateInfo() {
        return orderStateInfo;
    }

    public void setOrderStateInfo(OrderStateInfo orderStateInfo) {
        this.orderStateInfo = orderStateInfo;
    }

    protected MerchantTransactionPayload(Parcel in) {
        // readValue returns whatever type was recorded at write time, so the cast expects a parcel
        // produced by writeToParcel below; a null field comes back as null.
        orderStateInfo = (OrderStateInfo) in.readValue(OrderStateInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderStateInfo);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MerchantTransactionPayload> CREATOR = new Parcelable.Creator<MerchantTransactionPayload>() {
        @Override
        public MerchantTransactionPayload createFromParcel(Parcel in) {
            return new MerchantTransactionPayload(in);
        }

        @Override
        public MerchantTransactionPayload[] newArray(int size) {
            return new MerchantTransactionPayload[size];
        }
    };
}
