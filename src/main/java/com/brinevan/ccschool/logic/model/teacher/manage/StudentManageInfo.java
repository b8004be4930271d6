/*
 * Carries one student row for management screens: id, head icon, name, post name and group name
 * strings, plus five int fields, among them a monthly login count. It travels as a Parcelable.
 * writeToParcel writes the five strings and then the five ints, and the protected Parcel
 * constructor reached through CREATOR reads them back in the same order.
 */
package com.brinevan.ccschool.logic.model.teacher.manage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生管理实体
 *
 */
public class StudentManageInfo implements Parcelable {


    private String stuId;

    private String stuHeadicon;

    private String stuName;

    private String stuPostName;

    private String stuGroupName;

    /**
     * monthLoginCnt and the four ints after it read as 0 when unset; nothing here checks their
     * values.
     */
    private int monthLoginCnt;

    private int hasActived;

    private int isStudyMinister;

    private int isHeadman;

    /**
     * isChecked is an int here, whereas GroupManageStuInfo keeps its check state as a boolean.
     * Code that moves a selection between the two must convert.
     */
    private int isChecked;

    public int getHasActived() {
        return hasActived;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public int getIsHeadman() {
        return isHeadman;
    }

    public int getIsStudyMinister() {
        return isStudyMinister;
    }

    public int getMonthLoginCnt() {
        return monthLoginCnt;
    }

    public String getStuGroupName() {
        return stuGroupName;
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

    public String getStuPostName() {
        return stuPostName;
    }

    public void setHasActived(int hasActived) {
        this.hasActived = hasActived;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsHeadman(int isHeadman) {
        this.isHeadman = isHeadman;
    }

    public void setIsStudyMinister(int isStudyMinister) {
        this.isStudyMinister = isStudyMinister;
    }

    public void setMonthLoginCnt(int monthLoginCnt) {
        this.monthLoginCnt = monthLoginCnt;
    }

    public void setStuGroupName(String stuGroupName) {
        this.stuGroupName = stuGroupName;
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

    public void setStuPostName(String stuPostName) {
        this.stuPostName = stuPostName;
    }

    public StudentManageInfo() {
    }

    /**
     * flags is unused. The ints are written in a different order from the getters and setters, so
     * any edit here must match the constructor below, not the accessor order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuId);
        dest.writeString(this.stuHeadicon);
        dest.writeString(this.stuName);
        dest.writeString(this.stuPostName);
        dest.writeString(this.stuGroupName);
        dest.writeInt(this.monthLoginCnt);
        dest.writeInt(this.hasActived);
        dest.writeInt(this.isStudyMinister);
        dest.writeInt(this.isHeadman);
        dest.writeInt(this.isChecked);
    }

    /**
     * Reads strings then ints exactly as written. Swapping isHeadman and isChecked here would
     * exchange their values without any error, since both are plain ints.
     */
    protected StudentManageInfo(Parcel in) {
        this.stuId = in.readString();
        this.stuHeadicon = in.readString();
        this.stuName = in.readString();
        this.stuPostName = in.readString();
        this.stuGroupName = in.readString();
        this.monthLoginCnt = in.readInt();
        this.hasActived = in.readInt();
        this.isStudyMinister = in.readInt();
        this.isHeadman = in.readInt();
        this.isChecked = in.readInt();
    }

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances and to create typed arrays when an array of these is
     * unparcelled.
     */
    public static final Creator<StudentManageInfo> CREATOR = new Creator<StudentManageInfo>() {
        @Override
        public StudentManageInfo createFromParcel(Parcel source) {
            return new StudentManageInfo(source);
        }

        @Override
        public StudentManageInfo[] newArray(int size) {
            return new StudentManageInfo[size];
        }
    };
}
