/*
 * Groups a user's attendance data into three lists: DataInfo days, and two AttendanceDataInfo
 * lists for attendance records and leave requests. Each list is parcelled with writeTypedList and
 * rebuilt with createTypedArrayList using the element type's CREATOR, so the nested classes write
 * their own fields. The three lists must be read back in the order they are written.
 */
package com.brinevan.ccschool.logic.model.parent.attendance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户签到信息
 */
public class AttendanceInfo implements Parcelable {
    /**
     * 日期列表
     */
    private List<DataInfo> DateList;
    /**
     * 签到 列表
     */
    private List<AttendanceDataInfo> attendanceList;
    /**
     * 请假列表
     */
    private List<AttendanceDataInfo> applicationList;

    public List<AttendanceDataInfo> getApplicationList() {
        return applicationList;
    }

    public List<AttendanceDataInfo> getAttendanceList() {
        return attendanceList;
    }

    public List<DataInfo> getDateList() {
        return DateList;
    }

    public void setApplicationList(List<AttendanceDataInfo> applicationList) {
        this.applicationList = applicationList;
    }

    public void setAttendanceList(List<AttendanceDataInfo> attendanceList) {
        this.attendanceList = attendanceList;
    }

    public void setDateList(List<DataInfo> dateList) {
        DateList = dateList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AttendanceInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Lists go out as DateList, attendanceList, then applicationList. The two
        // AttendanceDataInfo lists share a type, so swapping them here without swapping the reads
        // would silently exchange attendance and leave data instead of failing.
        dest.writeTypedList(this.DateList);
        dest.writeTypedList(this.attendanceList);
        dest.writeTypedList(this.applicationList);
    }

    protected AttendanceInfo(Parcel in) {
        // A list that was null when written comes back null rather than empty, so callers of the
        // getters still need a null check after a round trip.
        this.DateList = in.createTypedArrayList(DataInfo.CREATOR);
        this.attendanceList = in.createTypedArrayList(AttendanceDataInfo.CREATOR);
        this.applicationList = in.createTypedArrayList(AttendanceDataInfo.CREATOR);
    }

    public static final Parcelable.Creator<AttendanceInfo> CREATOR = new Parcelable.Creator<AttendanceInfo>() {
        @Override
        public AttendanceInfo createFromParcel(Parcel source) {
            return new AttendanceInfo(source);
        }

        @Override
        public AttendanceInfo[] newArray(int size) {
            return new AttendanceInfo[size];
        }
    };
}
