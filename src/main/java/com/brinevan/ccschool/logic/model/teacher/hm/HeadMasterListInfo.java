/*
 * Carries one row of mailbox feedback: id, date, content, sender name, head icon, a reply count
 * and a read flag. It travels as a Parcelable. writeToParcel writes five strings and then two
 * ints, and the protected Parcel constructor reached through CREATOR reads them in that order, so
 * adding a field means editing both in step.
 */
package com.brinevan.ccschool.logic.model.teacher.hm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班主任邮箱意见反馈实体
 *
 */
public class HeadMasterListInfo implements Parcelable {


    private String mailboxId;

    private String feedbackDate;

    private String feedbackContent;

    private String fbuserName;

    private String headIcon;

    /**
     * replyCount and hasRead are plain ints that read as 0 when never set; nothing here limits
     * their range.
     */
    private int replyCount;

    private int hasRead;

    public String getFbuserName() {
        return fbuserName;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackDate() {
        return feedbackDate;
    }

    public int getHasRead() {
        return hasRead;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setFbuserName(String fbuserName) {
        this.fbuserName = fbuserName;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackDate(String feedbackDate) {
        this.feedbackDate = feedbackDate;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public HeadMasterListInfo() {
    }

    /**
     * flags is unused. The five strings come before the two ints, and a null string comes back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mailboxId);
        dest.writeString(this.feedbackDate);
        dest.writeString(this.feedbackContent);
        dest.writeString(this.fbuserName);
        dest.writeString(this.headIcon);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.hasRead);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel field for field. Reading an int where a string was written would
     * misalign every later value.
     */
    protected HeadMasterListInfo(Parcel in) {
        this.mailboxId = in.readString();
        this.feedbackDate = in.readString();
        this.feedbackContent = in.readString();
        this.fbuserName = in.readString();
        this.headIcon = in.readString();
        this.replyCount = in.readInt();
        this.hasRead = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to size arrays, for
     * example when an array of these is unparcelled.
     */
    public static final Creator<HeadMasterListInfo> CREATOR = new Creator<HeadMasterListInfo>() {
        @Override
        public HeadMasterListInfo createFromParcel(Parcel source) {
            return new HeadMasterListInfo(source);
        }

        @Override
        public HeadMasterListInfo[] newArray(int size) {
            return new HeadMasterListInfo[size];
        }
    };
}
