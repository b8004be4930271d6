/*
 * Expandable group header for the contact list that owns a list of ChatFriendInfo members and
 * reports level 0 and item type 0 to the list adapter. Only the name, id and member list are
 * written when it is parcelled.
 */
package com.brinevan.ccschool.ui.yx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupInfo extends AbstractExpandableItem<ChatFriendInfo> implements Parcelable, MultiItemEntity {

    private String groupName;
    private String groupId;
    private List<ChatFriendInfo> chatFriendInfos;

    public ChatGroupInfo() {
        // Starts with an empty list, so getChatFriendInfos returns non-null until
        // setChatFriendInfos replaces the list.
        chatFriendInfos = new ArrayList<>();
    }

    public List<ChatFriendInfo> getChatFriendInfos() {
        return chatFriendInfos;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setChatFriendInfos(List<ChatFriendInfo> chatFriendInfos) {
        this.chatFriendInfos = chatFriendInfos;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int getLevel() {
        // Top level of the expandable list.
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeString(this.groupId);
        // Each element goes out in its Parcelable form, because ChatFriendInfo implements
        // Parcelable.
        dest.writeList(this.chatFriendInfos);
    }

    protected ChatGroupInfo(Parcel in) {
        this.groupName = in.readString();
        this.groupId = in.readString();
        this.chatFriendInfos = new ArrayList<>();
        // The list is created first because readList fills an existing list. The ChatFriendInfo
        // class loader lets the parcel find that class's CREATOR for each element.
        in.readList(this.chatFriendInfos, ChatFriendInfo.class.getClassLoader());
    }

    public static final Creator<ChatGroupInfo> CREATOR = new Creator<ChatGroupInfo>() {
        @Override
        public ChatGroupInfo createFromParcel(Parcel source) {
            return new ChatGroupInfo(source);
        }

        @Override
        public ChatGroupInfo[] newArray(int size) {
            return new ChatGroupInfo[size];
        }
    };
}
