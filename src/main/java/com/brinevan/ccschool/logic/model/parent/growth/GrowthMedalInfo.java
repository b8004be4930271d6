/*
 * Parcelable holder for one medal, which GrowthValueInfo parcels as part of its medal list. The
 * three strings are written first, then the count as an int, then the receive date, and the
 * protected constructor reads them in exactly that order through CREATOR. The getters are the only
 * public access.
 */
package com.brinevan.ccschool.logic.model.parent.growth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A growth medal: its pictures lit and unlit, description, how many the student has and when the
 * first was received.
 */
public class GrowthMedalInfo implements Parcelable {

    private String bigIcon;
    private String unlightBigIcon;
    private String desc;
    private int medalCnt;
    private String receiveDate;

    public GrowthMedalInfo() {
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public String getUnlightBigIcon() {
        return unlightBigIcon;
    }

    public String getDesc() {
        return desc;
    }

    public int getMedalCnt() {
        return medalCnt;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bigIcon);
        dest.writeString(this.unlightBigIcon);
        dest.writeString(this.desc);
        // Here an int sits between strings, so the reader must call readInt at this same point.
        // Reading it as a string would misalign the date, and also every field read after this
        // object in an enclosing list.
        dest.writeInt(this.medalCnt);
        dest.writeString(this.receiveDate);
    }

    protected GrowthMedalInfo(Parcel in) {
        this.bigIcon = in.readString();
        this.unlightBigIcon = in.readString();
        this.desc = in.readString();
        this.medalCnt = in.readInt();
        this.receiveDate = in.readString();
    }

    public static final Creator<GrowthMedalInfo> CREATOR = new Creator<GrowthMedalInfo>() {
        @Override
        public GrowthMedalInfo createFromParcel(Parcel source) {
            return new GrowthMedalInfo(source);
        }

        @Override
        public GrowthMedalInfo[] newArray(int size) {
            return new GrowthMedalInfo[size];
        }
    };
}
