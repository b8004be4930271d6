/*
 * Represents one day of courses: a date string, an int flag and the list of DataDetailInfo
 * sessions on that day. AttendanceInfo keeps these in its DateList. Parcelling cascades downward,
 * since writeTypedList here asks each DataDetailInfo to write itself.
 */
package com.brinevan.ccschool.logic.model.parent.attendance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 日期 信息
 */
public class DataInfo implements Parcelable {
    /**
     * 课程日期
     */
    private String courseDate;
    /**
     * 课程日期标识
     */
    private int courseDateFlag;
    /**
     * 课程 详情
     */
    private List<DataDetailInfo> courseDetail;

    public String getCourseDate() {
        return courseDate;
    }

    /**
     * courseDateFlag is 0 until set, and no range is checked here.
     */
    public int getCourseDateFlag() {
        return courseDateFlag;
    }

    public List<DataDetailInfo> getCourseDetail() {
        return courseDetail;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setCourseDateFlag(int courseDateFlag) {
        this.courseDateFlag = courseDateFlag;
    }

    public void setCourseDetail(List<DataDetailInfo> courseDetail) {
        this.courseDetail = courseDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DataInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseDate);
        dest.writeInt(this.courseDateFlag);
        // The list goes last. On reading, createTypedArrayList uses DataDetailInfo.CREATOR to
        // rebuild each session, so an empty list returns as an empty ArrayList and a null one as
        // null.
        dest.writeTypedList(this.courseDetail);
    }

    protected DataInfo(Parcel in) {
        this.courseDate = in.readString();
        this.courseDateFlag = in.readInt();
        this.courseDetail = in.createTypedArrayList(DataDetailInfo.CREATOR);
    }

    public static final Parcelable.Creator<DataInfo> CREATOR = new Parcelable.Creator<DataInfo>() {
        @Override
        public DataInfo createFromParcel(Parcel source) {
            return new DataInfo(source);
        }

        @Override
        public DataInfo[] newArray(int size) {
            return new DataInfo[size];
        }
    };
}
