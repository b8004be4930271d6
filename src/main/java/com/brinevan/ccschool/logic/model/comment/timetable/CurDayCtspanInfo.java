/*
 * Groups one day's date and weekday text with two lists, one of CourseTspanInfo slots and one of
 * TotalCtspanDataInfo blocks, and parcels the whole tree. Nested items are written through their
 * own writeToParcel and rebuilt through their CREATOR, so each element type must keep its own read
 * and write in step.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CurDayCtspanInfo implements Parcelable {

    private String curdayDate;
    private String curdayOfweek;
    /**
     * Both lists start empty, so getters never return null on a fresh object. The getters hand out
     * the live list, so callers that add to it change this object.
     */
    private List<CourseTspanInfo> curdayCtspanList = new ArrayList<>();
    private List<TotalCtspanDataInfo> totalCtspanDataList = new ArrayList<>();

    public CurDayCtspanInfo() {
    }

    public List<CourseTspanInfo> getCurdayCtspanList() {
        return curdayCtspanList;
    }

    public String getCurdayDate() {
        return curdayDate;
    }

    public String getCurdayOfweek() {
        return curdayOfweek;
    }

    public List<TotalCtspanDataInfo> getTotalCtspanDataList() {
        return totalCtspanDataList;
    }

    public void setCurdayCtspanList(List<CourseTspanInfo> curdayCtspanList) {
        this.curdayCtspanList = curdayCtspanList;
    }

    public void setCurdayDate(String curdayDate) {
        this.curdayDate = curdayDate;
    }

    public void setCurdayOfweek(String curdayOfweek) {
        this.curdayOfweek = curdayOfweek;
    }

    public void setTotalCtspanDataList(List<TotalCtspanDataInfo> totalCtspanDataList) {
        this.totalCtspanDataList = totalCtspanDataList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.curdayDate);
        dest.writeString(this.curdayOfweek);
        dest.writeTypedList(this.curdayCtspanList);
        dest.writeTypedList(this.totalCtspanDataList);
    }

    /**
     * createTypedArrayList returns a new ArrayList, or null when a null list was written. A list
     * set to null before parcelling therefore comes back null rather than empty.
     */
    protected CurDayCtspanInfo(Parcel in) {
        this.curdayDate = in.readString();
        this.curdayOfweek = in.readString();
        this.curdayCtspanList = in.createTypedArrayList(CourseTspanInfo.CREATOR);
        this.totalCtspanDataList = in.createTypedArrayList(TotalCtspanDataInfo.CREATOR);
    }

    public static final Parcelable.Creator<CurDayCtspanInfo> CREATOR = new Parcelable.Creator<CurDayCtspanInfo>() {
        @Override
        public CurDayCtspanInfo createFromParcel(Parcel source) {
            return new CurDayCtspanInfo(source);
        }

        @Override
        public CurDayCtspanInfo[] newArray(int size) {
            return new CurDayCtspanInfo[size];
        }
    };
}
