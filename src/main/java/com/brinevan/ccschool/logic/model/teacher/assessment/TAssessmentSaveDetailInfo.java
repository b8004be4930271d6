/*
 * Holds one block of a saved evaluation: a comment string, a list of default comment strings, the
 * students it applies to as TAssessmentStuInfo, and an integer flag, parcelled between Android
 * components. The write order is string, string list, student list, then the int. The protected
 * constructor must read in that same order.
 */
package com.brinevan.ccschool.logic.model.teacher.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TAssessmentSaveDetailInfo implements Parcelable {
    private String classEvalComment;
    private List<String> defaultComment;
    private List<TAssessmentStuInfo> stuList;
    private int isDefaultComment;

    public TAssessmentSaveDetailInfo() {
    }

    public String getClassEvalComment() {
        return classEvalComment;
    }

    public List<String> getDefaultComment() {
        return defaultComment;
    }

    public int getIsDefaultComment() {
        return isDefaultComment;
    }

    public List<TAssessmentStuInfo> getStuList() {
        return stuList;
    }

    public void setClassEvalComment(String classEvalComment) {
        this.classEvalComment = classEvalComment;
    }

    public void setDefaultComment(List<String> defaultComment) {
        this.defaultComment = defaultComment;
    }

    public void setIsDefaultComment(int isDefaultComment) {
        this.isDefaultComment = isDefaultComment;
    }

    public void setStuList(List<TAssessmentStuInfo> stuList) {
        this.stuList = stuList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classEvalComment);
        dest.writeStringList(this.defaultComment);
        dest.writeTypedList(this.stuList);
        // Written after the student list, so the reader must consume the whole typed list before
        // reading this int; reordering only one side would misread it.
        dest.writeInt(this.isDefaultComment);
    }

    protected TAssessmentSaveDetailInfo(Parcel in) {
        this.classEvalComment = in.readString();
        this.defaultComment = in.createStringArrayList();
        // Each student is rebuilt through TAssessmentStuInfo.CREATOR, which also restores that
        // student's checked state.
        this.stuList = in.createTypedArrayList(TAssessmentStuInfo.CREATOR);
        this.isDefaultComment = in.readInt();
    }

    public static final Creator<TAssessmentSaveDetailInfo> CREATOR = new Creator<TAssessmentSaveDetailInfo>() {
        @Override
        public TAssessmentSaveDetailInfo createFromParcel(Parcel source) {
            return new TAssessmentSaveDetailInfo(source);
        }

        @Override
        public TAssessmentSaveDetailInfo[] newArray(int size) {
            return new TAssessmentSaveDetailInfo[size];
        }
    };
}
