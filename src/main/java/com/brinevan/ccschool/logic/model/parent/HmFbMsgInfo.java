/*
 * A flat record for one headmaster-mailbox message line. It holds an image string, the original
 * message's id, date and content, and a reply's sender name, head-icon string, date and content,
 * all as strings. Per the class comment, one instance can describe either a reply or an original
 * message. It is Parcelable, and the eight strings are written and read back in one fixed order.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家长 家园交流->校长信箱->图片，类型,内容,时间(可以是回复的，也可以是原始留言的)(适用，消息
 */
public class HmFbMsgInfo implements Parcelable {

    private String img;
    private String mailBoxId;
    private String mailBoxDate;
    private String mailBoxContent;
    private String replyUserName;
    private String replyUserHeadIcon;
    private String replyDate;
    private String replyContent;

    public HmFbMsgInfo() {
    }

    public String getImg() {
        return img;
    }

    public String getMailBoxContent() {
        return mailBoxContent;
    }

    public String getMailBoxDate() {
        return mailBoxDate;
    }

    public String getMailBoxId() {
        return mailBoxId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getReplyUserHeadIcon() {
        return replyUserHeadIcon;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMailBoxContent(String mailBoxContent) {
        this.mailBoxContent = mailBoxContent;
    }

    public void setMailBoxDate(String mailBoxDate) {
        this.mailBoxDate = mailBoxDate;
    }

    public void setMailBoxId(String mailBoxId) {
        this.mailBoxId = mailBoxId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setReplyUserHeadIcon(String replyUserHeadIcon) {
        this.replyUserHeadIcon = replyUserHeadIcon;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (img, mailBoxId, mailBoxDate, mailBoxContent, replyUserName,
     * replyUserHeadIcon, replyDate, replyContent) is the Parcel layout. A new field must be added
     * at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.mailBoxId);
        dest.writeString(this.mailBoxDate);
        dest.writeString(this.mailBoxContent);
        dest.writeString(this.replyUserName);
        dest.writeString(this.replyUserHeadIcon);
        dest.writeString(this.replyDate);
        dest.writeString(this.replyContent);
    }

    /**
     * Each readString takes the next string in the Parcel, so the eight reads match the eight
     * writes one for one. Fields that were null when written come back as null.
     */
    protected HmFbMsgInfo(Parcel in) {
        this.img = in.readString();
        this.mailBoxId = in.readString();
        this.mailBoxDate = in.readString();
        this.mailBoxContent = in.readString();
        this.replyUserName = in.readString();
        this.replyUserHeadIcon = in.readString();
        this.replyDate = in.readString();
        this.replyContent = in.readString();
    }

    /**
     * newArray only allocates an array of the requested size filled with nulls; createFromParcel
     * fills each slot by running the constructor above.
     */
    public static final Creator<HmFbMsgInfo> CREATOR = new Creator<HmFbMsgInfo>() {
        @Override
        public HmFbMsgInfo createFromParcel(Parcel source) {
            return new HmFbMsgInfo(source);
        }

        @Override
        public HmFbMsgInfo[] newArray(int size) {
            return new HmFbMsgInfo[size];
        }
    };
}
