/*
 * Holds a score configuration (minimum, maximum and step integers plus an encoded string) and
 * passes it between Android components as a Parcelable. Values come in through the setters or the
 * parcel constructor. writeToParcel and the protected constructor must handle the four fields in
 * the same order: the string first, then min, max and step.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

public class CfgScoreInfo implements Parcelable {
    private int minScore;
    private int maxScore;
    private int stepScore;
    /**
     * Kept as an opaque string; nothing here checks it against the three integer fields.
     */
    private String cfgScoreEncode;

    public CfgScoreInfo() {
    }


    public String getCfgScoreEncode() {
        return cfgScoreEncode;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getMinScore() {
        return minScore;
    }

    public int getStepScore() {
        return stepScore;
    }

    public void setCfgScoreEncode(String cfgScoreEncode) {
        this.cfgScoreEncode = cfgScoreEncode;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public void setStepScore(int stepScore) {
        this.stepScore = stepScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before the integers even though it is declared last; the reading constructor
        // must follow this parcel order, not the declaration order.
        dest.writeString(this.cfgScoreEncode);
        dest.writeInt(this.minScore);
        dest.writeInt(this.maxScore);
        dest.writeInt(this.stepScore);
    }

    protected CfgScoreInfo(Parcel in) {
        this.cfgScoreEncode = in.readString();
        this.minScore = in.readInt();
        this.maxScore = in.readInt();
        this.stepScore = in.readInt();
    }

    public static final Creator<CfgScoreInfo> CREATOR = new Creator<CfgScoreInfo>() {
        @Override
        public CfgScoreInfo createFromParcel(Parcel source) {
            return new CfgScoreInfo(source);
        }

        @Override
        public CfgScoreInfo[] newArray(int size) {
            return new CfgScoreInfo[size];
        }
    };
}
