/*
 * Response holding a status string and a MerchantTransactionPayload read from the JSON key
 * payload. It is both a Jackson target and Parcelable. writeToParcel and the Parcel constructor
 * must keep the same order, status then payload, or the payload would be read from the wrong
 * position.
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
public class MerchantTransactionDetailResponse extends BaseResponse {
    @JsonProperty("status")
    private String status;
    /**
     * The JSON key payload maps to this field, not to a field named payload.
     */
    @JsonProperty("payload")
    private MerchantTransactionPayload merchantTransactionPayload;

    public MerchantTransactionDetailResponse() {
    }

    public String getStatus() {
        return status;
    }

    public MerchantTransactionPayload getMerchantTransactionPayload() {
        return merchantTransactionPayload;
    }

    protected MerchantTransactionDetailResponse(Parcel in) {
        status = in.readString();
        // readValue can only rebuild the payload if its type is one Parcel.writeValue accepts,
        // such as Parcelable or Serializable; the given class loader is used to find that class.
        merchantTransactionPayload = (MerchantTransactionPayload) in.readValue(MerchantTransactionPayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // writeValue tags the value with its type and handles null, so a missing payload comes
        // back as null.
        dest.writeValue(merchantTransactionPayload);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MerchantTransactionDetailResponse> CREATOR = new Parcelable.Creator<MerchantTransactionDetailResponse>() {
        @Override
        public MerchantTransactionDetailResponse createFromParcel(Parcel in) {
            return new MerchantTransactionDetailResponse(in);
        }

        @Override
        public MerchantTransactionDetailResponse[] newArray(int size) {
            return new MerchantTransactionDetailResponse[size];
        }
    };
}
