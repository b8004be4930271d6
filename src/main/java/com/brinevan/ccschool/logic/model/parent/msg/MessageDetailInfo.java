/*
 * Carries one message's key, content, title, date, class and teacher names, a read marker kept as
 * a string, an int state, course type, teacher id, accid and an int isAssistant value, and makes
 * them parcelable. Callers fill it either through the no-argument constructor and setters, or
 * through CREATOR, which builds it from a Parcel. writeToParcel writes the twelve fields and the
 * Parcel constructor reads them in one fixed order of ten strings and two ints, so both sides must
 * change together.
 */
package com.brinevan.ccschool.logic.model.parent.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageDetailInfo implements Parcelable {
    private String key;
    private String content;
    private String title;
    private String date;
    private String className;
    private String teacherName;
    /**
     * hasRead is a String rather than a boolean, and nothing in this class interprets its value.
     * It is only stored, returned and parcelled as given.
     */
    private String hasRead;
    private int state;
    private String courseType;
    private String teacherId;
    private String accid;
    private int isAssistant;

    public MessageDetailInfo() {
    }

    public String getAccid() {
        return accid;
    }

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getDate() {
        return date;
    }

    public String getHasRead() {
        return hasRead;
    }

    public int getIsAssistant() {
        return isAssistant;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public void setIsAssistant(int isAssistant) {
        this.isAssistant = isAssistant;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.date);
        dest.writeString(this.className);
        dest.writeString(this.teacherName);
        dest.writeString(this.hasRead);
        dest.writeInt(this.state);
        dest.writeString(this.courseType);
        dest.writeString(this.teacherId);
        dest.writeString(this.accid);
        dest.writeInt(this.isAssistant);
    }

    /**
     * Reads back in exactly the order writeToParcel uses. Fields left unset before writing come
     * back as null for strings and 0 for ints, since those Java defaults are what was written.
     */
    protected MessageDetailInfo(Parcel in) {
        this.key = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.date = in.readString();
        this.className = in.readString();
        this.teacherName = in.readString();
        this.hasRead = in.readString();
        this.state = in.readInt();
        this.courseType = in.readString();
        this.teacherId = in.readString();
        this.accid = in.readString();
        this.isAssistant = in.readInt();
    }

    public static final Parcelable.Creator<MessageDetailInfo> CREATOR = new Parcelable.Creator<MessageDetailInfo>() {
        @Override
        public MessageDetailInfo createFromParcel(Parcel source) {
            return new MessageDetailInfo(source);
        }

        @Override
        public MessageDetailInfo[] newArray(int size) {
            return new MessageDetailInfo[size];
        }
    };
}
