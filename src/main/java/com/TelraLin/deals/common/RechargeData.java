/*
 * Carries one recharge entry, the five text values PayDatabaseHelper stores plus extra fields, and
 * lets Android pass it between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same ten values in the same order. In the parcel, operatorKey comes
 * after directDebit even though it is declared before it.
 */
package com.TelraLin.deals.common;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeData implements Parcelable {
    public String rechargeType;
    public String rechargeNumber;
    public String operatorName;
    public String rechargeAmount;
    public String operatorKey;
    public boolean directDebit;
    public String dateOfBirth;
    public Double maxAmount;
    public String operatorUrl;
    public int productId;

    public RechargeData() {
    }

    protected RechargeData(Parcel in) {
        rechargeType = in.readString();
        rechargeNumber = in.readString();
        operatorName = in.readString();
        rechargeAmount = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        directDebit = in.readByte() != 0;
        operatorKey = in.readString();
        dateOfBirth = in.readString();
        // readValue and writeValue carry a type tag, so a null maxAmount survives the round trip.
        maxAmount = (Double) in.readValue(Double.class.getClassLoader());
        operatorUrl = in.readString();
        productId = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(rechargeType);
        dest.writeString(rechargeNumber);
        dest.writeString(operatorName);
        dest.writeString(rechargeAmount);
        dest.writeByte((byte) (directDebit ? 1 : 0));
        dest.writeString(operatorKey);
        dest.writeString(dateOfBirth);
        dest.writeValue(maxAmount);
        dest.writeString(operatorUrl);
        dest.writeInt(productId);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RechargeData> CREATOR = new Parcelable.Creator<RechargeData>() {
        @Override
        public RechargeData createFromParcel(Parcel in) {
            return new RechargeData(in);
        }

        @Override
        public RechargeData[] newArray(int size) {
            return new RechargeData[size];
        }
    };
}
