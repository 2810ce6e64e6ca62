/*
 * Holds a session result decoded from JSON and moves it across Android parcels. The result covers
 * login status, last-seen time, user and device ids, the ua value, an error string and a result
 * string. Unknown JSON keys are ignored on input, and null fields are left out on output. The
 * Parcel constructor reads the seven fields in exactly the order writeToParcel writes them, so
 * adding or reordering a field means changing both together. CREATOR rebuilds instances from a
 * parcel for the platform.
 */
package com.selrilio.lib.network.model.createsession;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops null strings when serializing, but lastSeenTimeStamp is a primitive and is always
 * written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateSessionResponseDo extends BaseResponse {

    @JsonProperty("login_status")
    private String logInStatus;

    /**
     * As a primitive long, a missing "lastSeen" key leaves this at 0 rather than null.
     */
    @JsonProperty("lastSeen")
    private long lastSeenTimeStamp;

    @JsonProperty("userid")
    private String userId;

    @JsonProperty("deviceId")
    private String deviceId;

    /**
     * Mapped from the JSON "ua" key, although the getter and setter use the longer field name.
     */
    @JsonProperty("ua")
    private String userAuthentication;

    @JsonProperty("error")
    private String error;

    @JsonProperty("result")
    private String result;

    public CreateSessionResponseDo() {
    }

    public String getLogInStatus() {
        return logInStatus;
    }

    public void setLogInStatus(String logInStatus) {
        this.logInStatus = logInStatus;
    }

    public long getLastSeenTimeStamp() {
        return lastSeenTimeStamp;
    }

    public void setLastSeenTimeStamp(long lastSeenTimeStamp) {
        this.lastSeenTimeStamp = lastSeenTimeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserAuthentication() {
        return userAuthentication;
    }

    public void setUserAuthentication(String userAuthentication) {
        this.userAuthentication = userAuthentication;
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
     * Read order must match writeToParcel: one string, one long, then five strings; any mismatch
     * shifts every later value.
     */
    protected CreateSessionResponseDo(Parcel in) {
        logInStatus = in.readString();
        lastSeenTimeStamp = in.readLong();
        userId = in.readString();
        deviceId = in.readString();
        userAuthentication = in.readString();
        error = in.readString();
        result = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString accepts null and readString returns it, so absent string fields
        // come back as null after the round trip.
        dest.writeString(logInStatus);
        dest.writeLong(lastSeenTimeStamp);
        dest.writeString(userId);
        dest.writeString(deviceId);
        dest.writeString(userAuthentication);
        dest.writeString(error);
        dest.writeString(result);
    }

    public static final Parcelable.Creator<CreateSessionResponseDo> CREATOR = new Parcelable.Creator<CreateSessionResponseDo>() {
        @Override
        public CreateSessionResponseDo createFromParcel(Parcel in) {
            return new CreateSessionResponseDo(in);
        }

        @Override
        public CreateSessionResponseDo[] newArray(int size) {
            return new CreateSessionResponseDo[size];
        }
    };
}
