/*
 * Describes one message type's summary for display: unread count, type id and name, and the time
 * and text of the latest message. It is Parcelable, so it can travel on its own or inside
 * MessageClassTipInfo's item list. Two ints are written before three strings, and the Parcel
 * constructor reads them in that exact order.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageTipInfo  implements Parcelable
{

    //未读数量

    private int  unReadCount;

    //类型编号
    private int  messageTypeId;

    // 类型名称
    private String messageTypeNme;
    // 最后时间
    private String lastDate;
    // 最后一条内容
    private String lastContent;


    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(int messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public String getMessageTypeNme() {
        return messageTypeNme;
    }

    public void setMessageTypeNme(String messageTypeNme) {
        this.messageTypeNme = messageTypeNme;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }



    /**
     * MessageClassTipInfo's readList finds this CREATOR through the class loader it passes in.
     * createFromParcel then runs the protected constructor.
     */
    public static final Creator<MessageTipInfo> CREATOR = new Creator<MessageTipInfo>() {
        @Override
        public MessageTipInfo createFromParcel(Parcel in)
        {
            return new MessageTipInfo(in);
        }

        @Override
        public MessageTipInfo[] newArray(int size)
        {
            return new MessageTipInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The two ints go first: unReadCount, then messageTypeId. Swapping these two lines without
        // swapping the reads would silently exchange the unread count and the type id, because
        // both are plain ints and no error is raised.
        dest.writeInt(this.unReadCount);
        dest.writeInt(this.messageTypeId);
        // The three strings follow the ints. Any of them may be null and will come back as null.
        dest.writeString(this.messageTypeNme);
        dest.writeString(this.lastDate);
        dest.writeString(this.lastContent);
    }

    public MessageTipInfo()
    {
    }



    protected MessageTipInfo(Parcel in)
    {
        // Mirrors writeToParcel read for read. Unset ints travel as 0 and unset strings as null.
        this.unReadCount = in.readInt();
        this.messageTypeId = in.readInt();
        this.messageTypeNme = in.readString();
        this.lastDate = in.readString();
        this.lastContent = in.readString();
    }
}
