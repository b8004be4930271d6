/*
 * Describes one check item, with its id and description, and the full list of options offered for
 * it, each a RoutineOptionInfo. When parcelled, the three strings are written first and then the
 * option list as a nested typed list, so unpacking depends on RoutineOptionInfo keeping its own
 * write and read order consistent.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RoutineInfo implements Parcelable {

    private String checkItem;
    private String checkItemId;
    private String optDesc;
    /**
     * Starts as an empty list, so a new object returns a non-null list that callers can add to
     * directly. The getter hands out this live list rather than a copy. setOptList may replace it
     * with null, which then survives a parcel round trip as null.
     */
    private List<RoutineOptionInfo> optList = new ArrayList<>();

    public RoutineInfo() {
    }

    public String getCheckItem() {
        return checkItem;
    }

    public String getCheckItemId() {
        return checkItemId;
    }

    public String getOptDesc() {
        return optDesc;
    }

    public List<RoutineOptionInfo> getOptList() {
        return optList;
    }

    public void setCheckItem(String checkItem) {
        this.checkItem = checkItem;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public void setOptDesc(String optDesc) {
        this.optDesc = optDesc;
    }

    public void setOptList(List<RoutineOptionInfo> optList) {
        this.optList = optList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkItem);
        dest.writeString(this.checkItemId);
        dest.writeString(this.optDesc);
        // writeTypedList writes an element count, or a null marker, and then each element through
        // its own writeToParcel, without recording the class name. That is why the reader has to
        // supply RoutineOptionInfo.CREATOR.
        dest.writeTypedList(this.optList);
    }

    protected RoutineInfo(Parcel in) {
        this.checkItem = in.readString();
        this.checkItemId = in.readString();
        this.optDesc = in.readString();
        // Replaces the default empty list with a newly built ArrayList, or with null if null was
        // written.
        this.optList = in.createTypedArrayList(RoutineOptionInfo.CREATOR);
    }

    public static final Parcelable.Creator<RoutineInfo> CREATOR = new Parcelable.Creator<RoutineInfo>() {
        @Override
        public RoutineInfo createFromParcel(Parcel source) {
            return new RoutineInfo(source);
        }

        @Override
        public RoutineInfo[] newArray(int size) {
            return new RoutineInfo[size];
        }
    };
}
