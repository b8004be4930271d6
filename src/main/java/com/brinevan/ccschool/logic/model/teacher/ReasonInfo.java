/*
 * Holds a reason entry of four strings, a medal name, a medal value, a reason remark and a hope
 * remark, and copies them to and from an Android Parcel.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体:原因项实体
 */

@SuppressWarnings("unused")
public class ReasonInfo implements Parcelable {

    private String medalName;
    /**
     * The medal value is a String, not a number, so any text passes through unchecked.
     */
    private String medalValue;
    private String reasonRemark;
    private String hopeRemark;


    public ReasonInfo() {
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalValue() {
        return medalValue;
    }

    public void setMedalValue(String medalValue) {
        this.medalValue = medalValue;
    }

    public String getReasonRemark() {
        return reasonRemark;
    }

    public void setReasonRemark(String reasonRemark) {
        this.reasonRemark = reasonRemark;
    }

    public String getHopeRemark() {
        return hopeRemark;
    }

    public void setHopeRemark(String hopeRemark) {
        this.hopeRemark = hopeRemark;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. With every field a
     * String, reordering either side swaps values with no error.
     */
    protected ReasonInfo(Parcel in) {
        medalName = in.readString();
        medalValue = in.readString();
        reasonRemark = in.readString();
        hopeRemark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(medalName);
        dest.writeString(medalValue);
        dest.writeString(reasonRemark);
        dest.writeString(hopeRemark);
    }

    /**
     * Parcel finds this public static field by name to rebuild instances. newArray gives arrays of
     * the requested size for typed-array reads.
     */
    public static final Creator<ReasonInfo> CREATOR = new Creator<ReasonInfo>() {
        @Override
        public ReasonInfo createFromParcel(Parcel in) {
            return new ReasonInfo(in);
        }

        @Override
        public ReasonInfo[] newArray(int size) {
            return new ReasonInfo[size];
        }
    };
}
