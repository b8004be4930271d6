/*
 * Holds one leave-request record. It covers the student and class, the stated reason and its type,
 * and the course date and time the leave applies to. It also has creation and modification data, a
 * numeric status with its own text, a reject reason, free content, and a file path with an audio
 * length. It is Parcelable across eighteen fields: sixteen strings, an int status, a long audio
 * length and a boolean sent as a byte, written and read in the same order. The playback flag
 * isPlaying is parcelled too, so a copy rebuilt from a Parcel keeps whatever playing state the
 * original had.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家长 请假
 */

public class LeaveRecordInfo implements Parcelable {

    private String id;
    private String stuName;
    private String className;
    private String headIcon;
    private String applicationReason;
    private String applicationReasonType;
    private String courseDate;
    private String courseTime;
    private String createDate;
    /**
     * status is an int and statusDesc is separate text. Nothing in this class keeps the two
     * consistent, so setting one does not update the other.
     */
    private int status;
    private String statusDesc;
    private String rejectReason;
    private String content;
    private String modifyDate;
    private String filePath;
    private String modifyBy;
    /**
     * A long with no unit fixed here. Whatever value setAudioTimespan receives passes unchanged
     * through writeLong and readLong.
     */
    private long audioTimespan;
    private boolean isPlaying;

    public LeaveRecordInfo() {
    }

    public String getApplicationReason() {
        return applicationReason;
    }

    public String getApplicationReasonType() {
        return applicationReasonType;
    }

    public long getAudioTimespan() {
        return audioTimespan;
    }

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getId() {
        return id;
    }

    public String getModifyBy() {
        return modifyBy;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    /**
     * Returns the int exactly as set. The meaning of each value is not defined in this class.
     */
    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getStuName() {
        return stuName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setApplicationReason(String applicationReason) {
        this.applicationReason = applicationReason;
    }

    public void setApplicationReasonType(String applicationReasonType) {
        this.applicationReasonType = applicationReasonType;
    }

    public void setAudioTimespan(long audioTimespan) {
        this.audioTimespan = audioTimespan;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifyBy(String modifyBy) {
        this.modifyBy = modifyBy;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * The boolean field is isPlaying, but its accessors are isPlaying and setPlaying, the usual
     * bean naming for a boolean.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public static final Creator<LeaveRecordInfo> CREATOR = new Creator<LeaveRecordInfo>() {
        @Override
        public LeaveRecordInfo createFromParcel(Parcel in) {
            return new LeaveRecordInfo(in);
        }

        @Override
        public LeaveRecordInfo[] newArray(int size) {
            return new LeaveRecordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the Parcel layout. The status int and the audio long take
     * fixed-width slots, and the boolean is sent as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.stuName);
        dest.writeString(this.className);
        dest.writeString(this.headIcon);
        dest.writeString(this.applicationReason);
        dest.writeString(this.applicationReasonType);
        dest.writeString(this.courseDate);
        dest.writeString(this.courseTime);
        dest.writeString(this.createDate);
        // status goes through writeInt, so it must be read with readInt at the same position. It
        // is the tenth value, after nine strings.
        dest.writeInt(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.rejectReason);
        dest.writeString(this.content);
        dest.writeString(this.modifyDate);
        dest.writeString(this.filePath);
        dest.writeString(this.modifyBy);
        // audioTimespan uses writeLong, so it must be read with readLong. Reading it as an int
        // would leave bytes behind and corrupt the flag read after it.
        dest.writeLong(this.audioTimespan);
        // true becomes byte 1 and false byte 0.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors the write order exactly. For example, the tenth read is readInt for status and the
     * seventeenth is readLong for audioTimespan, matching the tenth and seventeenth writes.
     */
    protected LeaveRecordInfo(Parcel in) {
        this.id = in.readString();
        this.stuName = in.readString();
        this.className = in.readString();
        this.headIcon = in.readString();
        this.applicationReason = in.readString();
        this.applicationReasonType = in.readString();
        this.courseDate = in.readString();
        this.courseTime = in.readString();
        this.createDate = in.readString();
        this.status = in.readInt();
        this.statusDesc = in.readString();
        this.rejectReason = in.readString();
        this.content = in.readString();
        this.modifyDate = in.readString();
        this.filePath = in.readString();
        this.modifyBy = in.readString();
        this.audioTimespan = in.readLong();
        // Any non-zero byte gives true, so the 1 written for true reads back as true and the 0
        // written for false reads back as false.
        this.isPlaying = in.readByte() != 0;
    }


}
