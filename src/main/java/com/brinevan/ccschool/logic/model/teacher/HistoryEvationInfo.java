/*
 * Holds one past class-evaluation record and copies it through an Android Parcel. The record has
 * an id, a date-time kept as text, a student name, a total score and a medal-type int.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体:历史课堂评价实体
 */

@SuppressWarnings("unused")
public class HistoryEvationInfo implements Parcelable {

    private String evalRecordId;

    /**
     * Kept as a String. Nothing here parses it or checks its format.
     */
    private String evalDatetime;

    private String stuName;

    private int totalScore;

    /**
     * Only stored and copied with no range check, so any int passes through unchanged.
     */
    private int stuMedaltype;

    public HistoryEvationInfo() {

    }

    public String getEvalRecordId() {
        return evalRecordId;
    }

    public void setEvalRecordId(String evalRecordId) {
        this.evalRecordId = evalRecordId;
    }

    public String getEvalDatetime() {
        return evalDatetime;
    }

    public void setEvalDatetime(String evalDatetime) {
        this.evalDatetime = evalDatetime;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getStuMedaltype() {
        return stuMedaltype;
    }

    public void setStuMedaltype(int stuMedaltype) {
        this.stuMedaltype = stuMedaltype;
    }

    /**
     * Reads three strings and then two ints, mirroring writeToParcel. Parcel keeps no names, so
     * swapping two reads of the same type, such as stuName and evalDatetime, would silently
     * exchange their values.
     */
    protected HistoryEvationInfo(Parcel in) {
        evalRecordId = in.readString();
        evalDatetime = in.readString();
        stuName = in.readString();
        totalScore = in.readInt();
        stuMedaltype = in.readInt();
    }

    /**
     * Returns 0 because the flattened form holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(evalRecordId);
        dest.writeString(evalDatetime);
        dest.writeString(stuName);
        dest.writeInt(totalScore);
        dest.writeInt(stuMedaltype);
    }

    public static final Creator<HistoryEvationInfo> CREATOR = new Creator<HistoryEvationInfo>() {
        @Override
        public HistoryEvationInfo createFromParcel(Parcel in) {
            return new HistoryEvationInfo(in);
        }

        @Override
        public HistoryEvationInfo[] newArray(int size) {
            return new HistoryEvationInfo[size];
        }
    };
}
