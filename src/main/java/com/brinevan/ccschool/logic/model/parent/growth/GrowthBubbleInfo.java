/*
 * Parcelable holder for one uncollected growth bubble, so that a bubble or a list of bubbles can
 * be put into a Parcel. writeToParcel writes the four strings and then the score, and the
 * protected constructor, reached through CREATOR, reads them back in that same order. The public
 * no-argument constructor leaves the strings null and the score 0.
 */
package com.brinevan.ccschool.logic.model.parent.growth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bubble of growth score waiting to be collected by the student.
 */
public class GrowthBubbleInfo implements Parcelable {

    private String stuExcitationId;
    private String itemName;
    private String typeName;
    private String typeIcon;
    private int score;

    public GrowthBubbleInfo() {
    }

    public String getStuExcitationId() {
        return stuExcitationId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor: four strings, then the int score. A
        // new field has to be added at the same position in both methods.
        dest.writeString(this.stuExcitationId);
        dest.writeString(this.itemName);
        dest.writeString(this.typeName);
        dest.writeString(this.typeIcon);
        dest.writeInt(this.score);
    }

    protected GrowthBubbleInfo(Parcel in) {
        this.stuExcitationId = in.readString();
        this.itemName = in.readString();
        this.typeName = in.readString();
        this.typeIcon = in.readString();
        this.score = in.readInt();
    }

    public static final Creator<GrowthBubbleInfo> CREATOR = new Creator<GrowthBubbleInfo>() {
        @Override
        public GrowthBubbleInfo createFromParcel(Parcel source) {
            return new GrowthBubbleInfo(source);
        }

        @Override
        public GrowthBubbleInfo[] newArray(int size) {
            return new GrowthBubbleInfo[size];
        }
    };
}
