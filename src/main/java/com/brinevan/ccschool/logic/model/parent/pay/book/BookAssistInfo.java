/*
 * Describes one assist item with a code, id, name, price and a purchased marker, and carries it
 * across Parcel boundaries. The String, int, String, String, double order written in writeToParcel
 * is the order the Parcel constructor reads back.
 */
package com.brinevan.ccschool.logic.model.parent.pay.book;

import android.os.Parcel;
import android.os.Parcelable;

public class BookAssistInfo implements Parcelable {

    private String tbassistencode;
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to particular values and
     * passes them through unchanged.
     */
    private int hasBuy;
    private String tbassistid;
    private String tbassistname;
    /**
     * A double, so it round-trips through the parcel exactly but is subject to binary
     * floating-point rounding in any arithmetic.
     */
    private double tbassistprice;

    public int getHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }

    public String getTbassistencode() {
        return tbassistencode;
    }

    public void setTbassistencode(String tbassistencode) {
        this.tbassistencode = tbassistencode;
    }

    public String getTbassistid() {
        return tbassistid;
    }

    public void setTbassistid(String tbassistid) {
        this.tbassistid = tbassistid;
    }

    public String getTbassistname() {
        return tbassistname;
    }

    public void setTbassistname(String tbassistname) {
        this.tbassistname = tbassistname;
    }

    public double getTbassistprice() {
        return tbassistprice;
    }

    public void setTbassistprice(double tbassistprice) {
        this.tbassistprice = tbassistprice;
    }

    /**
     * Leaves the strings null and hasBuy and tbassistprice at 0 until set.
     */
    public BookAssistInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tbassistencode);
        dest.writeInt(this.hasBuy);
        dest.writeString(this.tbassistid);
        dest.writeString(this.tbassistname);
        dest.writeDouble(this.tbassistprice);
    }

    protected BookAssistInfo(Parcel in) {
        this.tbassistencode = in.readString();
        this.hasBuy = in.readInt();
        this.tbassistid = in.readString();
        this.tbassistname = in.readString();
        this.tbassistprice = in.readDouble();
    }

    public static final Parcelable.Creator<BookAssistInfo> CREATOR = new Parcelable.Creator<BookAssistInfo>() {
        @Override
        public BookAssistInfo createFromParcel(Parcel source) {
            return new BookAssistInfo(source);
        }

        @Override
        public BookAssistInfo[] newArray(int size) {
            return new BookAssistInfo[size];
        }
    };
}
