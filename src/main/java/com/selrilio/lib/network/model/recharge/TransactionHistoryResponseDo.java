/*
 * Carries the list of transaction entries that the OMS history and pending-request calls return.
 * Jackson reads it from JSON and skips unknown keys. It travels between Android components as a
 * Parcelable: writeToParcel writes a presence byte and then the list, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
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
public class TransactionHistoryResponseDo extends BaseResponse {

    @JsonProperty("transactionDetail")
    private ArrayList<TransactionDetail> transactionDetail;

    public TransactionHistoryResponseDo() {
    }

    /**
     * Returns the field itself, so callers share the stored list and can change it; it is null
     * when the JSON had no transactionDetail key.
     */
    public ArrayList<TransactionDetail> getTransactionDetail() {
        return transactionDetail;
    }

    protected TransactionHistoryResponseDo(Parcel in) {
        // The flag byte keeps null apart from empty: an empty list is written as 0x01 plus zero
        // entries and comes back as an empty list, while null comes back as null.
        if (in.readByte() == 0x01) {
            transactionDetail = new ArrayList<TransactionDetail>();
            in.readList(transactionDetail, TransactionDetail.class.getClassLoader());
        } else {
            transactionDetail = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (transactionDetail == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(transactionDetail);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TransactionHistoryResponseDo> CREATOR = new Parcelable.Creator<TransactionHistoryResponseDo>() {
        @Override
        public TransactionHistoryResponseDo createFromParcel(Parcel in) {
            return new TransactionHistoryResponseDo(in);
        }

        @Override
        public TransactionHistoryResponseDo[] newArray(int size) {
            return new TransactionHistoryResponseDo[size];
        }
    };
}
