/*
 * Parcelable result for one question. writeToParcel writes practiceId, then the question index and
 * the rate as ints, and the protected constructor, used by CREATOR, reads them back in that order.
 * Because rate is an int, fractions cannot be held: a share of 2 in 3 has to arrive as 66 or 67.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many students answered one question of an online task right, in percent.
 */
public class HkAccuracyReportInfo implements Parcelable {

    private String practiceId;
    private int index;
    private int rate;

    public HkAccuracyReportInfo() {
    }

    public String getPracticeId() {
        return practiceId;
    }

    public int getIndex() {
        return index;
    }

    public int getRate() {
        return rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.practiceId);
        // index and rate are ints written back to back. Swapping their reads would not fail but
        // would silently exchange the two values.
        dest.writeInt(this.index);
        dest.writeInt(this.rate);
    }

    protected HkAccuracyReportInfo(Parcel in) {
        this.practiceId = in.readString();
        this.index = in.readInt();
        this.rate = in.readInt();
    }

    public static final Creator<HkAccuracyReportInfo> CREATOR = new Creator<HkAccuracyReportInfo>() {
        @Override
        public HkAccuracyReportInfo createFromParcel(Parcel source) {
            return new HkAccuracyReportInfo(source);
        }

        @Override
        public HkAccuracyReportInfo[] newArray(int size) {
            return new HkAccuracyReportInfo[size];
        }
    };
}
