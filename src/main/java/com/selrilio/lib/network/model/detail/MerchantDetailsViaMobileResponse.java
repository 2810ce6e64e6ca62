/*
 * Carries the JSON reply whose payload key maps to a merchant details object, along with its
 * numeric responseCode, and lets it be parcelled for passing between Android components. Reading
 * and writing share one field order: the payload first, then a flag byte and an optional int for
 * the response code.
 */
package com.selrilio.lib.network.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Nulls are omitted on output and unknown JSON keys are ignored on input.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)

public class MerchantDetailsViaMobileResponse extends BaseResponse {
    @JsonProperty("payload")
    private MerchantDetailsPayload merchantDetailsPayload;
    @JsonProperty("responseCode")
    private Integer responseCode;

    public MerchantDetailsPayload getMerchantDetailsPayload() {
        return merchantDetailsPayload;
    }

    public void setMerchantDetailsPayload(MerchantDetailsPayload merchantDetailsPayload) {
        this.merchantDetailsPayload = merchantDetailsPayload;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public MerchantDetailsViaMobileResponse() {
    }

    protected MerchantDetailsViaMobileResponse(Parcel in) {
        merchantDetailsPayload = (MerchantDetailsPayload) in.readValue(MerchantDetailsPayload.class.getClassLoader());
        // Reads the presence flag written in writeToParcel; a zero byte leaves responseCode null
        // and skips the int, so a missing code comes back as null rather than becoming 0.
        responseCode = in.readByte() == 0x00 ? null : in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(merchantDetailsPayload);
        if (responseCode == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(responseCode);
        }
    }

    /**
     * Android looks up this static field to rebuild instances; newArray only allocates, leaving
     * each slot null.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MerchantDetailsViaMobileResponse> CREATOR = new Parcelable.Creator<MerchantDetailsViaMobileResponse>() {
        @Override
        public MerchantDetailsViaMobileResponse createFromParcel(Parcel in) {
            return new MerchantDetailsViaMobileResponse(in);
        }

        @Override
        public MerchantDetailsViaMobileResponse[] newArray(int size) {
            return new MerchantDetailsViaMobileResponse[size];
        }
    };
}
