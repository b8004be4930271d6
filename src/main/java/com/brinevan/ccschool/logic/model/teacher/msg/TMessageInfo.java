/*
 * Carries one entry of a message list: a date and its format description, the content text, an
 * unread count, the user's name and icon, and a student id. It is a plain getter/setter bean made
 * Parcelable so it can travel in an Intent or Bundle. writeToParcel and the protected Parcel
 * constructor mirror each other field by field. CREATOR is the static hook Android looks up to
 * rebuild instances.
 */
package com.brinevan.ccschool.logic.model.teacher.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息信息
 */
public class TMessageInfo implements Parcelable {

    // 日期
    private String date;
    // 日期类型（MM-dd或yyyy-MM-dd）
    private String dateDesc;
    // 消息内容
    private String content;
    // 未读消息条数
    private int unReadNum;
    // 用户名
    private String userName;
    // 头像
    private String userIcon;
    // 学生id(用来做跳转使用)
    private String studentId;

    /**
     * All Strings start null and unReadNum starts at 0 until the setters fill them.
     */
    public TMessageInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public String getStudentId() {
        return studentId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because nothing written here contains a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fourth slot is the int unread count. The reader must consume the Strings and the int
        // in this exact sequence, or every later field shifts onto the wrong bytes.
        dest.writeString(this.date);
        dest.writeString(this.dateDesc);
        dest.writeString(this.content);
        dest.writeInt(this.unReadNum);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.studentId);
    }

    /**
     * Mirror of writeToParcel, read in the same order. A String written as null is read back as
     * null rather than as an empty string.
     */
    protected TMessageInfo(Parcel in) {
        this.date = in.readString();
        this.dateDesc = in.readString();
        this.content = in.readString();
        this.unReadNum = in.readInt();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.studentId = in.readString();
    }

    public static final Parcelable.Creator<TMessageInfo> CREATOR = new Parcelable.Creator<TMessageInfo>() {
        @Override
        public TMessageInfo createFromParcel(Parcel source) {
            return new TMessageInfo(source);
        }

        @Override
        public TMessageInfo[] newArray(int size) {
            return new TMessageInfo[size];
        }
    };
}
