/*
 * Describes one add or deduct item in a score evaluation, with an order key, a description, a
 * checked flag and a step score, and copies it through an Android Parcel. StudentEvaInfo keeps two
 * lists of these and writes them with writeTypedList.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体:积分评价加扣项
 */

@SuppressWarnings("unused")
public class ScoreDescInfo implements Parcelable {

    private int descOrder;  //加分项唯一标识

    private String descInfo;  //加分项描述

    /**
     * Stored as an int rather than a boolean, so it is written with writeInt and any int value
     * survives the round trip.
     */
    private int isChecked;    //是否选中

    private int stepScore;    //扣分项做的减的分数

    public int getDescOrder() {
        return descOrder;
    }

    public void setDescOrder(int descOrder) {
        this.descOrder = descOrder;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getStepScore() {
        return stepScore;
    }

    public void setStepScore(int stepScore) {
        this.stepScore = stepScore;
    }

    public ScoreDescInfo() {

    }


    /**
     * Reads an int, a string, an int and an int, as writeToParcel writes them. For example,
     * descOrder 3, some text, isChecked 1 and stepScore 2 come back as those same four values.
     */
    protected ScoreDescInfo(Parcel in) {
        descOrder = in.readInt();
        descInfo = in.readString();
        isChecked = in.readInt();
        stepScore = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(descOrder);
        dest.writeString(descInfo);
        dest.writeInt(isChecked);
        dest.writeInt(stepScore);
    }

    public static final Creator<ScoreDescInfo> CREATOR = new Creator<ScoreDescInfo>() {
        @Override
        public ScoreDescInfo createFromParcel(Parcel in) {
            return new ScoreDescInfo(in);
        }

        @Override
        public ScoreDescInfo[] newArray(int size) {
            return new ScoreDescInfo[size];
        }
    };
}
