/*
 * Holds the reply of the OTP check: the user id and session value ua, the error and result
 * strings, and the user's first name, last name and email. Jackson fills it from JSON and skips
 * unknown keys. It travels between Android components as a Parcelable whose seven strings are
 * written and read in one fixed order.
 */
package com.selrilio.lib.network.model.verifyotp;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VerifyOtpResponseDo extends BaseResponse {

    @JsonProperty("userid")
    private String userId;
    @JsonProperty("ua")
    private String userAuthentication;
    @JsonProperty("error")
    private String error;
    @JsonProperty("result")
    private String result;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("email")
    private String email;

    public VerifyOtpResponseDo() {
    }

    /**
     * Every getter returns null for a key that was absent from the JSON, since no field has a
     * default.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserAuthentication() {
        return userAuthentication;
    }

    public String getError() {
        return error;
    }

    public String getResult() {
        return result;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Swapping the error and
     * result lines on one side only would put the error text into result. Parcel carries null
     * strings, so absent fields stay null.
     */
    protected VerifyOtpResponseDo(Parcel in) {
        userId = in.readString();
        userAuthentication = in.readString();
        error = in.readString();
        result = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userAuthentication);
        dest.writeString(error);
        dest.writeString(result);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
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
