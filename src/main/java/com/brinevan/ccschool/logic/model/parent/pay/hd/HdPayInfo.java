/*
 * Groups two order identifiers and an SDK address for a payment step, and passes them through an
 * Android Parcel by writing and reading the three strings in one fixed order.
 */
package com.brinevan.ccschool.logic.model.parent.pay.hd;

import android.os.Parcel;
import android.os.Parcelable;

public class HdPayInfo implements Parcelable {

    private String outOrderID;
    private String localOrderID;
    private String sdkUrl;

    public HdPayInfo() {
    }

    public String getLocalOrderID() {
        return localOrderID;
    }

    public String getOutOrderID() {
        return outOrderID;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public void setLocalOrderID(String localOrderID) {
        this.localOrderID = localOrderID;
    }

    public void setOutOrderID(String outOrderID) {
        this.outOrderID = outOrderID;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // localOrderID is written first even though outOrderID is declared first, and the Parcel
        // constructor also reads localOrderID first. All three values are strings, so reordering
        // only one side would not fail but would quietly swap the two ids.
        dest.writeString(this.localOrderID);
        dest.writeString(this.outOrderID);
        dest.writeString(this.sdkUrl);
    }

    protected HdPayInfo(Parcel in) {
        this.localOrderID = in.readString();
        this.outOrderID = in.readString();
        this.sdkUrl = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates a
     * null-filled array.
     */
    public static final Creator<HdPayInfo> CREATOR = new Creator<HdPayInfo>() {
        @Override
        public HdPayInfo createFromParcel(Parcel source) {
            return new HdPayInfo(source);
        }

        @Override
        public HdPayInfo[] newArray(int size) {
            return new HdPayInfo[size];
        }
    };
}
