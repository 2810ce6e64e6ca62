/*
 * Reply giving an operator id and circle along with a status. Jackson fills it, and it parcels its
 * three fields. writeToParcel and the Parcel constructor share one order (status, operatorId,
 * circle), and both must keep it.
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
public class FetchOperatorNameResponse extends BaseResponse {

    @JsonProperty("status")
    private String status;

    /**
     * Boxed, so an absent id stays null. writeValue and readValue keep that null across a parcel,
     * which writeInt could not.
     */
    @JsonProperty("operatorId")
    private Integer operatorId;

    @JsonProperty("circle")
    private String circle;

    public FetchOperatorNameResponse() {
    }

    public String getStatus() {
        return status;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public String getCircle() {
        return circle;
    }

    protected FetchOperatorNameResponse(Parcel in) {
        status = in.readString();
        // Returns the Integer that writeValue tagged, or null when null was written.
        operatorId = (Integer) in.readValue(Integer.class.getClassLoader());
        circle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeValue(operatorId);
        dest.writeString(circle);
    }

    public static final Parcelable.Creator<FetchOperatorNameResponse> CREATOR = new Parcelable.Creator<FetchOperatorNameResponse>() {
        @Override
        public FetchOperatorNameResponse createFromParcel(Parcel in) {
            return new FetchOperatorNameResponse(in);
        }

        @Override
        public FetchOperatorNameResponse[] newArray(int size) {
            return new FetchOperatorNameResponse[size];
        }
    };
}
