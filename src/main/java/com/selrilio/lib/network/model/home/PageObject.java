/*
 * Jackson fills this section from JSON, and its Parcelable code nests each Item's own parcel code
 * through writeList, so a whole section can be passed between Android components at once. The
 * Parcel constructor reads exactly what writeToParcel writes: four strings, a presence byte with
 * the item list, then itemCount. Both sides must change together.
 */
package com.selrilio.lib.network.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/** One section of a page: its template, texts and items. */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageObject implements Parcelable {

    @JsonProperty("template")
    private String template;

    @JsonProperty("heading")
    private String heading;

    @JsonProperty("description")
    private String description;

    @JsonProperty("url")
    private String url;

    /**
     * Null when the JSON has no items key; the parcel code keeps null distinct from an empty list.
     */
    @JsonProperty("items")
    private ArrayList<Item> items;

    /**
     * A primitive int, so a missing itemCount key leaves 0. It is read from JSON separately from
     * items.
     */
    @JsonProperty("itemCount")
    private int itemCount;

    public PageObject() {
    }

    public String getTemplate() {
        return template;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public int getItemCount() {
        return itemCount;
    }

    protected PageObject(Parcel in) {
        template = in.readString();
        heading = in.readString();
        description = in.readString();
        url = in.readString();
        // 0x01 from writeToParcel means a list follows; otherwise items stays null and no list is
        // read.
        if (in.readByte() == 0x01) {
            items = new ArrayList<Item>();
            // Each element was written by writeValue as a Parcelable Item, so the Item class
            // loader is needed to find Item.CREATOR.
            in.readList(items, Item.class.getClassLoader());
        } else {
            items = null;
        }
        // Read last, because writeToParcel writes it after the list.
        itemCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(template);
        dest.writeString(heading);
        dest.writeString(description);
        dest.writeString(url);
        // For example, a null items writes 0x00 and then itemCount. A list of two writes 0x01, the
        // list with two Item parcels, and then itemCount.
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
        dest.writeInt(itemCount);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PageObject> CREATOR = new Parcelable.Creator<PageObject>() {
        @Override
        public PageObject createFromParcel(Parcel in) {
            return new PageObject(in);
        }

        @Override
        public PageObject[] newArray(int size) {
            return new PageObject[size];
        }
    };
}
