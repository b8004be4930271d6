/*
 * Models one textbook-related message for a teacher in a single flat class, with fields for
 * progress, supplementary-book applications, exam and meeting times, fees and approval results. It
 * acts as a multi-type adapter item, where msgrType chooses the row layout, and as a Parcelable
 * whose 23 fields are written and read in one long fixed sequence. The approver list is rebuilt
 * through ApproverInfo. The two supplementary-book lists here are plain string lists rather than
 * TbAssistInfo objects.
 */
package com.brinevan.ccschool.logic.model.teacher.textbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TextBookInfo implements MultiItemEntity, Parcelable {
    @Override
    public int getItemType() {
        // Maps msgrType to the adapter view type: 0, 1 and 2 pass through unchanged, and any other
        // value falls out of the switch.
        switch (msgrType){
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
        // Reached for any msgrType outside 0 to 2. A value of 7 or -1, for example, returns 0
        // here, so such messages share the type-0 row.
        return 0;
    }

    /**
     * 消息基本信息ID
     */
    private String msgrId;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 班级名称
     */
    private String className;
    /**
     * 教材更换进度
     */
    private String curtProgress;
    /**
     * 教师审批文字描述
     */
    private String msgrContent;
    /**
     * 消息类型
     */
    private int msgrType;
    /**
     * 教辅选报申请信息ID
     */
    private String applyInfoId;
    /**
     * 报名截至时间
     */
    private String applyTime;
    /**
     * 补考时间
     */
    private String examTime;
    /**
     * 会议时间
     */
    private String meetingTime;
    /**
     * 会议地点
     */
    private String meetingPlace;
    /**
     * 更换后的全新教材
     */
    private String newTextbook;
    /**
     * 购买教材数量
     */
    private int needSets;
    /**
     * 消息开始时间
     */
    private String beginTime;
    /**
     * 教材升级时间
     */
    private String upgradeTime;
    /**
     * 教材费用
     */
    private String tuitionFee;
    /**
     * 收费时间
     */
    private String chargeTime;
    /**
     * 审核结果
     */
    private int approvalResult;
    /**
     * 不通过原因
     */
    private String reason;
    /**
     * 是否可选报教辅书
     */
    private int hasApply;
    /**
     * 已选教辅书
     */
    private List<String> tbAssist;
    /**
     * 可选教辅书
     */
    private List<String> othertbAssist;
    /**
     * 审批人列表
     */
    private List<ApproverInfo> aprover;

    public String getApplyInfoId() {
        return applyInfoId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public int getApprovalResult() {
        return approvalResult;
    }

    public List<ApproverInfo> getAprover() {
        return aprover;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public String getClassName() {
        return className;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurtProgress() {
        return curtProgress;
    }

    public String getExamTime() {
        return examTime;
    }

    public int getHasApply() {
        return hasApply;
    }

    public String getMeetingPlace() {
        return meetingPlace;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public String getMsgrContent() {
        return msgrContent;
    }

    public String getMsgrId() {
        return msgrId;
    }

    public int getMsgrType() {
        return msgrType;
    }

    public int getNeedSets() {
        return needSets;
    }

    public String getNewTextbook() {
        return newTextbook;
    }

    public List<String> getOthertbAssist() {
        return othertbAssist;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getTbAssist() {
        return tbAssist;
    }

    public String getTuitionFee() {
        return tuitionFee;
    }

    public String getUpgradeTime() {
        return upgradeTime;
    }

    public void setApplyInfoId(String applyInfoId) {
        this.applyInfoId = applyInfoId;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setApprovalResult(int approvalResult) {
        this.approvalResult = approvalResult;
    }

    public void setAprover(List<ApproverInfo> aprover) {
        this.aprover = aprover;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurtProgress(String curtProgress) {
        this.curtProgress = curtProgress;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public void setHasApply(int hasApply) {
        this.hasApply = hasApply;
    }

    public void setMeetingPlace(String meetingPlace) {
        this.meetingPlace = meetingPlace;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public void setMsgrContent(String msgrContent) {
        this.msgrContent = msgrContent;
    }

    public void setMsgrId(String msgrId) {
        this.msgrId = msgrId;
    }

    /**
     * getItemType reads msgrType on every call, so setting it changes the view type the adapter
     * will report for this item.
     */
    public void setMsgrType(int msgrType) {
        this.msgrType = msgrType;
    }

    public void setNeedSets(int needSets) {
        this.needSets = needSets;
    }

    public void setNewTextbook(String newTextbook) {
        this.newTextbook = newTextbook;
    }

    public void setOthertbAssist(List<String> othertbAssist) {
        this.othertbAssist = othertbAssist;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTbAssist(List<String> tbAssist) {
        this.tbAssist = tbAssist;
    }

    public void setTuitionFee(String tuitionFee) {
        this.tuitionFee = tuitionFee;
    }

    public void setUpgradeTime(String upgradeTime) {
        this.upgradeTime = upgradeTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the parcel format. Strings and ints interleave, with msgrType
        // sixth, needSets thirteenth, approvalResult eighteenth and hasApply twentieth, and the
        // constructor must read each value with the matching readString or readInt at the same
        // position.
        dest.writeString(this.msgrId);
        dest.writeString(this.createTime);
        dest.writeString(this.className);
        dest.writeString(this.curtProgress);
        dest.writeString(this.msgrContent);
        dest.writeInt(this.msgrType);
        dest.writeString(this.applyInfoId);
        dest.writeString(this.applyTime);
        dest.writeString(this.examTime);
        dest.writeString(this.meetingTime);
        dest.writeString(this.meetingPlace);
        dest.writeString(this.newTextbook);
        dest.writeInt(this.needSets);
        dest.writeString(this.beginTime);
        dest.writeString(this.upgradeTime);
        dest.writeString(this.tuitionFee);
        dest.writeString(this.chargeTime);
        dest.writeInt(this.approvalResult);
        dest.writeString(this.reason);
        dest.writeInt(this.hasApply);
        // The two book lists are written as string lists, not as TbAssistInfo objects.
        // writeStringList writes the count and then each string, and createStringArrayList reads
        // them back in that form.
        dest.writeStringList(this.tbAssist);
        dest.writeStringList(this.othertbAssist);
        // The approver list is written last, so any field appended after it must also be read
        // after the approver list in the constructor.
        dest.writeTypedList(this.aprover);
    }

    public TextBookInfo() {
    }

    /**
     * Mirrors writeToParcel field by field. Reading an int where a string was written shifts every
     * later read, so all following fields get wrong values.
     */
    protected TextBookInfo(Parcel in) {
        this.msgrId = in.readString();
        this.createTime = in.readString();
        this.className = in.readString();
        this.curtProgress = in.readString();
        this.msgrContent = in.readString();
        this.msgrType = in.readInt();
        this.applyInfoId = in.readString();
        this.applyTime = in.readString();
        this.examTime = in.readString();
        this.meetingTime = in.readString();
        this.meetingPlace = in.readString();
        this.newTextbook = in.readString();
        this.needSets = in.readInt();
        this.beginTime = in.readString();
        this.upgradeTime = in.readString();
        this.tuitionFee = in.readString();
        this.chargeTime = in.readString();
        this.approvalResult = in.readInt();
        this.reason = in.readString();
        this.hasApply = in.readInt();
        // createStringArrayList builds a new ArrayList for each written list, so the rebuilt
        // object holds its own list instances.
        this.tbAssist = in.createStringArrayList();
        this.othertbAssist = in.createStringArrayList();
        // Uses ApproverInfo.CREATOR, so each approver entry is decoded by ApproverInfo's own
        // string, int, string sequence.
        this.aprover = in.createTypedArrayList(ApproverInfo.CREATOR);
    }

    /**
     * Android looks up this CREATOR to rebuild the class from a parcel. newArray supplies the
     * typed array used when a parcel holds an array of these items.
     */
    public static final Parcelable.Creator<TextBookInfo> CREATOR = new Parcelable.Creator<TextBookInfo>() {
        @Override
        public TextBookInfo createFromParcel(Parcel source) {
            return new TextBookInfo(source);
        }

        @Override
        public TextBookInfo[] newArray(int size) {
            return new TextBookInfo[size];
        }
    };
}
