/*
 * Carries one student's identity, submit type, grade and score, and can be passed between Android
 * components as a Parcelable. Only the grade has a setter, so it is the one value code changes
 * locally. The other values are set only by field-level filling or by the parcel constructor.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student of a return-lesson task with the grade or score given.
 */
public class HkStuInfo implements Parcelable {

    private String studentId;
    private String studentName;
    private String headIcon;
    private int submitType;
    private String grade;
    private String score;

    public HkStuInfo() {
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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the parcel constructor reads back in the same
        // order. Adding or moving a field means changing both places together, or every later
        // value is read from the wrong slot.
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.headIcon);
        dest.writeInt(this.submitType);
        dest.writeString(this.grade);
        dest.writeString(this.score);
    }

    protected HkStuInfo(Parcel in) {
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.headIcon = in.readString();
        this.submitType = in.readInt();
        this.grade = in.readString();
        this.score = in.readString();
    }

    public static final Creator<HkStuInfo> CREATOR = new Creator<HkStuInfo>() {
        @Override
        public HkStuInfo createFromParcel(Parcel source) {
            return new HkStuInfo(source);
        }

        @Override
        public HkStuInfo[] newArray(int size) {
            return new HkStuInfo[size];
        }
    };
}
