/*
 * Holds a register-or-login reply: a user id, a ua value, login status, last-seen time, device id,
 * error, result and a numeric code. Jackson fills it from JSON, and the accessors read or replace
 * each field afterwards. The same object can also cross Android process or component boundaries as
 * a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Any change to one side must be mirrored on
 * the other.
 */
package com.selrilio.lib.network.model.login_register;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response keys with no matching field are skipped instead of failing deserialization, and null
 * fields are left out when the object is written as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegisterLoginResponseDo extends BaseResponse {

    @JsonProperty("userid")
    private String userId;

    @JsonProperty("ua")
    private String userAthentication;

    @JsonProperty("login_status")
    private String loginStatus;

    /**
     * This is a primitive long, so a reply without lastSeen leaves 0 rather than null. It is
     * parcelled with no presence flag.
     */
    @JsonProperty("lastSeen")
    private long lastSeenTimeStamp;

    @JsonProperty("deviceId")
    private String deviceId;

    @JsonProperty("error")
    private String error;

    @JsonProperty("result")
    private String result;

    /**
     * This is boxed so an absent code stays null. The Parcel methods encode that null with a
     * leading flag byte.
     */
    @JsonProperty("code")
    private Integer code;

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets fields.
     */
    public RegisterLoginResponseDo() {
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAthentication() {
        return userAthentication;
    }

    public void setUserAthentication(String userAthentication) {
        this.userAthentication = userAthentication;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public long getLastSeenTimeStamp() {
        return lastSeenTimeStamp;
    }

    public void setLastSeenTimeStamp(long lastSeenTimeStamp) {
        this.lastSeenTimeStamp = lastSeenTimeStamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }



    /**
     * Reads strictly in writeToParcel's order. Reading in any other order shifts every later value
     * into the wrong field.
     */
    protected RegisterLoginResponseDo(Parcel in) {
        userId = in.readString();
        userAthentication = in.readString();
        loginStatus = in.readString();
        lastSeenTimeStamp = in.readLong();
        deviceId = in.readString();
        error = in.readString();
        result = in.readString();
        // A flag of 0 means writeToParcel saw a null code and wrote no int. For example, code 200
        // arrives as byte 1 followed by int 200.
        if (in.readByte() == 0) {
            code = null;
        } else {
            code = in.readInt();
        }
    }

    /**
     * Android calls this static creator to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<RegisterLoginResponseDo> CREATOR = new Parcelable.Creator<RegisterLoginResponseDo>() {
        @Override
        public RegisterLoginResponseDo createFromParcel(Parcel in) {
            return new RegisterLoginResponseDo(in);
        }
        @Override
        public RegisterLoginResponseDo[] newArray(int size) {
            return new RegisterLoginResponseDo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userAthentication);
        dest.writeString(loginStatus);
        dest.writeLong(lastSeenTimeStamp);
        dest.writeString(deviceId);
        dest.writeString(error);
        dest.writeString(result);
        // A presence byte comes before the optional int so that the reader knows whether an int
        // follows.
        if (code == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(code);
        }
    }
}
