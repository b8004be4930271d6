/*
 * Associates a class id and name with a list of teacher entries, each a ZnxtTeacherInfo, and makes
 * that group Parcelable. The teacher list is written as a nested typed list after the two strings
 * and rebuilt with ZnxtTeacherInfo.CREATOR.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ZnxtClassInfo implements Parcelable {
    private String classId;
    private String className;
    /**
     * Unlike the lists in RoutineInfo and SubmitInfo, this list has no initializer, so
     * getLstTeacherInfo returns null until setLstTeacherInfo is called. Callers have to handle
     * that null.
     */
    private List<ZnxtTeacherInfo> lstTeacherInfo;

    public ZnxtClassInfo() {
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<ZnxtTeacherInfo> getLstTeacherInfo() {
        return lstTeacherInfo;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setLstTeacherInfo(List<ZnxtTeacherInfo> lstTeacherInfo) {
        this.lstTeacherInfo = lstTeacherInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.className);
        // A null list is written as a marker, not as elements, so a null field survives the round
        // trip as null.
        dest.writeTypedList(this.lstTeacherInfo);
    }

    protected ZnxtClassInfo(Parcel in) {
        this.classId = in.readString();
        this.className = in.readString();
        // Builds a new ArrayList from the parcel, or returns null when the null marker was
        // written.
        this.lstTeacherInfo = in.createTypedArrayList(ZnxtTeacherInfo.CREATOR);
    }

    /**
     * Parcel finds this object by its exact name, CREATOR, when it unpacks this type, including as
     * an element of a typed list.
     */
    public static final Parcelable.Creator<ZnxtClassInfo> CREATOR = new Parcelable.Creator<ZnxtClassInfo>() {
        @Override
        public ZnxtClassInfo createFromParcel(Parcel source) {
            return new ZnxtClassInfo(source);
        }

        @Override
        public ZnxtClassInfo[] newArray(int size) {
            return new ZnxtClassInfo[size];
        }
    };
}
