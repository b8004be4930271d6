/*
 * Groups a school's id and name with its ClassInfo list, and is Parcelable so the whole tree can
 * be passed at once. writeToParcel writes the two strings, then the list through each ClassInfo's
 * own writeToParcel. The constructor reads them back in that order, rebuilding the classes with
 * ClassInfo.CREATOR.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A school of the user with the classes the user has there.
 */
public class SchoolInfo implements Parcelable {

    private String schoolId;
    private String schoolName;
    /**
     * The list is empty for a default-constructed object. The getter returns this same list, so a
     * caller's changes to it, such as ClassInfo selection, stay in this school.
     */
    private List<ClassInfo> classInfoList = new ArrayList<>();

    public SchoolInfo() {
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<ClassInfo> getClassInfoList() {
        return classInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeTypedList(this.classInfoList);
    }

    protected SchoolInfo(Parcel in) {
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        // A list written as null is read back as null, replacing the empty default.
        this.classInfoList = in.createTypedArrayList(ClassInfo.CREATOR);
    }

    public static final Creator<SchoolInfo> CREATOR = new Creator<SchoolInfo>() {
        @Override
        public SchoolInfo createFromParcel(Parcel source) {
            return new SchoolInfo(source);
        }

        @Override
        public SchoolInfo[] newArray(int size) {
            return new SchoolInfo[size];
        }
    };
}
