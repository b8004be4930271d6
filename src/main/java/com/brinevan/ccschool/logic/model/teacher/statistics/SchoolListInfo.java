/*
 * Holds a school's id and name as a Parcelable leaf used inside AreaListInfo's school list. It
 * writes the id, then the name, and the Parcel constructor reads them back in that order. CREATOR
 * is what AreaListInfo passes to createTypedArrayList to rebuild each element.
 */
package com.brinevan.ccschool.logic.model.teacher.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学校信息
 */
public class SchoolListInfo implements Parcelable {

    // 学校id
    private String schoolId;

    // 学校名称
    private String schoolName;

    public SchoolListInfo() {

    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed order is id, then name. Swapping only one side would silently put names into id
        // fields after a round trip, because both slots are Strings.
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
    }

    protected SchoolListInfo(Parcel in) {
        this.schoolId = in.readString();
        this.schoolName = in.readString();
    }

    public static final Parcelable.Creator<SchoolListInfo> CREATOR = new Parcelable.Creator<SchoolListInfo>() {
        @Override
        public SchoolListInfo createFromParcel(Parcel source) {
            return new SchoolListInfo(source);
        }

        @Override
        public SchoolListInfo[] newArray(int size) {
            return new SchoolListInfo[size];
        }
    };
}
