/*
 * Holds one evaluation history entry (date, evaluation id, teacher, course type and name, and
 * creation time, all as strings) and parcels it between Android components. The six strings are
 * written and read back in one fixed order. Adding a field means adding it at the same position in
 * both writeToParcel and the protected constructor.
 */
package com.brinevan.ccschool.logic.model.teacher.assessment;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryTimeInfo implements Parcelable {
    /**
     * All fields are plain strings with no parsing or validation here, so date and createTime keep
     * whatever format the setters or parcel supplied.
     */
    private String date;
    private String classEvalId;
    private String teacher;
    private String courseType;
    private String courseName;
    private String createTime;

    public HistoryTimeInfo() {
    }

    public String getClassEvalId() {
        return classEvalId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setClassEvalId(String classEvalId) {
        this.classEvalId = classEvalId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.classEvalId);
        dest.writeString(this.teacher);
        dest.writeString(this.courseType);
        dest.writeString(this.courseName);
        dest.writeString(this.createTime);
    }

    /**
     * Reads back in writeToParcel's order; a string written as null comes back as null, so any
     * getter may return null.
     */
    protected HistoryTimeInfo(Parcel in) {
        this.date = in.readString();
        this.classEvalId = in.readString();
        this.teacher = in.readString();
        this.courseType = in.readString();
        this.courseName = in.readString();
        this.createTime = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, and
     * arrays of them, from a Parcel.
     */
    public static final Creator<HistoryTimeInfo> CREATOR = new Creator<HistoryTimeInfo>() {
        @Override
        public HistoryTimeInfo createFromParcel(Parcel source) {
            return new HistoryTimeInfo(source);
        }

        @Override
        public HistoryTimeInfo[] newArray(int size) {
            return new HistoryTimeInfo[size];
        }
    };
}
