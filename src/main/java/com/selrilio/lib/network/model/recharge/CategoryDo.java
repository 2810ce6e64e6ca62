/*
 * Describes one recharge category: names, image and banner URLs, a sequence number, amount limits,
 * a fast-forward flag and nested subcategory and default-layout lists. Jackson fills it from JSON.
 * compareTo orders categories by sequenceNo, so a sorted list follows the server's sequence.
 * writeToParcel and the Parcel constructor must keep the same field order. Nullable numbers and
 * lists get a presence byte. The Boolean gets a three-state byte.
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
public class CategoryDo  extends BaseResponse implements Comparable<CategoryDo>,
        Parcelable {

    @JsonProperty("category")
    private String category;

    @JsonProperty("displayName")
    private String displayName;

    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("sequenceNo")
    private Integer sequenceNo;

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("operatorLabel")
    private String operatorLabel;

    @JsonProperty("catUrl")
    private String catUrl;

    @JsonProperty("subcategoryList")
    private ArrayList<SubCategory> subCategory;

    @JsonProperty("categoryMessage")
    private String categoryMessage;

    @JsonProperty("isFastForward")
    private Boolean isFastForward;

    @JsonProperty("bannerUrl")
    private String bannerUrl;

    /**
     * The maxAmount and minAmount keys map to these boxed Doubles. A null means the response gave
     * no limit, and the parcel methods preserve that through a flag byte.
     */
    @JsonProperty("maxAmount")
    private Double maxAllowedAmount;

    @JsonProperty("minAmount")
    private Double minAllowedAmount;

    @JsonProperty("defaultLayout")
    private ArrayList<OperatorDetails> defaultLayout;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public Double getMaxAllowedAmount() {
        return maxAllowedAmount;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setMaxAllowedAmount(Double maxAllowedAmount) {
        this.maxAllowedAmount = maxAllowedAmount;
    }

    public Double getMinAllowedAmount() {
        return minAllowedAmount;
    }

    public void setMinAllowedAmount(Double minAllowedAmount) {
        this.minAllowedAmount = minAllowedAmount;
    }

    public String getCatUrl() {
        return catUrl;
    }

    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl;
    }

    public Boolean getFastForward() {
        return isFastForward;
    }

    public void setFastForward(Boolean fastForward) {
        isFastForward = fastForward;
    }

    public ArrayList<OperatorDetails> getDefaultLayout() {
        return defaultLayout;
    }

    public void setDefaultLayout(ArrayList<OperatorDetails> defaultLayout) {
        this.defaultLayout = defaultLayout;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(Integer sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getOperatorLabel() {
        return operatorLabel;
    }

    public void setOperatorLabel(String operatorLabel) {
        this.operatorLabel = operatorLabel;
    }

    public String getCategoryMessage() {
        return categoryMessage;
    }

    public void setCategoryMessage(String categoryMessage) {
        this.categoryMessage = categoryMessage;
    }

    public ArrayList<SubCategory> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(ArrayList<SubCategory> subCategory) {
        this.subCategory = subCategory;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets fields.
     */
    public CategoryDo() {
    }

    /**
     * Orders by ascending sequenceNo and puts categories without one after all numbered ones. For
     * example, sequences 3, null, 1 sort to 1, 3, null.
     */
    @Override
    public int compareTo(CategoryDo that) {
        // This check stops Integer.compareTo from being called on a null.
        if (sequenceNo == null || that.sequenceNo == null) {
            // If only this sequenceNo is null, the method returns 1 so this sorts after. If only
            // the other's is null, it returns -1. If both are null, they rank equal.
            return sequenceNo == null ? (that.sequenceNo == null ? 0 : 1) : -1;
        }
        return sequenceNo.compareTo(that.sequenceNo);
    }

    /**
     * Mirrors writeToParcel's order exactly: strings, then flagged numbers, the flagged
     * subcategory list, id, the fast-forward byte, catUrl, imageUrl, and finally the flagged
     * defaultLayout list.
     */
    protected CategoryDo(Parcel in) {
        category = in.readString();
        displayName = in.readString();
        if (in.readByte() == 0) {
            sequenceNo = null;
        } else {
            sequenceNo = in.readInt();
        }
        operatorLabel = in.readString();

        bannerUrl = in.readString();
        categoryMessage = in.readString();
        if (in.readByte() == 0) {
            maxAllowedAmount = null;
        } else {
            maxAllowedAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            minAllowedAmount = null;
        } else {
            minAllowedAmount = in.readDouble();
        }
        // Only flag 1 means a list follows. readList fills the new list, using the given class
        // loader to resolve the element classes.
        if (in.readByte() == 0x01) {
            subCategory = new ArrayList<SubCategory>();
            in.readList(subCategory, SubCategory.class.getClassLoader());
        } else {
            subCategory = null;
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }

        // The fast-forward value is stored in three states: 2 means null, 0 means false, and any
        // other byte means true.
        byte isFastForwardVal = in.readByte();
        isFastForward = isFastForwardVal == 0x02 ? null : isFastForwardVal != 0x00;

        catUrl = in.readString();
        imageUrl = in.readString();

        if (in.readByte() == 0x01) {
            defaultLayout = new ArrayList<>();
            in.readList(defaultLayout, com.selrilio.lib.network.model.recharge.OperatorDetails.class.getClassLoader());
        } else {
            defaultLayout = null;
        }

    }

    /**
     * Android calls this static creator to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<CategoryDo> CREATOR = new Creator<CategoryDo>() {
        @Override
        public CategoryDo createFromParcel(Parcel in) {
            return new CategoryDo(in);
        }

        @Override
        public CategoryDo[] newArray(int size) {
            return new CategoryDo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the parcel layout. Any field added or moved must be changed in
     * the Parcel constructor at the same point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(displayName);

        if (sequenceNo == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(sequenceNo);
        }

        dest.writeString(operatorLabel);

        dest.writeString(bannerUrl);
        dest.writeString(categoryMessage);
        if (maxAllowedAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(maxAllowedAmount);
        }
        if (minAllowedAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(minAllowedAmount);
        }

        // A null list writes only byte 0. A non-null list, even an empty one, writes byte 1
        // followed by its elements, so an empty list comes back empty rather than null.
        if (subCategory == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(subCategory);
        }
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(id);
        }

        // Byte 2 keeps null distinct from false, matching the read side's three-state decoding.
        if (isFastForward == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isFastForward ? 0x01 : 0x00));
        }
        dest.writeString(catUrl);
        dest.writeString(imageUrl);
        if (defaultLayout == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(defaultLayout);
        }

    }
}
