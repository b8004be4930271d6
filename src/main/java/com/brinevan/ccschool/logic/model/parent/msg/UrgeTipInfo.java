/*
 * Holds four strings, urgeDtime, urgeContent, urgeJobId and urgeFrom, and makes them parcelable
 * through writeToParcel, the Parcel constructor and CREATOR. Because all four fields are strings,
 * swapping two of them in either method would still compile and run without error. The receiving
 * side would then get, for example, the content in urgeDtime, so the write and read orders must be
 * kept identical.
 */
package com.brinevan.ccschool.logic.model.parent.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class UrgeTipInfo implements Parcelable {
    private String urgeDtime;
    private String urgeContent;
    private String urgeJobId;
    private String urgeFrom;

    public UrgeTipInfo() {
    }

    public String getUrgeContent() {
        return urgeContent;
    }

    public String getUrgeDtime() {
        return urgeDtime;
    }

    public String getUrgeFrom() {
        return urgeFrom;
    }

    public String getUrgeJobId() {
        return urgeJobId;
    }

    public void setUrgeContent(String urgeContent) {
        this.urgeContent = urgeContent;
    }

    public void setUrgeDtime(String urgeDtime) {
        this.urgeDtime = urgeDtime;
    }

    public void setUrgeFrom(String urgeFrom) {
        this.urgeFrom = urgeFrom;
    }

    public void setUrgeJobId(String urgeJobId) {
        this.urgeJobId = urgeJobId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urgeDtime);
        dest.writeString(this.urgeContent);
        dest.writeString(this.urgeJobId);
        dest.writeString(this.urgeFrom);
    }

    /**
     * Reads urgeDtime, urgeContent, urgeJobId and urgeFrom, matching the order in writeToParcel.
     * Any field written as null comes back as null.
     */
    protected UrgeTipInfo(Parcel in) {
        this.urgeDtime = in.readString();
        this.urgeContent = in.readString();
        this.urgeJobId = in.readString();
        this.urgeFrom = in.readString();
    }

    public static final Parcelable.Creator<UrgeTipInfo> CREATOR = new Parcelable.Creator<UrgeTipInfo>() {
        @Override
        public UrgeTipInfo createFromParcel(Parcel source) {
            return new UrgeTipInfo(source);
        }

        @Override
        public UrgeTipInfo[] newArray(int size) {
            return new UrgeTipInfo[size];
        }
    };
}
