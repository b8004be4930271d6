/*
 * Describes one book item with id, name, picture, price, type and a quantity, on top of the fields
 * of PinyinBaseInfo, and carries it across Parcel boundaries. The base class writes and reads its
 * own part first, then this class appends its six fields. The base part must therefore read
 * exactly what it writes, or these fields will not line up.
 */
package com.brinevan.ccschool.logic.model.parent.pay.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.teacher.PinyinBaseInfo;

public class PayBookListInfo extends PinyinBaseInfo implements Parcelable {

    private String ID;
    private String Name;
    private String Picture;
    private double Price;
    private String MatType;
    /**
     * Per-item count, separate from PayBookInfo's num; defaults to 0.
     */
    private int num;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMatType() {
        return MatType;
    }

    public void setMatType(String matType) {
        MatType = matType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public PayBookListInfo() {
    }

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first; moving this call after the writes below would shift every value
        // the constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeString(this.ID);
        dest.writeString(this.Name);
        dest.writeString(this.Picture);
        dest.writeDouble(this.Price);
        dest.writeString(this.MatType);
        dest.writeInt(this.num);
    }

    protected PayBookListInfo(Parcel in) {
        // Java requires super(in) first anyway, and it consumes the base fields before this class
        // reads its own.
        super(in);
        this.ID = in.readString();
        this.Name = in.readString();
        this.Picture = in.readString();
        this.Price = in.readDouble();
        this.MatType = in.readString();
        this.num = in.readInt();
    }

    /**
     * Used for single parcels and also by PayBookDetailInfo and PayBookInfo to rebuild their list
     * elements.
     */
    public static final Parcelable.Creator<PayBookListInfo> CREATOR = new Parcelable.Creator<PayBookListInfo>() {
        @Override
        public PayBookListInfo createFromParcel(Parcel source) {
            return new PayBookListInfo(source);
        }

        @Override
        public PayBookListInfo[] newArray(int size) {
            return new PayBookListInfo[size];
        }
    };
}
