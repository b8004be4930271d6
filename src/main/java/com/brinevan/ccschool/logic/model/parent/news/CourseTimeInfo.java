/*
 * Models one selectable course time slot (start and end times as strings, a course type and a
 * check state) and makes it parcelable so it can cross Android component boundaries. writeToParcel
 * and the Parcel constructor use the same order, three strings then the flag byte, and CREATOR
 * calls that constructor to rebuild instances.
 */
package com.brinevan.ccschool.logic.model.parent.news;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseTimeInfo implements Parcelable{

    private String startTime;
    private String endTime;
    private String courseType;
    /**
     * False for new instances; it is parceled as a byte, written as 1 or 0 and read as true for
     * any nonzero value.
     */
    private boolean isChecked;

    public CourseTimeInfo() {
    }

    public String getCourseType() {
        return courseType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.courseType);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected CourseTimeInfo(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.courseType = in.readString();
        // Read last because it is written last; moving it ahead of the strings in only one method
        // would misread every field.
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CourseTimeInfo> CREATOR = new Parcelable.Creator<CourseTimeInfo>() {
        @Override
        public CourseTimeInfo createFromParcel(Parcel source) {
            return new CourseTimeInfo(source);
        }

        @Override
        public CourseTimeInfo[] newArray(int size) {
            return new CourseTimeInfo[size];
        }
    };
}
