/*
 * Holds one attendance entry as three strings for date, time and type, and lets it cross Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor must stay in
 * step: both handle coureDate, courseTime and courseType in that order. CREATOR calls that
 * constructor when the entry is rebuilt, either alone or as an element of the typed lists in
 * AttendanceInfo.
 */
package com.brinevan.ccschool.logic.model.parent.attendance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到内容类
 */
public class AttendanceDataInfo implements Parcelable {
    private String coureDate;
    private String courseTime;
    private String courseType;

    public String getCoureDate() {
        return coureDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCoureDate(String coureDate) {
        this.coureDate = coureDate;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AttendanceDataInfo() {
    }

    /**
     * Field order here is the parcel layout. Reordering or adding a field means changing the
     * Parcel constructor the same way, or strings land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coureDate);
        dest.writeString(this.courseTime);
        dest.writeString(this.courseType);
    }

    protected AttendanceDataInfo(Parcel in) {
        this.coureDate = in.readString();
        this.courseTime = in.readString();
        this.courseType = in.readString();
    }

    public static final Parcelable.Creator<AttendanceDataInfo> CREATOR = new Parcelable.Creator<AttendanceDataInfo>() {
        @Override
        public AttendanceDataInfo createFromParcel(Parcel source) {
            return new AttendanceDataInfo(source);
        }

        @Override
        public AttendanceDataInfo[] newArray(int size) {
            return new AttendanceDataInfo[size];
        }
    };
}
