/*
 * Holds the reply to a merchant detail request: Jackson maps the JSON keys payload, responseCode,
 * status and nextAction onto four fields. The class can also be written to and rebuilt from an
 * Android Parcel so it can pass between components. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so the two must change together.
 */
package com.selrilio.lib.network.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.selrilio.lib.network.model.recharge.NextActionResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out when serialising, and JSON keys with no matching field are skipped
 * instead of failing the parse.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantDetailResponse extends BaseResponse {
    @JsonProperty("payload")
    private DetailsPayload detailsPayload;
    @JsonProperty("responseCode")
    private Integer responseCode;
    @JsonProperty("status")
    private String status;
    @JsonProperty("nextAction")
    private NextActionResponse nextActionResponse;

    public DetailsPayload getDetailsPayload() {
        return detailsPayload;
    }

    public void setDetailsPayload(DetailsPayload detailsPayload) {
        this.detailsPayload = detailsPayload;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public MerchantDetailResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public NextActionResponse getNextActionResponse() {
        return nextActionResponse;
    }

    public void setNextActionResponse(NextActionResponse nextActionResponse) {
        this.nextActionResponse = nextActionResponse;
    }

    protected MerchantDetailResponse(Parcel in) {
        // Nested objects go through readValue and writeValue, which record the value's type along
        // with it; the class loader lets the nested Parcelable class be found when reading.
        detailsPayload = (DetailsPayload) in.readValue(DetailsPayload.class.getClassLoader());
        // A leading flag byte stands in for null: 0 gives null, and any other byte means an int
        // follows, e.g. bytes 1 then 200 give responseCode 200.
        responseCode = in.readByte() == 0x00 ? null : in.readInt();
        status = in.readString();
        nextActionResponse = (NextActionResponse) in.readValue(NextActionResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(detailsPayload);
        // writeInt cannot take a null Integer, so a flag byte comes first and the Parcel
        // constructor depends on it.
        if (responseCode == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(responseCode);
        }
        dest.writeString(status);
        dest.writeValue(nextActionResponse);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MerchantDetailResponse> CREATOR = new Parcelable.Creator<MerchantDetailResponse>() {
        @Override
        public MerchantDetailResponse createFromParcel(Parcel in) {
            return new MerchantDetailResponse(in);
        }

        @Override
        public MerchantDetailResponse[] newArray(int size) {
            return new MerchantDetailResponse[size];
        }
    };
}
