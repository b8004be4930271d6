/*
 * Summarises one message type as an unread count, a type id, a type name, a last date, a last
 * content and an icon string, and is parcelable so that MessageClassTipInfo can carry a list of
 * them. MessageClassTipInfo rebuilds its items through this class's CREATOR, so the order here,
 * two ints then four strings, also governs that list. writeToParcel and the Parcel constructor
 * must be kept in that same order.
 */
package com.brinevan.ccschool.logic.model.parent.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageTipInfo implements Parcelable {
    private int unReadCount;
    private int messageTypeId;
    private String messageTypeNme;
    private String lastDate;
    private String lastContent;
    /**
     * Held as a String, unlike the int icon in MessageLocalInfo, so it can be null and is written
     * with writeString.
     */
    private String msgIcon;

    public MessageTipInfo() {
    }

    public String getLastContent() {
        return lastContent;
    }

    public String getLastDate() {
        return lastDate;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public String getMessageTypeNme() {
        return messageTypeNme;
    }

    public String getMsgIcon() {
        return msgIcon;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setMessageTypeId(int messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public void setMessageTypeNme(String messageTypeNme) {
        this.messageTypeNme = messageTypeNme;
    }

    public void setMsgIcon(String msgIcon) {
        this.msgIcon = msgIcon;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unReadCount);
        dest.writeInt(this.messageTypeId);
        dest.writeString(this.messageTypeNme);
        dest.writeString(this.lastDate);
        dest.writeString(this.lastContent);
        dest.writeString(this.msgIcon);
    }

    /**
     * Mirrors writeToParcel field by field. Swapping the two leading ints would still read without
     * error, but it would silently exchange unReadCount and messageTypeId.
     */
    protected MessageTipInfo(Parcel in) {
        this.unReadCount = in.readInt();
        this.messageTypeId = in.readInt();
        this.messageTypeNme = in.readString();
        this.lastDate = in.readString();
        this.lastContent = in.readString();
        this.msgIcon = in.readString();
    }

    public static final Parcelable.Creator<MessageTipInfo> CREATOR = new Parcelable.Creator<MessageTipInfo>() {
        @Override
        public MessageTipInfo createFromParcel(Parcel source) {
            return new MessageTipInfo(source);
        }

        @Override
        public MessageTipInfo[] newArray(int size) {
            return new MessageTipInfo[size];
        }
    };
}
