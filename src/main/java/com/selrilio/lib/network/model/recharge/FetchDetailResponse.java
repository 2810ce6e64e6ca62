/*
 * Wraps a fetch-detail reply: a payload object under the key payload and an optional numeric
 * responseCode. Jackson fills it from JSON, skipping unknown keys. For Parcel transport,
 * writeToParcel writes the payload with writeValue, then a flagged int. The Parcel constructor
 * reads the same two items in that order.
 */
package com.selrilio.lib.network.model.recharge;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FetchDetailResponse extends BaseResponse
        implements Parcelable {

    @JsonProperty("payload")
    private FetchDetailsPayload detailsPayload;

    @JsonProperty("responseCode")
    private Integer responseCode;

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets fields.
     */
    public FetchDetailResponse() {
    }

    public FetchDetailsPayload getDetailsPayload() {
        return detailsPayload;
    }

    public void setDetailsPayload(FetchDetailsPayload detailsPayload) {
        this.detailsPayload = detailsPayload;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    protected FetchDetailResponse(Parcel in) {
        // readValue returns Object, hence the cast. The FetchDetailsPayload class loader lets the
        // Parcel resolve that class when it rebuilds the payload.
        detailsPayload = (FetchDetailsPayload) in.readValue(FetchDetailsPayload.class.getClassLoader());
        if (in.readByte() == 0) {
            responseCode = null;
        } else {
            responseCode = in.readInt();
        }
    }

    public static final Parcelable.Creator<FetchDetailResponse> CREATOR = new Parcelable.Creator<FetchDetailResponse>() {
        @Override
        public FetchDetailResponse createFromParcel(Parcel in) {
            return new FetchDetailResponse(in);
        }

        @Override
        public FetchDetailResponse[] newArray(int size) {
            return new FetchDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so readValue on the other side knows how to
        // rebuild it.
        dest.writeValue(detailsPayload);
        // Byte 0 marks a null responseCode with no int after it. For example, code 0 is sent as
        // byte 1 then int 0, so it stays distinct from null.
        if (responseCode == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(responseCode);
        }

    }
}
