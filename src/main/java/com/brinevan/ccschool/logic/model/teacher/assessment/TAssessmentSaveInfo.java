/*
 * Groups saved evaluation details under one level: an integer level, its display name, a student
 * total held as a string, and a list of TAssessmentSaveDetailInfo, parcelled between Android
 * components. Writing nests: each detail writes its own comments and TAssessmentStuInfo list. One
 * writeToParcel call here therefore serialises the whole tree, and the constructor reads it back
 * in the same order.
 */
package com.brinevan.ccschool.logic.model.teacher.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TAssessmentSaveInfo implements Parcelable {
    private int classEvalLevel;
    private String classEvalLevelName;
    /**
     * Stored as a string and not computed from classEvalDetail, so it can differ from the number
     * of students actually listed.
     */
    private String stuTotalCount;
    private List<TAssessmentSaveDetailInfo> classEvalDetail;

    public TAssessmentSaveInfo() {
    }

    public List<TAssessmentSaveDetailInfo> getClassEvalDetail() {
        return classEvalDetail;
    }

    public int getClassEvalLevel() {
        return classEvalLevel;
    }

    public String getClassEvalLevelName() {
        return classEvalLevelName;
    }

    public String getStuTotalCount() {
        return stuTotalCount;
    }

    public void setClassEvalDetail(List<TAssessmentSaveDetailInfo> classEvalDetail) {
        this.classEvalDetail = classEvalDetail;
    }

    public void setClassEvalLevel(int classEvalLevel) {
        this.classEvalLevel = classEvalLevel;
    }

    public void setClassEvalLevelName(String classEvalLevelName) {
        this.classEvalLevelName = classEvalLevelName;
    }

    public void setStuTotalCount(String stuTotalCount) {
        this.stuTotalCount = stuTotalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classEvalLevel);
        dest.writeString(this.classEvalLevelName);
        dest.writeString(this.stuTotalCount);
        dest.writeTypedList(this.classEvalDetail);
    }

    protected TAssessmentSaveInfo(Parcel in) {
        this.classEvalLevel = in.readInt();
        this.classEvalLevelName = in.readString();
        this.stuTotalCount = in.readString();
        // A null detail list round-trips as null, while an empty one comes back as a new empty
        // ArrayList.
        this.classEvalDetail = in.createTypedArrayList(TAssessmentSaveDetailInfo.CREATOR);
    }

    public static final Creator<TAssessmentSaveInfo> CREATOR = new Creator<TAssessmentSaveInfo>() {
        @Override
        public TAssessmentSaveInfo createFromParcel(Parcel source) {
            return new TAssessmentSaveInfo(source);
        }

        @Override
        public TAssessmentSaveInfo[] newArray(int size) {
            return new TAssessmentSaveInfo[size];
        }
    };
}
