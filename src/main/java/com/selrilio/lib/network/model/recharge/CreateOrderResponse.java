/*
 * Reply to a create-order call: status, numeric code, message, a next-action object and the order
 * payload, all filled by Jackson. As a Parcelable it writes these five in a fixed order, and the
 * Parcel constructor reads them back in that same order, so both must change together.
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
public class CreateOrderResponse extends BaseResponse {

    @JsonProperty("status")
    private String status;

    /**
     * Boxed, so a missing code is null. The parcel code writes a flag byte before it so that the
     * null survives.
     */
    @JsonProperty("responseCode")
    private Integer responseCode;

    @JsonProperty("responseMessage")
    private String responseMessage;

    /**
     * JSON key nextAction; null when the reply has none.
     */
    @JsonProperty("nextAction")
    private NextActionResponse nextActionResponse;

    /**
     * The JSON key payload maps here and holds the order as a PayLoadResponse.
     */
    @JsonProperty("payload")
    private PayLoadResponse payLoadResponse;

    public CreateOrderResponse() {
    }

    public String getStatus() {
        return status;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public NextActionResponse getNextActionResponse() {
        return nextActionResponse;
    }

    public PayLoadResponse getPayLoadResponse() {
        return payLoadResponse;
    }

    protected CreateOrderResponse(Parcel in) {
        status = in.readString();
        // For example, flag 0x01 followed by the int 200 gives responseCode 200. Flag 0x00 means
        // no int follows, and the code stays null.
        responseCode = in.readByte() == 0x00 ? null : in.readInt();
        responseMessage = in.readString();
        nextActionResponse = (NextActionResponse) in.readValue(NextActionResponse.class.getClassLoader());
        // PayLoadResponse is Serializable, so writeValue put it through Java serialization, and
        // readValue rebuilds it the same way.
        payLoadResponse = (PayLoadResponse) in.readValue(PayLoadResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // A flag byte is needed because writeInt cannot carry null; the constructor reads the flag
        // first.
        if (responseCode == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(responseCode);
        }
        dest.writeString(responseMessage);
        dest.writeValue(nextActionResponse);
        dest.writeValue(payLoadResponse);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CreateOrderResponse> CREATOR = new Parcelable.Creator<CreateOrderResponse>() {
        @Override
        public CreateOrderResponse createFromParcel(Parcel in) {
            return new CreateOrderResponse(in);
        }

        @Override
        public CreateOrderResponse[] newArray(int size) {
            return new CreateOrderResponse[size];
        }
    };
}
