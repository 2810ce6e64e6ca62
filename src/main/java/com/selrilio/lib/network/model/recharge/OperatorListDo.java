/*
 * Wraps a list of OperatorDO items as a Jackson-bound response that can also travel as a
 * Parcelable. The field has no JsonProperty annotation, so Jackson binds it through the getter and
 * setter under the name operatorDoList. writeToParcel and the Parcel constructor put a single
 * presence byte before the list, which keeps null and empty lists distinct.
 */
package com.selrilio.lib.network.model.recharge;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilio.lib.network.core.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OperatorListDo extends BaseResponse {

    private ArrayList<OperatorDO> operatorDoList;

    public ArrayList<OperatorDO> getOperatorDoList() {
        return operatorDoList;
    }

    public void setOperatorDoList(ArrayList<OperatorDO> operatorDoList) {
        this.operatorDoList = operatorDoList;
    }

    public OperatorListDo() {
    }

    /**
     * Reads the 0x01 marker that writeToParcel writes before the list, and any other byte leaves
     * the list null; items are loaded with the OperatorDO class loader.
     */
    protected OperatorListDo(Parcel in) {
        if (in.readByte() == 0x01) {
            operatorDoList = new ArrayList<OperatorDO>();
            in.readList(operatorDoList, OperatorDO.class.getClassLoader());
        } else {
            operatorDoList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (operatorDoList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(operatorDoList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OperatorListDo> CREATOR = new Parcelable.Creator<OperatorListDo>() {
        @Override
        public OperatorListDo createFromParcel(Parcel in) {
            return new OperatorListDo(in);
        }

        @Override
        public OperatorListDo[] newArray(int size) {
            return new OperatorListDo[size];
        }
    };
}
