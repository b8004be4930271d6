/*
 * Holds one mailbox entry: its feedback text, date, sender fields, school and class fields, an
 * image list and a reply list. It travels between Android components as a Parcelable.
 * writeToParcel writes the nine strings first and the two typed lists last. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * must always change together.
 */
package com.brinevan.ccschool.logic.model.teacher.hm;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.parent.FeedbackReplyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班主任邮箱回复详情实体
 *
 */
public class HeadMasterDetailInfo implements Parcelable {


    private String mailboxId;

    private String feedbackDate;

    private String feedbackContent;

    private String fbuserName;

    private String fbuserTel;

    private String schoolName;

    private String className;

    private String courseType;

    private String classTeacher;

    /**
     * Starts as an empty list, so a fresh instance returns a list rather than null here. The
     * setter, or a parcel that carried a null list, can replace it with null. The getter returns
     * this same list, so a caller that adds to it changes this object.
     */
    private List<WorkImageInfo> ufimageInfoList = new ArrayList<>();

    /**
     * Each reply is written by FeedbackReplyInfo's own writeToParcel and rebuilt through
     * FeedbackReplyInfo.CREATOR, so that class's parcel layout is nested inside this one.
     */
    private List<FeedbackReplyInfo> hmfbreplyInfoList = new ArrayList<>();

    public String getClassName() {
        return className;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getFbuserName() {
        return fbuserName;
    }

    public String getFbuserTel() {
        return fbuserTel;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackDate() {
        return feedbackDate;
    }

    public List<FeedbackReplyInfo> getHmfbreplyInfoList() {
        return hmfbreplyInfoList;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<WorkImageInfo> getUfimageInfoList() {
        return ufimageInfoList;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setFbuserName(String fbuserName) {
        this.fbuserName = fbuserName;
    }

    public void setFbuserTel(String fbuserTel) {
        this.fbuserTel = fbuserTel;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackDate(String feedbackDate) {
        this.feedbackDate = feedbackDate;
    }

    public void setHmfbreplyInfoList(List<FeedbackReplyInfo> hmfbreplyInfoList) {
        this.hmfbreplyInfoList = hmfbreplyInfoList;
    }

    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setUfimageInfoList(List<WorkImageInfo> ufimageInfoList) {
        this.ufimageInfoList = ufimageInfoList;
    }


    /**
     * No-arg form for filling the object through setters; all strings start null and both lists
     * start empty.
     */
    public HeadMasterDetailInfo() {
    }

    /**
     * flags is not consulted. A null string is written with a marker that readString turns back
     * into null, so unset strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mailboxId);
        dest.writeString(this.feedbackDate);
        dest.writeString(this.feedbackContent);
        dest.writeString(this.fbuserName);
        dest.writeString(this.fbuserTel);
        dest.writeString(this.schoolName);
        dest.writeString(this.className);
        dest.writeString(this.courseType);
        dest.writeString(this.classTeacher);
        // writeTypedList writes the size and then each element, or a size of -1 for a null list;
        // createTypedArrayList reads that -1 back as null.
        dest.writeTypedList(this.ufimageInfoList);
        dest.writeTypedList(this.hmfbreplyInfoList);
    }

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings carry no field tags, so the reads must match the write order. Swapping two
     * readString calls would silently put, say, the school name into the class name.
     */
    protected HeadMasterDetailInfo(Parcel in) {
        this.mailboxId = in.readString();
        this.feedbackDate = in.readString();
        this.feedbackContent = in.readString();
        this.fbuserName = in.readString();
        this.fbuserTel = in.readString();
        this.schoolName = in.readString();
        this.className = in.readString();
        this.courseType = in.readString();
        this.classTeacher = in.readString();
        // Replaces the default empty list with a newly built ArrayList, or with null if a null
        // list was written.
        this.ufimageInfoList = in.createTypedArrayList(WorkImageInfo.CREATOR);
        this.hmfbreplyInfoList = in.createTypedArrayList(FeedbackReplyInfo.CREATOR);
    }

    public static final Creator<HeadMasterDetailInfo> CREATOR = new Creator<HeadMasterDetailInfo>() {
        @Override
        public HeadMasterDetailInfo createFromParcel(Parcel source) {
            return new HeadMasterDetailInfo(source);
        }

        @Override
        public HeadMasterDetailInfo[] newArray(int size) {
            return new HeadMasterDetailInfo[size];
        }
    };
}
