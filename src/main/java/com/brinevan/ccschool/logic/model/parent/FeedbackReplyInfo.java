/*
 * Holds one reply to a headmaster-mailbox feedback message: its text, date and the replier's name,
 * all as plain strings. The class is Parcelable so a reply can travel inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the three fields in the same order
 * (content, date, user name), because a Parcel is read back by position only.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家长 家园交流->校长信箱->回复信息列表
 */
public class FeedbackReplyInfo implements Parcelable {

    private String fbreplyContent;
    private String fbreplyDate;
    private String fbreplyUserName;

    public FeedbackReplyInfo() {
    }

    public String getFbreplyContent() {
        return fbreplyContent;
    }

    public String getFbreplyDate() {
        return fbreplyDate;
    }

    public String getFbreplyUserName() {
        return fbreplyUserName;
    }

    public void setFbreplyContent(String fbreplyContent) {
        this.fbreplyContent = fbreplyContent;
    }

    public void setFbreplyDate(String fbreplyDate) {
        this.fbreplyDate = fbreplyDate;
    }

    public void setFbreplyUserName(String fbreplyUserName) {
        this.fbreplyUserName = fbreplyUserName;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. HeadMasterFeedBackInfo passes
     * this CREATOR to createTypedArrayList to restore its list of replies.
     */
    public static final Creator<FeedbackReplyInfo> CREATOR = new Creator<FeedbackReplyInfo>() {
        @Override
        public FeedbackReplyInfo createFromParcel(Parcel in) {
            return new FeedbackReplyInfo(in);
        }

        @Override
        public FeedbackReplyInfo[] newArray(int size) {
            return new FeedbackReplyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fbreplyContent);
        dest.writeString(this.fbreplyDate);
        dest.writeString(this.fbreplyUserName);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them. A field that was null when
     * written comes back as null.
     */
    protected FeedbackReplyInfo(Parcel in) {
        this.fbreplyContent = in.readString();
        this.fbreplyDate = in.readString();
        this.fbreplyUserName = in.readString();
    }
}
