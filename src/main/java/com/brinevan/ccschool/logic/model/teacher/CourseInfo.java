/*
 * Describes one course entry with integer flags, date and type strings, a list of time-span
 * entries and a selection flag, and parcels all of it for passing between Android components. The
 * setters or the parcel constructor fill the fields. The constructor reads them back in exactly
 * the sequence writeToParcel writes them. The list goes last and relies on CourseTspanInfo.CREATOR
 * to rebuild each element.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;

import java.util.List;

public class CourseInfo implements Parcelable {
    private int isEnable;//状态
    private int isInplan;//是否摆入日程表
    private int isShowChooseCourseType;//是否显示次课按钮
    private String courseDate;//课程日期
    private String courseType;//课程类型
    private String courseWeekDay;//星期
    private String courseDay;//日期
    private List<CourseTspanInfo> courseTspan;//课程时段（旧版作业页面）
    /**
     * Selection state kept alongside the course data; it is parcelled too, so a checked entry
     * stays checked after being passed through a Parcel.
     */
    private boolean isCheck;

    /**
     * Leaves every field at its Java default: the three int flags 0, isCheck false, and the
     * strings and list null.
     */
    public CourseInfo() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public List<CourseTspanInfo> getCourseTspan() {
        return courseTspan;
    }

    public String getCourseDay() {
        return courseDay;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCourseWeekDay() {
        return courseWeekDay;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public int getIsInplan() {
        return isInplan;
    }

    public int getIsShowChooseCourseType() {
        return isShowChooseCourseType;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setCourseDay(String courseDay) {
        this.courseDay = courseDay;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCourseWeekDay(String courseWeekDay) {
        this.courseWeekDay = courseWeekDay;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setIsInplan(int isInplan) {
        this.isInplan = isInplan;
    }

    public void setIsShowChooseCourseType(int isShowChooseCourseType) {
        this.isShowChooseCourseType = isShowChooseCourseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseDate);
        dest.writeInt(this.isShowChooseCourseType);
        dest.writeInt(this.isInplan);
        dest.writeString(this.courseType);
        dest.writeString(this.courseWeekDay);
        dest.writeString(this.courseDay);
        dest.writeInt(this.isEnable);
        // The boolean travels as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // callers of getCourseTspan must allow for null.
        dest.writeTypedList(this.courseTspan);
    }

    protected CourseInfo(Parcel in) {
        this.courseDate = in.readString();
        this.isShowChooseCourseType = in.readInt();
        this.isInplan = in.readInt();
        this.courseType = in.readString();
        this.courseWeekDay = in.readString();
        this.courseDay = in.readString();
        this.isEnable = in.readInt();
        this.isCheck = in.readByte() != 0;
        this.courseTspan = in.createTypedArrayList(CourseTspanInfo.CREATOR);
    }

    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel source) {
            return new CourseInfo(source);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };
}
