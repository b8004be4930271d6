/*
 * Describes one course session: time, type, teacher, room and an int attendance marker. It is
 * parcelled field by field and rebuilt through CREATOR, which DataInfo uses to restore its
 * courseDetail list. The write and read sequences must match exactly because Parcel stores values
 * by position, not by name.
 */
package com.brinevan.ccschool.logic.model.parent.attendance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日期 信息类
 */
public class DataDetailInfo implements Parcelable {
    /**
     * 上课时间
     */
    private String courseTime;
    /**
     * 课程类型
     */
    private String courseType;
    /**
     * 教师名
     */
    private String teacherName;
    /**
     * 教室名
     */
    private String classRoom;
    /**
     * 是否考勤
     */
    private int attendance;

    /**
     * attendance is a plain int whose values the code does not restrict. Any value passes through
     * unchanged, including the default 0 of an object built with the no-argument constructor.
     */
    public int getAttendance() {
        return attendance;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DataDetailInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseTime);
        dest.writeString(this.courseType);
        dest.writeString(this.teacherName);
        dest.writeString(this.classRoom);
        // The int is written last, after the four strings, and the Parcel constructor reads it
        // last too. A new field must be added at the same point in both places.
        dest.writeInt(this.attendance);
    }

    protected DataDetailInfo(Parcel in) {
        this.courseTime = in.readString();
        this.courseType = in.readString();
        this.teacherName = in.readString();
        this.classRoom = in.readString();
        this.attendance = in.readInt();
    }

    public static final Parcelable.Creator<DataDetailInfo> CREATOR = new Parcelable.Creator<DataDetailInfo>() {
        @Override
        public DataDetailInfo createFromParcel(Parcel source) {
            return new DataDetailInfo(source);
        }

        @Override
        public DataDetailInfo[] newArray(int size) {
            return new DataDetailInfo[size];
        }
    };
}
