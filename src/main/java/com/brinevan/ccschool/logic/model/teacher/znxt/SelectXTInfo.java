/*
 * Carries the id, the type and the place name of a patrol hall selection as three strings. It can
 * be passed through a Parcel and rebuilt from it.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectXTInfo implements Parcelable {
    private String aiPatrolHallId;
    /**
     * The type is kept as a string, not a number or enum, so whatever value was set is carried
     * through unchanged.
     */
    private String aiPatrolHallType;
    private String placeName;

    public SelectXTInfo() {
    }

    public String getAiPatrolHallId() {
        return aiPatrolHallId;
    }

    public String getAiPatrolHallType() {
        return aiPatrolHallType;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setAiPatrolHallId(String aiPatrolHallId) {
        this.aiPatrolHallId = aiPatrolHallId;
    }

    public void setAiPatrolHallType(String aiPatrolHallType) {
        this.aiPatrolHallType = aiPatrolHallType;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in declaration order. The Parcel constructor reads them
        // back in the same order.
        dest.writeString(this.aiPatrolHallId);
        dest.writeString(this.aiPatrolHallType);
        dest.writeString(this.placeName);
    }

    protected SelectXTInfo(Parcel in) {
        this.aiPatrolHallId = in.readString();
        this.aiPatrolHallType = in.readString();
        this.placeName = in.readString();
    }

    /**
     * newArray only allocates an empty array. Instances are built by createFromParcel through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SelectXTInfo> CREATOR = new Parcelable.Creator<SelectXTInfo>() {
        @Override
        public SelectXTInfo createFromParcel(Parcel source) {
            return new SelectXTInfo(source);
        }

        @Override
        public SelectXTInfo[] newArray(int size) {
            return new SelectXTInfo[size];
        }
    };
}
