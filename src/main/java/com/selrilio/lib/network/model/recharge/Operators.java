/*
 * Describes one operator from the JSON response: its id, name, fee, product id, image URL and
 * error message, plus a nested list of OperatorDetails input fields. Jackson binds fields by their
 * JsonProperty keys, so the key operatorName lands in opratorName and the key details lands in
 * operatorDetailList. As a Parcelable, writeToParcel and the Parcel constructor share one field
 * order, with marker bytes for each nullable number, for the tri-state Boolean and for the nested
 * list. CREATOR uses the Parcel constructor to rebuild instances.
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
public class Operators extends BaseResponse {

    @JsonProperty("operatorId")
    private Integer operatorId;

    @JsonProperty("operatorName")
    private String opratorName;

    @JsonProperty("isServerValidationRequired")
    private Boolean isServerValidationRequired;

    @JsonProperty("convenienceFee")
    private Double convenienceFee;

    @JsonProperty("productId")
    private Integer productId;

    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("errorMsg")
    private String errorMsg;

    /**
     * These nested input-field descriptions are not sorted here; sorting them with
     * OperatorDetails.compareTo puts them in sequenceNo order.
     */
    @JsonProperty("details")
    private ArrayList<OperatorDetails> operatorDetailList;

    public Boolean getServerValidationRequired() {
        return isServerValidationRequired;
    }

    public void setServerValidationRequired(Boolean serverValidationRequired) {
        isServerValidationRequired = serverValidationRequired;
    }

    public Double getConvenienceFee() {
        return convenienceFee;
    }

    public void setConvenienceFee(Double convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Operators() {
        super();
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getOpratorName() {
        return opratorName;
    }

    public void setOpratorName(String opratorName) {
        this.opratorName = opratorName;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public ArrayList<OperatorDetails> getOperatorDetailList() {
        return operatorDetailList;
    }

    public void setOperatorDetailList(ArrayList<OperatorDetails> operatorDetailList) {
        this.operatorDetailList = operatorDetailList;
    }

    /**
     * Reads the same sequence that writeToParcel writes: operatorId, name, validation flag, fee,
     * productId, imageUrl, errorMsg, then details. Reordering either side corrupts every later
     * field.
     */
    protected Operators(Parcel in) {
        if (in.readByte() == 0) {
            operatorId = null;
        } else {
            operatorId = in.readInt();
        }
        opratorName = in.readString();
        byte tmpIsServerValidationRequired = in.readByte();
        // Byte 2 restores null, 0 gives false, and any other value gives true.
        isServerValidationRequired = tmpIsServerValidationRequired == 2 ? null : tmpIsServerValidationRequired != 0;
        // A 0 byte means no fee was present and no double follows.
        if (in.readByte() == 0) {
            convenienceFee = null;
        } else {
            convenienceFee = in.readDouble();
        }
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readInt();
        }
        imageUrl = in.readString();
        errorMsg = in.readString();
        if (in.readByte() == 0x01) {
            operatorDetailList = new ArrayList<OperatorDetails>();
            // Loading with the OperatorDetails class loader lets each element be rebuilt through
            // the OperatorDetails CREATOR.
            in.readList(operatorDetailList, OperatorDetails.class.getClassLoader());
        } else {
            operatorDetailList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Integer or Double is preceded by 0 for null or 1 for present, so an
        // operatorId of 5 is written as byte 1 followed by int 5.
        if (operatorId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(operatorId);
        }
        dest.writeString(opratorName);
        // Tri-state encoding: 2 for null, 1 for true, 0 for false.
        if (isServerValidationRequired == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isServerValidationRequired ? 1 : 0));
        }
        if (convenienceFee == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(convenienceFee);
        }
        if (productId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(productId);
        }
        dest.writeString(imageUrl);
        dest.writeString(errorMsg);
        // writeList writes each OperatorDetails through its own writeToParcel, so that class's
        // field order also shapes this parcel.
        if (operatorDetailList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(operatorDetailList);
        }
    }

    /**
     * Public, static and named CREATOR because Android looks it up by that name when unparceling.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Operators> CREATOR = new Parcelable.Creator<Operators>() {
        @Override
        public Operators createFromParcel(Parcel in) {
            return new Operators(in);
        }

        @Override
        public Operators[] newArray(int size) {
            return new Operators[size];
        }
    };
}
