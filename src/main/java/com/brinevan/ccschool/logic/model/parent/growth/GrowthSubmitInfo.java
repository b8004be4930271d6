/*
 * Parcelable reply to collecting bubbles. writeToParcel writes the levelUp int first and then the
 * two strings, and the protected constructor, called by CREATOR, reads them back in that order.
 * levelUp is an int flag as received, not a boolean.
 */
package com.brinevan.ccschool.logic.model.parent.growth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to collecting growth bubbles: whether the student rose a level, and the level now held.
 */
public class GrowthSubmitInfo implements Parcelable {

    private int levelUp;
    private String levelName;
    private String icon;

    public GrowthSubmitInfo() {
    }

    public int getLevelUp() {
        return levelUp;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // levelUp is written before the strings, and the reader follows the same order. Moving
        // either line alone would make readInt consume string data.
        dest.writeInt(this.levelUp);
        dest.writeString(this.levelName);
        dest.writeString(this.icon);
    }

    protected GrowthSubmitInfo(Parcel in) {
        this.levelUp = in.readInt();
        this.levelName = in.readString();
        this.icon = in.readString();
    }

    public static final Creator<GrowthSubmitInfo> CREATOR = new Creator<GrowthSubmitInfo>() {
        @Override
        public GrowthSubmitInfo createFromParcel(Parcel source) {
            return new GrowthSubmitInfo(source);
        }

        @Override
        public GrowthSubmitInfo[] newArray(int size) {
            return new GrowthSubmitInfo[size];
        }
    };
}
