/*
 * Represents one group: an id, a name, an enabled flag, a stored student count and the group's
 * student entries. It is parcelled as an element of GroupManageInfo's list. writeToParcel and the
 * protected Parcel constructor share one field order, which differs from the declaration order.
 */
package com.brinevan.ccschool.logic.model.teacher.manage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组信息子列实体
 *
 */

public class GroupManageListInfo implements Parcelable {

    private String groupId;

    private String groupName;

    private int isEnabled;

    /**
     * groupStuCnt is set independently of groupStuItems; nothing here keeps it equal to the list
     * size.
     */
    private int groupStuCnt;

    private List<GroupManageStuInfo> groupStuItems = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupStuCnt() {
        return groupStuCnt;
    }

    public List<GroupManageStuInfo> getGroupStuItems() {
        return groupStuItems;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupStuCnt(int groupStuCnt) {
        this.groupStuCnt = groupStuCnt;
    }

    public void setGroupStuItems(List<GroupManageStuInfo> groupStuItems) {
        this.groupStuItems = groupStuItems;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public GroupManageListInfo() {
    }


    /**
     * groupStuCnt is written before isEnabled even though it is declared after it. The reader
     * follows this parcel order, not the declaration order, and the two methods must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupStuCnt);
        dest.writeInt(this.isEnabled);
        // Each student is written by GroupManageStuInfo's writeToParcel, including its isCheck
        // flag.
        dest.writeTypedList(this.groupStuItems);
    }

    protected GroupManageListInfo(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.groupStuCnt = in.readInt();
        this.isEnabled = in.readInt();
        // Rebuilt through GroupManageStuInfo.CREATOR; a null list that was written comes back as
        // null.
        this.groupStuItems = in.createTypedArrayList(GroupManageStuInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<GroupManageListInfo> CREATOR = new Creator<GroupManageListInfo>() {
        @Override
        public GroupManageListInfo createFromParcel(Parcel source) {
            return new GroupManageListInfo(source);
        }

        @Override
        public GroupManageListInfo[] newArray(int size) {
            return new GroupManageListInfo[size];
        }
    };
}
