/*
 * Pairs a date string and an int isToday with that date's CourseTspanInfo slots, and writes all
 * three to a Parcel in the order date, isToday, slot list.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CurweekCtspanInfo implements Parcelable {

    private String courseDate;
    private int isToday;
    /**
     * Starts as an empty list. getCourseTspanList returns this same object, not a copy, and
     * setCourseTspanList replaces the reference.
     */
    private List<CourseTspanInfo> courseTspanList = new ArrayList<>();

    public CurweekCtspanInfo() {
    }

    public String getCourseDate() {
        return courseDate;
    }

    public List<CourseTspanInfo> getCourseTspanList() {
        return courseTspanList;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setCourseTspanList(List<CourseTspanInfo> courseTspanList) {
        this.courseTspanList = courseTspanList;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseDate);
        dest.writeInt(this.isToday);
        dest.writeTypedList(this.courseTspanList);
    }

    /**
     * Mirrors writeToParcel: a string, then an int, then a typed list read with
     * CourseTspanInfo.CREATOR. A list written as null is read back as null, and an empty one as a
     * new empty ArrayList.
     */
    protected CurweekCtspanInfo(Parcel in) {
        this.courseDate = in.readString();
        this.isToday = in.readInt();
        this.courseTspanList = in.createTypedArrayList(CourseTspanInfo.CREATOR);
    }

    public static final Parcelable.Creator<CurweekCtspanInfo> CREATOR = new Parcelable.Creator<CurweekCtspanInfo>() {
        @Override
        public CurweekCtspanInfo createFromParcel(Parcel source) {
            return new CurweekCtspanInfo(source);
        }

        @Override
        public CurweekCtspanInfo[] newArray(int size) {
            return new CurweekCtspanInfo[size];
        }
    };
}
