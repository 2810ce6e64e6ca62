/*
 * Describes a next step returned by the server: an action name, a URL to post to, and string
 * key-value parameters for that post. Jackson fills it from JSON, skipping unknown keys. For
 * Parcel transport, action and postUrl are written as strings and then the map with writeMap. The
 * Parcel constructor reads them back in that order.
 */
package com.selrilio.lib.network.model.recharge;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NextActionResponse extends BaseResponse implements Parcelable{

    @JsonProperty("action")
    private String action;

    @JsonProperty("postUrl")
    private String postUrl;

    /**
     * The parameters are name-value pairs meant to accompany a post to postUrl.
     */
    @JsonProperty("postParams")
    private HashMap<String, String> postParams;

    public HashMap<String, String> getPostParams() {
        return postParams;
    }

    public void setPostParams(HashMap<String, String> postParams) {
        this.postParams = postParams;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    protected NextActionResponse(Parcel in) {
        action = in.readString();
        postUrl = in.readString();
        // readHashMap returns an untyped map, and it is assigned here as String to String. The
        // String class loader resolves the stored keys and values.
        postParams = in.readHashMap(String.class.getClassLoader());
    }

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets fields.
     */
    public NextActionResponse() {

    }

    public static final Creator<NextActionResponse> CREATOR = new Creator<NextActionResponse>() {
        @Override
        public NextActionResponse createFromParcel(Parcel in) {
            return new NextActionResponse(in);
        }

        @Override
        public NextActionResponse[] newArray(int size) {
            return new NextActionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(postUrl);
        // The map goes last, so the reader must call readHashMap after both strings.
        dest.writeMap(postParams);
    }
}
