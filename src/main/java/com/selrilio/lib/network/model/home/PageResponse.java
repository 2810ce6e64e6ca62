/*
 * Holds the list of page objects parsed from the JSON key objects, and can be parcelled with a
 * flag byte that keeps a null list distinct from an empty one.
 */
package com.selrilio.lib.network.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageResponse extends BaseResponse {

    @JsonProperty("objects")
    private List<PageObject> objects;

    public List<PageObject> getObjects() {
        return objects;
    }

    public void setObjects(List<PageObject> objects) {
        this.objects = objects;
    }

    /**
     * Replaces any existing list with a new one-element list; the previous list object is left
     * unchanged.
     */
    public void setSingleObject(PageObject object) {
        objects = new ArrayList<>();
        objects.add(object);
    }

    protected PageResponse(Parcel in) {
        // Only a flag of exactly 1 reads a list, and any other byte leaves objects null. readList
        // fills the fresh ArrayList, using the class loader to resolve PageObject.
        if (in.readByte() == 0x01) {
            objects = new ArrayList<PageObject>();
            in.readList(objects, PageObject.class.getClassLoader());
        } else {
            objects = null;
        }
    }

    /**
     * True only when the list is non-null and non-empty and the first object's template equals
     * Campaign ignoring case, e.g. campaign or CAMPAIGN. An empty list returns false without
     * reaching get(0).
     */
    public boolean isFirstObjectBanner() {
        return objects != null
                && objects.size() > 0
                && objects.get(0).getTemplate().equalsIgnoreCase("Campaign");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (objects == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(objects);
        }
    }

    public PageResponse() {
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PageResponse> CREATOR = new Parcelable.Creator<PageResponse>() {
        @Override
        public PageResponse createFromParcel(Parcel in) {
            return new PageResponse(in);
        }

        @Override
        public PageResponse[] newArray(int size) {
            return new PageResponse[size];
        }
    };
}
