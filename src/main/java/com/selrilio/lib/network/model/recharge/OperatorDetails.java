/*
 * Describes one input field of an operator, bound by Jackson from JSON keys such as inputLabel and
 * sequenceNo, and moves it between Android components as a Parcelable. Unknown JSON keys are
 * ignored, and null fields are left out when serializing. compareTo orders instances by ascending
 * sequenceNo and puts missing numbers last. writeToParcel and the Parcel constructor must agree on
 * one fixed field order and on the marker bytes used for nulls. CREATOR rebuilds instances through
 * that constructor.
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
public class OperatorDetails extends BaseResponse implements Comparable<OperatorDetails> {

    @JsonProperty("inputType")
    private String inputType;
    @JsonProperty("inputLabel")
    private String label;
    @JsonProperty("editable")
    private Boolean editable;
    @JsonProperty("sequenceNo")
    private Integer sequenceNo;
    @JsonProperty("hint")
    private String hint;
    @JsonProperty("validation")
    private String validation;
    @JsonProperty("responseField")
    private String responseField;
    @JsonProperty("keyboard")
    private String keyboard;
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("verificationRequired")
    private Boolean verificationRequired;

    /**
     * A presence byte is parceled before this list, so null and empty lists stay distinct after a
     * round trip.
     */
    @JsonProperty("inputValue")
    private ArrayList<String> inputValue;

    public ArrayList<String> getInputValue() {
        return inputValue;
    }

    public void setInputValue(ArrayList<String> inputValue) {
        this.inputValue = inputValue;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public OperatorDetails() {
        super();
    }

    public Boolean getVerificationRequired() {
        return verificationRequired;
    }

    public void setVerificationRequired(Boolean verificationRequired) {
        this.verificationRequired = verificationRequired;
    }

    /**
     * @return The sequenceNo
     */
    public Integer getSequenceNo() {
        return sequenceNo;
    }

    /**
     * @param sequenceNo The sequenceNo
     */
    public void setSequenceNo(Integer sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getResponseField() {
        return responseField;
    }

    public void setResponseField(String responseField) {
        this.responseField = responseField;
    }

    /**
     * Orders by ascending sequenceNo, with a null after any number and two nulls equal, so sorting
     * [null, 3, 1] gives [1, 3, null]; the argument must not be null because that.sequenceNo is
     * read directly.
     */
    @Override
    public int compareTo(OperatorDetails that) {
        Integer thisSequenceNo = this.sequenceNo;
        Integer thatSequenceNo = that.sequenceNo;
        if (thisSequenceNo == null || thatSequenceNo == null) {
            // Reached only when at least one side is null: this null with that set gives 1, and
            // this set with that null gives -1.
            return thisSequenceNo == null ? (thatSequenceNo == null ? 0 : 1) : -1;
        }
        return thisSequenceNo.compareTo(thatSequenceNo);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side alone shifts
     * every later read and yields wrong values.
     */
    protected OperatorDetails(Parcel in) {
        inputType = in.readString();
        label = in.readString();
        byte tmpEditable = in.readByte();
        // Tri-state Boolean: byte 2 restores null, 0 gives false, and any other byte gives true.
        editable = tmpEditable == 2 ? null : tmpEditable != 0;
        // A leading 0 byte means the Integer was null and no int follows.
        if (in.readByte() == 0) {
            sequenceNo = null;
        } else {
            sequenceNo = in.readInt();
        }
        hint = in.readString();
        validation = in.readString();
        responseField = in.readString();
        keyboard = in.readString();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        byte tmpVerificationRequired = in.readByte();
        verificationRequired = tmpVerificationRequired == 2 ? null : tmpVerificationRequired != 0;
        if (in.readByte() == 0x01) {
            inputValue = new ArrayList<String>();
            // Items are appended to the new list, and the String class loader is enough because
            // the items are strings.
            in.readList(inputValue, String.class.getClassLoader());
        } else {
            inputValue = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inputType);
        dest.writeString(label);
        // Writes 2 for null, 1 for true and 0 for false, matching the decoding in the constructor.
        if (editable == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (editable ? 1 : 0));
        }
        // A presence byte of 0 or 1 comes before the int so that a null sequenceNo survives the
        // round trip; id uses the same scheme.
        if (sequenceNo == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(sequenceNo);
        }
        dest.writeString(hint);
        dest.writeString(validation);
        dest.writeString(responseField);
        dest.writeString(keyboard);
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        if (verificationRequired == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (verificationRequired ? 1 : 0));
        }
        // 0x00 marks a null list, and 0x01 is followed by writeList, which the constructor reads
        // back with readList.
        if (inputValue == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(inputValue);
        }
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OperatorDetails> CREATOR = new Parcelable.Creator<OperatorDetails>() {
        @Override
        public OperatorDetails createFromParcel(Parcel in) {
            return new OperatorDetails(in);
        }

        @Override
        public OperatorDetails[] newArray(int size) {
            return new OperatorDetails[size];
        }
    };
}
