/*
 * Carries one headmaster-mailbox feedback entry: eight strings describing the message, the sender
 * and the sender's school, class and course, plus a list of attached images and a list of replies.
 * It is Parcelable, and writeToParcel and the Parcel constructor must visit all ten fields in
 * identical order, because values are recovered by position. The two lists are nested with
 * writeTypedList and rebuilt with each element type's CREATOR, so WorkImageInfo and
 * FeedbackReplyInfo define part of this layout. The one declared constructor takes a Parcel and is
 * protected, so outside the package and subclasses new instances come from CREATOR.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长 家园交流->校长信箱->反馈信息列表
 */
public class HeadMasterFeedBackInfo implements Parcelable {

    /*反馈流水号*/
    private String mailboxId;
    /*反馈日期*/
    private String feedbackDate;
    /*反馈内容*/
    private String feedbackContent;
    /*反馈人姓名*/
    private String fbuserName;
    /*联系电话*/
    private String fbuserTel;
    /*学校名称*/
    private String schoolName;
    /*班级名称*/
    private String className;
    /*课程类型名称*/
    private String courseType;
    /*反馈相关图片*/
    private List<WorkImageInfo> ufimageInfoList = new ArrayList<>();
    /*回复信息列表*/
    private List<FeedbackReplyInfo> hmfbreplyInfoList = new ArrayList<>();

    public String getClassName() {
        return className;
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

    /**
     * Returns the list held by this object, not a copy, so a caller that adds a reply to it
     * changes this entry directly.
     */
    public List<FeedbackReplyInfo> getHmfbreplyInfoList() {
        return hmfbreplyInfoList;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    /**
     * Also returns the live list; changes made through it show up in the next writeToParcel.
     */
    public List<WorkImageInfo> getUfimageInfoList() {
        return ufimageInfoList;
    }

    public void setClassName(String className) {
        this.className = className;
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

    /**
     * Replaces the list reference. If null is passed, writeTypedList writes a null-list marker,
     * and the rebuilt object then gets null from createTypedArrayList rather than an empty list.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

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
        // writeTypedList stores the element count followed by each element's own writeToParcel
        // output, so the nested fields sit inline between courseType and the reply list.
        dest.writeTypedList(this.ufimageInfoList);
        dest.writeTypedList(this.hmfbreplyInfoList);
    }

    protected HeadMasterFeedBackInfo(Parcel in) {
        this.mailboxId = in.readString();
        this.feedbackDate = in.readString();
        this.feedbackContent = in.readString();
        this.fbuserName = in.readString();
        this.fbuserTel = in.readString();
        this.schoolName = in.readString();
        this.className = in.readString();
        this.courseType = in.readString();
        // The ArrayLists created in the field initializers are replaced here by whatever
        // createTypedArrayList returns. Each list must be read with its own element type's
        // CREATOR; reading them in the wrong order, or shifting any string read before them, would
        // misalign every field after it.
        this.ufimageInfoList = in.createTypedArrayList(WorkImageInfo.CREATOR);
        this.hmfbreplyInfoList = in.createTypedArrayList(FeedbackReplyInfo.CREATOR);
    }

    public static final Creator<HeadMasterFeedBackInfo> CREATOR = new Creator<HeadMasterFeedBackInfo>() {
        @Override
        public HeadMasterFeedBackInfo createFromParcel(Parcel source) {
            return new HeadMasterFeedBackInfo(source);
        }

        @Override
        public HeadMasterFeedBackInfo[] newArray(int size) {
            return new HeadMasterFeedBackInfo[size];
        }
    };
}
