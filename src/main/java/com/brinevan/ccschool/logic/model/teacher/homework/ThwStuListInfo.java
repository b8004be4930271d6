/*
 * Holds one answer row of a homework and can be passed as a Parcelable. The server values are
 * read-only, while check and eval have setters so list code can toggle them locally. Both flags
 * are written to the parcel too, so their local state survives a hand-off between components.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student's answer in the lists of a homework: when it came, how often it was redone, and the
 * grade given.
 */
public class ThwStuListInfo implements Parcelable {

    private String jobID;
    private String jobRecordID;
    private String jobRecordDate;
    private int jobRecordCount;
    private String evalLevel;
    /**
     * isGoodJobRecord is an int, and its getter returns that int rather than a boolean.
     */
    private int isGoodJobRecord;
    private ThwStuInfo stuInfo;
    private boolean check;
    private boolean eval;

    public ThwStuListInfo() {
    }

    public String getJobID() {
        return jobID;
    }

    public String getJobRecordID() {
        return jobRecordID;
    }

    public String getJobRecordDate() {
        return jobRecordDate;
    }

    public int getJobRecordCount() {
        return jobRecordCount;
    }

    public String getEvalLevel() {
        return evalLevel;
    }

    public int isGoodJobRecord() {
        return isGoodJobRecord;
    }

    public ThwStuInfo getStuInfo() {
        return stuInfo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEval() {
        return eval;
    }

    public void setEval(boolean eval) {
        this.eval = eval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jobID);
        dest.writeString(this.jobRecordID);
        dest.writeString(this.jobRecordDate);
        dest.writeInt(this.jobRecordCount);
        dest.writeString(this.evalLevel);
        dest.writeInt(this.isGoodJobRecord);
        // stuInfo is written with writeParcelable, which stores its class name ahead of its
        // fields; a null stuInfo is written as null and read back as null.
        dest.writeParcelable(this.stuInfo, flags);
        // Each boolean becomes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeByte(this.eval ? (byte) 1 : (byte) 0);
    }

    protected ThwStuListInfo(Parcel in) {
        this.jobID = in.readString();
        this.jobRecordID = in.readString();
        this.jobRecordDate = in.readString();
        this.jobRecordCount = in.readInt();
        this.evalLevel = in.readString();
        this.isGoodJobRecord = in.readInt();
        // The ThwStuInfo class loader is passed so readParcelable can find the class named in the
        // parcel.
        this.stuInfo = in.readParcelable(ThwStuInfo.class.getClassLoader());
        this.check = in.readByte() != 0;
        this.eval = in.readByte() != 0;
    }

    public static final Creator<ThwStuListInfo> CREATOR = new Creator<ThwStuListInfo>() {
        @Override
        public ThwStuListInfo createFromParcel(Parcel source) {
            return new ThwStuListInfo(source);
        }

        @Override
        public ThwStuListInfo[] newArray(int size) {
            return new ThwStuListInfo[size];
        }
    };
}
