package com.selrilio.lib.network.model.verifyotp;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VerifyOtpResponseDo extends BaseResponse {

    public VerifyOtpResponseDo() {
    }

    protected VerifyOtpResponseDo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<VerifyOtpResponseDo> CREATOR = new Parcelable.Creator<VerifyOtpResponseDo>() {
        @Override
        public VerifyOtpResponseDo createFromParcel(Parcel in) {
            return new VerifyOtpResponseDo(in);
        }

        @Override
        public VerifyOtpResponseDo[] newArray(int size) {
            return new VerifyOtpResponseDo[size];
        }
    };
}
