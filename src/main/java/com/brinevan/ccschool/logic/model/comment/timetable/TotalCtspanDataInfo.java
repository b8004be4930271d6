/*
 * Holds a title and subtitle string with a list of CurweekCtspanInfo entries, and parcels them as
 * two strings followed by a typed list. Each entry is written by its own writeToParcel, which in
 * turn writes its CourseTspanInfo list, so one call here serialises the whole nested tree.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TotalCtspanDataInfo implements Parcelable {

    private String dateTitletxt;
    private String dateSubtitletxt;
    /**
     * Begins empty and is handed out by reference, so additions made through getCurweekCtspanList
     * show up in the next writeToParcel.
     */
    private List<CurweekCtspanInfo> curweekCtspanList = new ArrayList<>();

    public TotalCtspanDataInfo() {
    }

    public List<CurweekCtspanInfo> getCurweekCtspanList() {
        return curweekCtspanList;
    }

    public String getDateSubtitletxt() {
        return dateSubtitletxt;
    }

    public String getDateTitletxt() {
        return dateTitletxt;
    }

    public void setCurweekCtspanList(List<CurweekCtspanInfo> curweekCtspanList) {
        this.curweekCtspanList = curweekCtspanList;
    }

    public void setDateSubtitletxt(String dateSubtitletxt) {
        this.dateSubtitletxt = dateSubtitletxt;
    }

    public void setDateTitletxt(String dateTitletxt) {
        this.dateTitletxt = dateTitletxt;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateTitletxt);
        dest.writeString(this.dateSubtitletxt);
        dest.writeTypedList(this.curweekCtspanList);
    }

    /**
     * Reads in writer order and rebuilds the list through CurweekCtspanInfo.CREATOR. A list
     * written as null comes back null.
     */
    protected TotalCtspanDataInfo(Parcel in) {
        this.dateTitletxt = in.readString();
        this.dateSubtitletxt = in.readString();
        this.curweekCtspanList = in.createTypedArrayList(CurweekCtspanInfo.CREATOR);
    }

    public static final Parcelable.Creator<TotalCtspanDataInfo> CREATOR = new Parcelable.Creator<TotalCtspanDataInfo>() {
        @Override
        public TotalCtspanDataInfo createFromParcel(Parcel source) {
            return new TotalCtspanDataInfo(source);
        }

        @Override
        public TotalCtspanDataInfo[] newArray(int size) {
            return new TotalCtspanDataInfo[size];
        }
    };
}
