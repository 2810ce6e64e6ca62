/*
 * Response type with no fields of its own: Jackson ignores properties it does not declare, and its
 * Parcelable code writes and reads nothing.
 */
package com.selrilio.lib.network.model.checkuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CheckUserResponse extends BaseResponse {

    /**
     * Jackson needs this no-argument constructor.
     */
    public CheckUserResponse() {
    }

    /**
     * Reads nothing, matching writeToParcel. Any field added later must be read here in the same
     * order it is written there.
     */
    protected CheckUserResponse(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds this creator by the field name CREATOR when it unparcels the object.
     */
    public static final Parcelable.Creator<CheckUserResponse> CREATOR = new Parcelable.Creator<CheckUserResponse>() {
        @Override
        public CheckUserResponse createFromParcel(Parcel in) {
            return new CheckUserResponse(in);
        }

        @Override
        public CheckUserResponse[] newArray(int size) {
            return new CheckUserResponse[size];
        }
    };
}
