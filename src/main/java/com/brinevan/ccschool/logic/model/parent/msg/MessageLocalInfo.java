/*
 * Holds one row of a local message list: an int icon value, a name, a detail text, a time string
 * and an unread count, and makes the row parcelable. The icon here is an int, unlike the string
 * icon in MessageTipInfo, so it is written with writeInt. The Parcel constructor, reached through
 * CREATOR, reads an int, three strings and an int, in the same order writeToParcel writes them.
 */
package com.brinevan.ccschool.logic.model.parent.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageLocalInfo implements Parcelable {
    /**
     * Stored as an int and parcelled with writeInt, so it is never null. An icon that was never
     * set reads back as 0.
     */
    private int msgIcon;
    private String msgName;
    private String msgDetail;
    private String msgTime;
    /**
     * The setter has no bounds check, so any value, negative ones included, is stored and
     * parcelled as given.
     */
    private int unReadNum;

    public MessageLocalInfo() {
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public int getMsgIcon() {
        return msgIcon;
    }

    public String getMsgName() {
        return msgName;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public void setMsgIcon(int msgIcon) {
        this.msgIcon = msgIcon;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgIcon);
        dest.writeString(this.msgName);
        dest.writeString(this.msgDetail);
        dest.writeString(this.msgTime);
        dest.writeInt(this.unReadNum);
    }

    protected MessageLocalInfo(Parcel in) {
        this.msgIcon = in.readInt();
        this.msgName = in.readString();
        this.msgDetail = in.readString();
        this.msgTime = in.readString();
        this.unReadNum = in.readInt();
    }

    public static final Parcelable.Creator<MessageLocalInfo> CREATOR = new Parcelable.Creator<MessageLocalInfo>() {
        @Override
        public MessageLocalInfo createFromParcel(Parcel source) {
            return new MessageLocalInfo(source);
        }

        @Override
        public MessageLocalInfo[] newArray(int size) {
            return new MessageLocalInfo[size];
        }
    };
}
