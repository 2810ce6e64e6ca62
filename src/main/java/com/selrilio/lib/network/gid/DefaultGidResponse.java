/*
 * Holds the location list that Jackson reads from the JSON "locations" key, and carries it across
 * Android parcels. writeToParcel writes a one-byte presence flag before the list. The Parcel
 * constructor reads that flag to decide whether to rebuild the list or leave it null, so both
 * sides must keep the same order. CREATOR lets the platform rebuild instances from a parcel.
 */
package com.selrilio.lib.network.gid;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class DefaultGidResponse extends BaseResponse {

    /**
     * The JSON key is plural while the field is singular; the annotation sets which key Jackson
     * maps.
     */
    @JsonProperty("locations")
    private ArrayList<DefaultLocation> location;

    public ArrayList<DefaultLocation> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<DefaultLocation> location) {
        this.location = location;
    }

    public DefaultGidResponse() {
    }

    protected DefaultGidResponse(Parcel in) {
        // Only 0x01 means a list follows, so an empty list comes back empty while a null list
        // comes back null.
        if (in.readByte() == 0x01) {
            location = new ArrayList<DefaultLocation>();
            in.readList(location, DefaultLocation.class.getClassLoader());
        } else {
            location = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list writes just the 0x00 flag and no list data, which matches the else branch of
        // the Parcel constructor.
        if (location == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(location);
        }
    }

    public static final Parcelable.Creator<DefaultGidResponse> CREATOR = new Parcelable.Creator<DefaultGidResponse>() {
        @Override
        public DefaultGidResponse createFromParcel(Parcel in) {
            return new DefaultGidResponse(in);
        }

        @Override
        public DefaultGidResponse[] newArray(int size) {
            return new DefaultGidResponse[size];
        }
    };
}
