/*
 * Groups a district's id and name with the list of its schools and makes the whole tree
 * Parcelable. writeToParcel emits the name, then the id, then the schools through each
 * SchoolListInfo's own writeToParcel. The constructor reads them in that order and rebuilds the
 * list with SchoolListInfo.CREATOR.
 */
package com.brinevan.ccschool.logic.model.teacher.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县-学校信息
 */
public class AreaListInfo implements Parcelable {
    private String areaId;
    // 学校列表
    private List<SchoolListInfo> schoolList = new ArrayList<>();
    private String areaName;

    public AreaListInfo() {

    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Returns the stored list itself, so changes to the result change this object. The list starts
     * empty on a fresh object, but setSchoolList can replace it with null, which is then written
     * and read back as null.
     */
    public List<SchoolListInfo> getSchoolList() {
        return schoolList;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setSchoolList(List<SchoolListInfo> schoolList) {
        this.schoolList = schoolList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before id, even though the fields are declared the other way round. The
        // constructor follows this written order, not the declaration order.
        dest.writeString(this.areaName);
        dest.writeString(this.areaId);
        dest.writeTypedList(this.schoolList);
    }

    protected AreaListInfo(Parcel in) {
        this.areaName = in.readString();
        this.areaId = in.readString();
        this.schoolList = in.createTypedArrayList(SchoolListInfo.CREATOR);
    }

    public static final Parcelable.Creator<AreaListInfo> CREATOR = new Parcelable.Creator<AreaListInfo>() {
        @Override
        public AreaListInfo createFromParcel(Parcel source) {
            return new AreaListInfo(source);
        }

        @Override
        public AreaListInfo[] newArray(int size) {
            return new AreaListInfo[size];
        }
    };
}
