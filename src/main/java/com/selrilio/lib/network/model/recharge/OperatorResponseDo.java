/*
 * Carries the list of Operators and a status string from the JSON keys operators and status, and
 * can be passed between Android components as a Parcelable. Unknown keys are ignored, and null
 * fields are omitted on serialization. writeToParcel writes the list, guarded by a presence byte,
 * before the status. The Parcel constructor must read them in that same order.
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
public class OperatorResponseDo extends BaseResponse {

    @JsonProperty("operators")
    private ArrayList<Operators> operatorList;

    @JsonProperty("status")
    private String status;

    public ArrayList<Operators> getOperatorList() {
        return operatorList;
    }

    public void setOperatorList(ArrayList<Operators> operatorList) {
        this.operatorList = operatorList;
    }

    public OperatorResponseDo() {
        super();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    protected OperatorResponseDo(Parcel in) {
        if (in.readByte() == 0x01) {
            operatorList = new ArrayList<Operators>();
            // Each Operators element is rebuilt through its own CREATOR, which is found through
            // the Operators class loader.
            in.readList(operatorList, Operators.class.getClassLoader());
        } else {
            operatorList = null;
        }
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (operatorList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(operatorList);
        }
        // Written last and read last; writeString handles null itself, so no marker byte is needed
        // here.
        dest.writeString(status);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OperatorResponseDo> CREATOR = new Parcelable.Creator<OperatorResponseDo>() {
        @Override
        public OperatorResponseDo createFromParcel(Parcel in) {
            return new OperatorResponseDo(in);
        }

        @Override
        public OperatorResponseDo[] newArray(int size) {
            return new OperatorResponseDo[size];
        }
    };
}
