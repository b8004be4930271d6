/*
 * Models one selectable course date with a check state and a course type, parcelable for passing
 * between Android components and typed for a multi-item list adapter. getItemType separates
 * ordinary dates from a marker entry whose date field is the literal "add".
 */
package com.brinevan.ccschool.logic.model.parent.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseDateInfo implements Parcelable, MultiItemEntity {

    private String courseDate;
    private boolean isChecked;
    private String courseType;

    public CourseDateInfo() {
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseType() {
        return courseType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseDate);
        // The flag is parceled as byte 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.courseType);
    }

    protected CourseDateInfo(Parcel in) {
        this.courseDate = in.readString();
        this.isChecked = in.readByte() != 0;
        this.courseType = in.readString();
    }

    public static final Parcelable.Creator<CourseDateInfo> CREATOR = new Parcelable.Creator<CourseDateInfo>() {
        @Override
        public CourseDateInfo createFromParcel(Parcel source) {
            return new CourseDateInfo(source);
        }

        @Override
        public CourseDateInfo[] newArray(int size) {
            return new CourseDateInfo[size];
        }
    };

    @Override
    public int getItemType() {
        if (courseDate.equals("add")) {
            return 1;
        } else {
            return 0;
        }
    }
}
