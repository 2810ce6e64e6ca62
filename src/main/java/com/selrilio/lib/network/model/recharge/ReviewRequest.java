/*
 * Review object that a caller fills through setters and Jackson writes as JSON, leaving out null
 * fields. The same class reads the service's answer and ignores unknown keys. It is also
 * parcelled: writeToParcel writes its seven fields in one fixed order, and the Parcel constructor
 * reads them back in that order.
 */
package com.selrilio.lib.network.model.recharge;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A review of the app; the reviews service answers with the review it stored. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReviewRequest extends BaseResponse {

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    /**
     * A primitive float, so NON_NULL never drops it; an unset rating is sent as 0.0.
     */
    @JsonProperty("rating")
    private float rating;

    @JsonProperty("reviewType")
    private String reviewType;

    @JsonProperty("objectType")
    private String objectType;

    @JsonProperty("objectId")
    private String objectId;

    /**
     * Written under the key userDetails. It is parcelled through writeValue, so UserDetailsDo must
     * be a type Parcel can write.
     */
    @JsonProperty("userDetails")
    private UserDetailsDo userDetailsDo;

    public ReviewRequest() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setUserDetailsDo(UserDetailsDo userDetailsDo) {
        this.userDetailsDo = userDetailsDo;
    }

    protected ReviewRequest(Parcel in) {
        title = in.readString();
        description = in.readString();
        // Read between description and reviewType, matching where writeToParcel writes it.
        rating = in.readFloat();
        reviewType = in.readString();
        objectType = in.readString();
        objectId = in.readString();
        // readValue gives null back if null was written, so a review without user details survives
        // the round trip.
        userDetailsDo = (UserDetailsDo) in.readValue(UserDetailsDo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        // Written in the same slot the constructor reads it from; moving it would shift every
        // later string.
        dest.writeFloat(rating);
        dest.writeString(reviewType);
        dest.writeString(objectType);
        dest.writeString(objectId);
        dest.writeValue(userDetailsDo);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ReviewRequest> CREATOR = new Parcelable.Creator<ReviewRequest>() {
        @Override
        public ReviewRequest createFromParcel(Parcel in) {
            return new ReviewRequest(in);
        }

        @Override
        public ReviewRequest[] newArray(int size) {
            return new ReviewRequest[size];
        }
    };
}
