/*
 * Holds one student's evaluation history entry (id, name, head icon, three count values,
 * evaluation id and submit date, all as strings) and parcels it between Android components. The
 * eight strings travel in a fixed order that writeToParcel and the protected constructor share.
 * Swapping two of them in one method but not the other would silently put values into the wrong
 * fields, since every slot is a string.
 */
package com.brinevan.ccschool.logic.model.teacher.assessment;

import android.os.Parcel;
import android.os.Parcelable;

public class TAssessmentHistoryInfo implements Parcelable {
    private String stuId;
    private String stuName;
    private String stuHeadIcon;
    /**
     * The three counts are kept as strings, so any arithmetic on them needs parsing by the caller,
     * and nothing here checks they are numeric.
     */
    private String excellentCnt;
    private String goodCnt;
    private String toBeGoodCnt;
    private String classEvalId;
    private String submitDate;

    /**
     * Leaves all eight fields null until setters or the parcel constructor fill them.
     */
    public TAssessmentHistoryInfo() {
    }


    public String getClassEvalId() {
        return classEvalId;
    }

    public String getExcellentCnt() {
        return excellentCnt;
    }

    public String getGoodCnt() {
        return goodCnt;
    }

    public String getStuHeadIcon() {
        return stuHeadIcon;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getToBeGoodCnt() {
        return toBeGoodCnt;
    }

    public void setClassEvalId(String classEvalId) {
        this.classEvalId = classEvalId;
    }

    public void setExcellentCnt(String excellentCnt) {
        this.excellentCnt = excellentCnt;
    }

    public void setGoodCnt(String goodCnt) {
        this.goodCnt = goodCnt;
    }

    public void setStuHeadIcon(String stuHeadIcon) {
        this.stuHeadIcon = stuHeadIcon;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public void setToBeGoodCnt(String toBeGoodCnt) {
        this.toBeGoodCnt = toBeGoodCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuId);
        dest.writeString(this.stuName);
        dest.writeString(this.stuHeadIcon);
        dest.writeString(this.excellentCnt);
        dest.writeString(this.goodCnt);
        dest.writeString(this.toBeGoodCnt);
        dest.writeString(this.classEvalId);
        dest.writeString(this.submitDate);
    }

    protected TAssessmentHistoryInfo(Parcel in) {
        this.stuId = in.readString();
        this.stuName = in.readString();
        this.stuHeadIcon = in.readString();
        this.excellentCnt = in.readString();
        this.goodCnt = in.readString();
        this.toBeGoodCnt = in.readString();
        this.classEvalId = in.readString();
        this.submitDate = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unmarshalling; newArray
     * supplies typed arrays of the requested size filled with nulls.
     */
    public static final Creator<TAssessmentHistoryInfo> CREATOR = new Creator<TAssessmentHistoryInfo>() {
        @Override
        public TAssessmentHistoryInfo createFromParcel(Parcel source) {
            return new TAssessmentHistoryInfo(source);
        }

        @Override
        public TAssessmentHistoryInfo[] newArray(int size) {
            return new TAssessmentHistoryInfo[size];
        }
    };
}
