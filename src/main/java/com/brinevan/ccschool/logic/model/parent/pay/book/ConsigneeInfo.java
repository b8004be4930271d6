/*
 * Holds one delivery recipient with name, address, mobile, gender, postage amount and two postage
 * descriptions, and carries it across Parcel boundaries. Setters store values without checks.
 * writeToParcel and the Parcel constructor walk the fields in one shared order, which puts
 * shortPostageDesc right after postageDesc even though it is declared after its accessors.
 */
package com.brinevan.ccschool.logic.model.parent.pay.book;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsigneeInfo implements Parcelable {
    private String ID;
    private String Address;
    private String Mobile;
    private String postageDesc;

    /**
     * Returned as stored; nothing in this class derives it from postageDesc, so both must be set
     * separately.
     */
    public String getShortPostageDesc() {
        return shortPostageDesc;
    }

    public void setShortPostageDesc(String shortPostageDesc) {
        this.shortPostageDesc = shortPostageDesc;
    }

    private String shortPostageDesc;
    /**
     * Gender is an int whose values this class does not interpret; Postage is a double and stays 0
     * when never set.
     */
    private int Gender;
    private double Postage;
    private String ReceiveName;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public double getPostage() {
        return Postage;
    }

    public void setPostage(double postage) {
        Postage = postage;
    }

    public String getPostageDesc() {
        return postageDesc;
    }

    public void setPostageDesc(String postageDesc) {
        this.postageDesc = postageDesc;
    }

    public String getReceiveName() {
        return ReceiveName;
    }

    public void setReceiveName(String receiveName) {
        ReceiveName = receiveName;
    }

    /**
     * All strings start null, and Gender and Postage start at 0.
     */
    public ConsigneeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.Address);
        dest.writeString(this.Mobile);
        dest.writeString(this.postageDesc);
        dest.writeString(this.shortPostageDesc);
        dest.writeInt(this.Gender);
        dest.writeDouble(this.Postage);
        dest.writeString(this.ReceiveName);
    }

    protected ConsigneeInfo(Parcel in) {
        this.ID = in.readString();
        this.Address = in.readString();
        this.Mobile = in.readString();
        this.postageDesc = in.readString();
        this.shortPostageDesc = in.readString();
        this.Gender = in.readInt();
        this.Postage = in.readDouble();
        // ReceiveName is last on both sides, so a field added before it must be added at the same
        // spot in both methods.
        this.ReceiveName = in.readString();
    }

    public static final Parcelable.Creator<ConsigneeInfo> CREATOR = new Parcelable.Creator<ConsigneeInfo>() {
        @Override
        public ConsigneeInfo createFromParcel(Parcel source) {
            return new ConsigneeInfo(source);
        }

        @Override
        public ConsigneeInfo[] newArray(int size) {
            return new ConsigneeInfo[size];
        }
    };
}
