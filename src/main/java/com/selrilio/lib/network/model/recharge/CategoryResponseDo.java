/*
 * Wraps a status string and a list of categories as a response that Jackson fills from JSON,
 * skipping unknown keys. It can also be sent as a Parcel: status is written first, then a presence
 * byte and the category list. The Parcel constructor reads them back in that order, with each
 * element rebuilt through CategoryDo's own parcel code.
 */
package com.selrilio.lib.network.model.recharge;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CategoryResponseDo extends BaseResponse implements Parcelable{

    /**
     * Both fields are public, so callers may bypass the getters and setters. Jackson binds them
     * through their JsonProperty names.
     */
    @JsonProperty("categories")
    public ArrayList<CategoryDo> categories;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("status")
    public String status;

    public ArrayList<CategoryDo> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryDo> categories) {
        this.categories = categories;
    }

    /**
     * Jackson uses this no-argument constructor before it sets fields.
     */
    public CategoryResponseDo() {
    }

    protected CategoryResponseDo(Parcel in) {
        status = in.readString();
        // Flag 1 means a list was written. Any other byte leaves categories null, matching a null
        // list on the write side.
        if (in.readByte() == 0x01) {
            categories = new ArrayList<CategoryDo>();
            in.readList(categories, CategoryDo.class.getClassLoader());
        } else {
            categories = null;
        }
    }

    public static final Creator<CategoryResponseDo> CREATOR = new Creator<CategoryResponseDo>() {
        @Override
        public CategoryResponseDo createFromParcel(Parcel in) {
            return new CategoryResponseDo(in);
        }

        @Override
        public CategoryResponseDo[] newArray(int size) {
            return new CategoryResponseDo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // A null list and an empty list stay distinct: null writes only byte 0, while empty writes
        // byte 1 and a zero-length list.
        if (categories == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(categories);
        }

    }
}
