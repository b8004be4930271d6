/*
 * Holds an isallowAdd int and a list of group entries, and carries them as a Parcelable. The int
 * is written before the list, and the protected Parcel constructor reads them back in that order.
 */
package com.brinevan.ccschool.logic.model.teacher.manage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组信息实体
 *
 */

public class GroupManageInfo implements Parcelable {

    private int isallowAdd;

    /**
     * Each entry is parcelled by GroupManageListInfo's own writeToParcel, which in turn writes its
     * student list. The whole tree of groups and students therefore travels in one parcel.
     */
    private List<GroupManageListInfo> items = new ArrayList<>();

    public int getIsallowAdd() {
        return isallowAdd;
    }

    public List<GroupManageListInfo> getItems() {
        return items;
    }

    public void setIsallowAdd(int isallowAdd) {
        this.isallowAdd = isallowAdd;
    }

    public void setItems(List<GroupManageListInfo> items) {
        this.items = items;
    }

    public GroupManageInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isallowAdd);
        dest.writeTypedList(this.items);
    }

    protected GroupManageInfo(Parcel in) {
        this.isallowAdd = in.readInt();
        // Yields a fresh list, or null when a null list was written.
        this.items = in.createTypedArrayList(GroupManageListInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<GroupManageInfo> CREATOR = new Creator<GroupManageInfo>() {
        @Override
        public GroupManageInfo createFromParcel(Parcel source) {
            return new GroupManageInfo(source);
        }

        @Override
        public GroupManageInfo[] newArray(int size) {
            return new GroupManageInfo[size];
        }
    };
}
