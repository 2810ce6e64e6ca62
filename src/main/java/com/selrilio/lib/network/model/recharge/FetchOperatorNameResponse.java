package com.selrilio.lib.network.model.recharge;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FetchOperatorNameResponse extends BaseResponse {

    public FetchOperatorNameResponse() {
    }

    protected FetchOperatorNameResponse(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
