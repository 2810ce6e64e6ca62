/*
 * One entry in a page section: texts, a media list and a Data block of deal prices. Jackson fills
 * it from JSON, and it moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor mirror each other: four strings, then a presence byte with the media list,
 * then Data through writeValue. Changing the order, or adding a field on one side only, would
 * misread every later field.
 */
package com.selrilio.lib.network.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements Parcelable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("targetUrl")
    private String targetUrl;

    /**
     * Null when the JSON has no media key; the parcel code keeps null distinct from an empty list.
     */
    @JsonProperty("media")
    private ArrayList<Media> media;

    /**
     * Data is only Serializable, so writeValue stores it inside the parcel with Java
     * serialization.
     */
    @JsonProperty("data")
    private Data data;

    public Item() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ArrayList<Media> getMedia() {
        return media;
    }

    public Data getData() {
        return data;
    }

    /** A deal's prices and views, as strings. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable {
        /**
         * Prices and views stay the strings the JSON gave, so any arithmetic needs parsing by the
         * caller.
         */
        @JsonProperty("discount")
        private String discount;
        @JsonProperty("basePrice")
        private String basePrice;
        @JsonProperty("offerPrice")
        private String offerPrice;
        @JsonProperty("views")
        private String views;

        public String getDiscount() {
            return discount;
        }

        public String getBasePrice() {
            return basePrice;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public String getViews() {
            return views;
        }
    }

    protected Item(Parcel in) {
        id = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        targetUrl = in.readString();
        // The byte written by writeToParcel says whether a list follows. 0x01 means present; any
        // other value leaves media null and reads no list.
        if (in.readByte() == 0x01) {
            media = new ArrayList<Media>();
            // Fills the new list with Media values. Media is Serializable, so each element comes
            // back through Java serialization.
            in.readList(media, Media.class.getClassLoader());
        } else {
            media = null;
        }
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
        // For example, a null media writes only 0x00. An empty list writes 0x01 and then a list of
        // size 0, so it comes back empty, not null.
        if (media == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(media);
        }
        // Written last, so the constructor must read it last.
        dest.writeValue(data);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
