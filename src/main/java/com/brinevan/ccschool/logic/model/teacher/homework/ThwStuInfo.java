/*
 * Holds a student's id, name and icon as read-only strings, and can be passed as a Parcelable,
 * either on its own or nested in ThwStuListInfo through writeParcelable.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student of a homework.
 */
public class ThwStuInfo implements Parcelable {

    private String studentId;
    private String studentName;
    private String studentIcon;

    public ThwStuInfo() {
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentIcon() {
        return studentIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in the order the parcel constructor reads them back.
        // readString returns null for a string written as null, so missing values survive the
        // round trip as null.
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.studentIcon);
    }

    protected ThwStuInfo(Parcel in) {
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.studentIcon = in.readString();
    }

    public static final Creator<ThwStuInfo> CREATOR = new Creator<ThwStuInfo>() {
        @Override
        public ThwStuInfo createFromParcel(Parcel source) {
            return new ThwStuInfo(source);
        }

        @Override
        public ThwStuInfo[] newArray(int size) {
            return new ThwStuInfo[size];
        }
    };
}
