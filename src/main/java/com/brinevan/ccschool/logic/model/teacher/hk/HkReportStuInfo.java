/*
 * Parcelable student row of a report. writeToParcel writes the id, name and head picture as
 * strings and then submitType as an int, and the protected constructor, through CREATOR, reads
 * them back in that order. The public no-argument constructor leaves the strings null and
 * submitType 0.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student in a task report, and whether the task came online (0) or on paper (1).
 */
public class HkReportStuInfo implements Parcelable {

    private String studentId;
    private String studentName;
    private String headIcon;
    private int submitType;

    public HkReportStuInfo() {
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public int getSubmitType() {
        return submitType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.headIcon);
        // submitType is written last, as an int. The reader must also call readInt as its last
        // step, or the int would be read from the wrong position.
        dest.writeInt(this.submitType);
    }

    protected HkReportStuInfo(Parcel in) {
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.headIcon = in.readString();
        this.submitType = in.readInt();
    }

    public static final Creator<HkReportStuInfo> CREATOR = new Creator<HkReportStuInfo>() {
        @Override
        public HkReportStuInfo createFromParcel(Parcel source) {
            return new HkReportStuInfo(source);
        }

        @Override
        public HkReportStuInfo[] newArray(int size) {
            return new HkReportStuInfo[size];
        }
    };
}
