/*
 * Holds a date string, an int isToday and a list of TimeTableTimeInfo entries for that date.
 * Unlike the parcelable types beside it, it has no Parcel support.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import java.util.ArrayList;
import java.util.List;

public class TimeTableDateInfo {

    private String date;
    private int isToday;
    /**
     * Starts empty and is returned by reference, not copied.
     */
    private List<TimeTableTimeInfo> timeInfos = new ArrayList<>();


    public TimeTableDateInfo() {
    }

    public String getDate() {
        return date;
    }

    public int getIsToday() {
        return isToday;
    }

    public List<TimeTableTimeInfo> getTimeInfos() {
        return timeInfos;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    public void setTimeInfos(List<TimeTableTimeInfo> timeInfos) {
        this.timeInfos = timeInfos;
    }
}
