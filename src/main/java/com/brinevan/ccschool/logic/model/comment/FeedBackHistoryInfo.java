/*
 * Records one feedback entry: its type, text, device model and OS version, date, reply and a list
 * of attached pictures. As a Parcelable it writes the six strings and then the picture list. Each
 * FeedBackImgListInfo in that list is written and rebuilt through its own writeToParcel and
 * CREATOR.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback the user sent about the app, with the device it came from and the reply.
 */
public class FeedBackHistoryInfo implements Parcelable {

    private String suggestionType;
    private String descriptionContent;
    private String mobileModel;
    private String OSVersion;
    private String createDate;
    private String replyContent;
    /**
     * The list starts empty, so a default-constructed object never returns null here. The Parcel
     * constructor replaces it with a newly built list.
     */
    private List<FeedBackImgListInfo> imgList = new ArrayList<>();

    public FeedBackHistoryInfo() {
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public String getDescriptionContent() {
        return descriptionContent;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getReplyContent() {
        return replyContent;
    }

    /**
     * Returns the live list, so a caller that adds or removes pictures changes this object.
     */
    public List<FeedBackImgListInfo> getImgList() {
        return imgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.suggestionType);
        dest.writeString(this.descriptionContent);
        dest.writeString(this.mobileModel);
        dest.writeString(this.OSVersion);
        dest.writeString(this.createDate);
        dest.writeString(this.replyContent);
        // This must stay the last write, to match createTypedArrayList as the last read below. A
        // list written as null comes back as null rather than empty.
        dest.writeTypedList(this.imgList);
    }

    protected FeedBackHistoryInfo(Parcel in) {
        this.suggestionType = in.readString();
        this.descriptionContent = in.readString();
        this.mobileModel = in.readString();
        this.OSVersion = in.readString();
        this.createDate = in.readString();
        this.replyContent = in.readString();
        this.imgList = in.createTypedArrayList(FeedBackImgListInfo.CREATOR);
    }

    public static final Creator<FeedBackHistoryInfo> CREATOR = new Creator<FeedBackHistoryInfo>() {
        @Override
        public FeedBackHistoryInfo createFromParcel(Parcel source) {
            return new FeedBackHistoryInfo(source);
        }

        @Override
        public FeedBackHistoryInfo[] newArray(int size) {
            return new FeedBackHistoryInfo[size];
        }
    };
}
