/*
 * Holds one homework-message record as a mutable bean that Android can pass between components as
 * a Parcelable. The record has ids, the student's name and icon, a text answer, a read marker and
 * a creation date. writeToParcel flattens the seven fields in one fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must always
 * change together.
 */
package com.brinevan.ccschool.logic.model.teacher.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业消息信息
 */
public class MsgWorkInfo implements Parcelable {
    private String jobRecordID ;
    private String jobID ;
    private String stuName ;
    private String stuHeadIcon ;
    private String wordsAnswer ;
    /**
     * Kept as an int rather than a boolean and parceled with writeInt, so any value survives the
     * round trip, not only 0 or 1.
     */
    private int hasRead ;
    // 创建日期
    private String createDate ;
    public String getCreateDate() {
        return createDate;
    }

    public int getHasRead() {
        return hasRead;
    }

    public String getJobID() {
        return jobID;
    }

    public String getJobRecordID() {
        return jobRecordID;
    }

    public String getStuHeadIcon() {
        return stuHeadIcon;
    }

    public String getStuName() {
        return stuName;
    }

    public String getWordsAnswer() {
        return wordsAnswer;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public void setJobRecordID(String jobRecordID) {
        this.jobRecordID = jobRecordID;
    }

    public void setStuHeadIcon(String stuHeadIcon) {
        this.stuHeadIcon = stuHeadIcon;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setWordsAnswer(String wordsAnswer) {
        this.wordsAnswer = wordsAnswer;
    }

    /**
     * Leaves every String field null and hasRead at 0 until the setters run.
     */
    public MsgWorkInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: jobRecordID first, createDate last, with the single int
        // in the sixth slot. A new field must be added at the same position in the constructor
        // below.
        dest.writeString(this.jobRecordID);
        dest.writeString(this.jobID);
        dest.writeString(this.stuName);
        dest.writeString(this.stuHeadIcon);
        dest.writeString(this.wordsAnswer);
        dest.writeInt(this.hasRead);
        dest.writeString(this.createDate);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A null String written there comes back as
     * null from readString.
     */
    protected MsgWorkInfo(Parcel in) {
        this.jobRecordID = in.readString();
        this.jobID = in.readString();
        this.stuName = in.readString();
        this.stuHeadIcon = in.readString();
        this.wordsAnswer = in.readString();
        this.hasRead = in.readInt();
        this.createDate = in.readString();
    }

    public static final Parcelable.Creator<MsgWorkInfo> CREATOR = new Parcelable.Creator<MsgWorkInfo>() {
        @Override
        public MsgWorkInfo createFromParcel(Parcel source) {
            return new MsgWorkInfo(source);
        }

        @Override
        public MsgWorkInfo[] newArray(int size) {
            return new MsgWorkInfo[size];
        }
    };
}
