/*
 * Friend entry for a contact list, holding a chat account, display name, avatar, phone, class id,
 * a teacher flag and a checked flag, plus the pinyin data of its base class. It is Parcelable so
 * it can be passed between components. As a multi-type list item it reports type 1, which sets it
 * apart from the ChatGroupInfo headers that report type 0.
 */
package com.brinevan.ccschool.ui.yx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brinevan.ccschool.logic.model.teacher.PinyinBaseInfo;

public class ChatFriendInfo extends PinyinBaseInfo implements Parcelable, MultiItemEntity {

    private String friendAccount;
    private String friendName;
    private String friendHead;
    private String friendTel;
    private String classId;
    private int isTeacher;
    /**
     * Checked state set through setCheck. It is written to the parcel, so a copy sent to another
     * component keeps it.
     */
    private boolean isCheck;


    public ChatFriendInfo() {
    }

    public String getClassId() {
        return classId;
    }

    public String getFriendAccount() {
        return friendAccount;
    }

    public String getFriendHead() {
        return friendHead;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendTel() {
        return friendTel;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setFriendAccount(String friendAccount) {
        this.friendAccount = friendAccount;
    }

    public void setFriendHead(String friendHead) {
        this.friendHead = friendHead;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFriendTel(String friendTel) {
        this.friendTel = friendTel;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    @Override
    public int getItemType() {
        // Fixed row type for the list adapter; group headers use 0.
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its fields first, and these follow in a fixed order that the
        // Parcel constructor reads back in exactly the same sequence. A new field must be added at
        // the same position in both methods, or every later value is read into the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.friendAccount);
        dest.writeString(this.friendName);
        dest.writeString(this.friendHead);
        dest.writeString(this.friendTel);
        dest.writeString(this.classId);
        dest.writeInt(this.isTeacher);
        // The flag is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected ChatFriendInfo(Parcel in) {
        super(in);
        this.friendAccount = in.readString();
        this.friendName = in.readString();
        this.friendHead = in.readString();
        this.friendTel = in.readString();
        this.classId = in.readString();
        this.isTeacher = in.readInt();
        this.isCheck = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatFriendInfo> CREATOR = new Creator<ChatFriendInfo>() {
        @Override
        public ChatFriendInfo createFromParcel(Parcel source) {
            return new ChatFriendInfo(source);
        }

        @Override
        public ChatFriendInfo[] newArray(int size) {
            return new ChatFriendInfo[size];
        }
    };
}
