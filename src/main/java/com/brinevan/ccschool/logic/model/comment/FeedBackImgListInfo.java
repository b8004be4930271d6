/*
 * Wraps a single picture string so it can be nested in FeedBackHistoryInfo's list. It has a getter
 * only, plus Parcel support that writes and reads that one string.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture attached to a feedback.
 */
public class FeedBackImgListInfo implements Parcelable {

    /**
     * This is the only state, so the parcel format is one string. Any new field must be added to
     * both writeToParcel and the Parcel constructor.
     */
    private String img;

    public FeedBackImgListInfo() {
    }

    public String getImg() {
        return img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
    }

    protected FeedBackImgListInfo(Parcel in) {
        this.img = in.readString();
    }

    public static final Creator<FeedBackImgListInfo> CREATOR = new Creator<FeedBackImgListInfo>() {
        @Override
        public FeedBackImgListInfo createFromParcel(Parcel source) {
            return new FeedBackImgListInfo(source);
        }

        @Override
        public FeedBackImgListInfo[] newArray(int size) {
            return new FeedBackImgListInfo[size];
        }
    };
}
