/*
 * Holds one student in a group: id, head icon, name, an isHeadman int and an isCheck boolean. It
 * is parcelled as an element of GroupManageListInfo's student list. The protected Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package com.brinevan.ccschool.logic.model.teacher.manage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分组信息子列实体
 *
 */

public class GroupManageStuInfo implements Parcelable {

    private String stuId;

    private String stuHeadicon;

    private String stuName;

    private int isHeadman;

    /**
     * isCheck is read through isCheck() and changed through setCheck, and it starts false. It is
     * parcelled with the other fields.
     */
    private boolean isCheck;

    public int getIsHeadman() {
        return isHeadman;
    }

    public String getStuHeadicon() {
        return stuHeadicon;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setIsHeadman(int isHeadman) {
        this.isHeadman = isHeadman;
    }

    public void setStuHeadicon(String stuHeadicon) {
        this.stuHeadicon = stuHeadicon;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }


    public GroupManageStuInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuId);
        dest.writeString(this.stuHeadicon);
        dest.writeString(this.stuName);
        dest.writeInt(this.isHeadman);
        // The flag goes out as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    protected GroupManageStuInfo(Parcel in) {
        this.stuId = in.readString();
        this.stuHeadicon = in.readString();
        this.stuName = in.readString();
        this.isHeadman = in.readInt();
        // Any nonzero byte reads as true, so a written 1 restores true and a written 0 restores
        // false.
        this.isCheck = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<GroupManageStuInfo> CREATOR = new Creator<GroupManageStuInfo>() {
        @Override
        public GroupManageStuInfo createFromParcel(Parcel source) {
            return new GroupManageStuInfo(source);
        }

        @Override
        public GroupManageStuInfo[] newArray(int size) {
            return new GroupManageStuInfo[size];
        }
    };
}
