/*
 * Holds one timetable time point with a course id, type and type name, using plain getters and
 * setters and no Parcel support. The time is stored as hour, minute and beginMinute ints.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import android.graphics.RectF;

public class TimeTableTimeInfo {

    /**
     * The int fields default to 0, and the setters store any value unchanged. No range, such as 0
     * to 59 for minute, is enforced here.
     */
    private int hour;
    private int minute;
    private String courseId;
    private int courseType;
    private String courseTypeName;
    private int beginMinute;
    private RectF rectF;

    public TimeTableTimeInfo() {
    }

    public int getBeginMinute() {
        return beginMinute;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setBeginMinute(int beginMinute) {
        this.beginMinute = beginMinute;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
