/*
 * Holds a score string, an int used flag and a student total score, and makes them parcelable so
 * the object can be passed through Android's Parcel mechanism. writeToParcel writes the three
 * fields, and the Parcel constructor, reached through CREATOR, reads them back. Both must use the
 * same order and types, so a field added to one must be added at the same position in the other.
 */
package com.brinevan.ccschool.logic.model.parent.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {
    private String Score;
    private int usedFlag;
    private String stuTotalScore;

    public CardInfo() {
    }

    public String getScore() {
        return Score;
    }

    public String getStuTotalScore() {
        return stuTotalScore;
    }

    public int getUsedFlag() {
        return usedFlag;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public void setStuTotalScore(String stuTotalScore) {
        this.stuTotalScore = stuTotalScore;
    }

    public void setUsedFlag(int usedFlag) {
        this.usedFlag = usedFlag;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Score);
        dest.writeInt(this.usedFlag);
        dest.writeString(this.stuTotalScore);
    }

    /**
     * Reads string, int, string to mirror writeToParcel. Reordering either side shifts every later
     * read onto the wrong field.
     */
    protected CardInfo(Parcel in) {
        this.Score = in.readString();
        this.usedFlag = in.readInt();
        this.stuTotalScore = in.readString();
    }

    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel source) {
            return new CardInfo(source);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
