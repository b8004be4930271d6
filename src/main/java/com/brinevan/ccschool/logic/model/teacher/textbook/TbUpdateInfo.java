/*
 * Carries the state of one class's textbook update: class name, current progress, a text summary
 * of the approval, the student count, the approvers and the textbooks. It travels as a Parcelable,
 * with the approver list rebuilt through ApproverInfo and the textbook list through TbDetailInfo.
 * The whole tree, down to each supplementary book, is therefore rebuilt in one read.
 */
package com.brinevan.ccschool.logic.model.teacher.textbook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TbUpdateInfo implements Parcelable {
    /**
     * 班级名称
     */
    private String className;
    /**
     * 当前进度
     */
    private String curtProgress;
    /**
     * 教师审批进度文字描述
     */
    private String aproverDesc;
    /**
     * 班级学生数量
     */
    private String classStuCnt;
    /**
     * 审批人列表
     */
    private List<ApproverInfo> aprover;
    /**
     * 教材列表
     */
    private List<TbDetailInfo> textbookItems;

    public List<ApproverInfo> getAprover() {
        return aprover;
    }

    public String getAproverDesc() {
        return aproverDesc;
    }

    public String getClassName() {
        return className;
    }

    /**
     * The student count is kept as a string, so callers must parse it before using it as a number.
     */
    public String getClassStuCnt() {
        return classStuCnt;
    }

    public String getCurtProgress() {
        return curtProgress;
    }

    public List<TbDetailInfo> getTextbookItems() {
        return textbookItems;
    }

    public void setAprover(List<ApproverInfo> aprover) {
        this.aprover = aprover;
    }

    public void setAproverDesc(String aproverDesc) {
        this.aproverDesc = aproverDesc;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassStuCnt(String classStuCnt) {
        this.classStuCnt = classStuCnt;
    }

    public void setCurtProgress(String curtProgress) {
        this.curtProgress = curtProgress;
    }

    public void setTextbookItems(List<TbDetailInfo> textbookItems) {
        this.textbookItems = textbookItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is class name, progress, student count, then approval description,
        // which differs from the field declaration order. The constructor follows this write
        // order, so a new field must be placed to match the writes, not the declarations.
        dest.writeString(this.className);
        dest.writeString(this.curtProgress);
        dest.writeString(this.classStuCnt);
        dest.writeString(this.aproverDesc);
        // Approvers come before textbooks on both sides. Each list is written as its length
        // followed by its elements, so the reader must consume the whole approver list before it
        // reaches the textbooks.
        dest.writeTypedList(this.aprover);
        dest.writeTypedList(this.textbookItems);
    }

    public TbUpdateInfo() {
    }

    protected TbUpdateInfo(Parcel in) {
        this.className = in.readString();
        this.curtProgress = in.readString();
        this.classStuCnt = in.readString();
        this.aproverDesc = in.readString();
        this.aprover = in.createTypedArrayList(ApproverInfo.CREATOR);
        this.textbookItems = in.createTypedArrayList(TbDetailInfo.CREATOR);
    }

    public static final Parcelable.Creator<TbUpdateInfo> CREATOR = new Parcelable.Creator<TbUpdateInfo>() {
        @Override
        public TbUpdateInfo createFromParcel(Parcel source) {
            return new TbUpdateInfo(source);
        }

        @Override
        public TbUpdateInfo[] newArray(int size) {
            return new TbUpdateInfo[size];
        }
    };
}
