/*
 * Holds one class evaluation: three count fields, the class and course type names, the session
 * time ranges, the evaluation date and a list of AssessmentDescInfo entries. It moves all of this
 * through an Android Parcel. Nested entries are not written field by field here. writeTypedList
 * hands each one to AssessmentDescInfo.writeToParcel, and createTypedArrayList rebuilds them
 * through AssessmentDescInfo.CREATOR, so changes to that class's parcel layout carry over here
 * without edits.
 */
package com.brinevan.ccschool.logic.model.parent.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssessmentDetailInfo implements Parcelable {
    /**
     * excellentCnt : 1
     * goodCnt : 1
     * toBeGoodCnt : 1
     * className : 班级名称
     * courseTypeName : B班
     * courseTimes : ["13:00-13:45"]
     * evalDate : 2019-07-09
     * classEvalInfoList : [{"classEvalLevel":2,"classEvalLevelName":"级别名称","classEvalType":"1","classEvalTypeName":"类型名称","comment":"上课表现描述"},{"classEvalLevel":2,"classEvalLevelName":"级别名称","classEvalType":"1","classEvalTypeName":"类型名称","comment":"注重课后的锻炼"},{"classEvalLevel":2,"classEvalLevelName":"级别名称","classEvalType":"1","classEvalTypeName":"类型名称","comment":"上课表现描述"}]
     */

    private String excellentCnt;
    private String goodCnt;
    private String toBeGoodCnt;
    private String className;
    private String courseTypeName;
    private List<String> courseTimes;
    private String evalDate;
    private List<AssessmentDescInfo> classEvalInfoList;

    /**
     * The three count fields are Strings, not numbers, so any arithmetic on them needs parsing. A
     * null count passes through the parcel as null.
     */
    public String getExcellentCnt() {
        return excellentCnt;
    }

    public String getGoodCnt() {
        return goodCnt;
    }

    public String getToBeGoodCnt() {
        return toBeGoodCnt;
    }

    public String getClassName() {
        return className;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public List<String> getCourseTimes() {
        return courseTimes;
    }

    public String getEvalDate() {
        return evalDate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up here and
     * in whatever writeToParcel later writes.
     */
    public List<AssessmentDescInfo> getClassEvalInfoList() {
        return classEvalInfoList;
    }

    public void setExcellentCnt(String excellentCnt) {
        this.excellentCnt = excellentCnt;
    }

    public void setGoodCnt(String goodCnt) {
        this.goodCnt = goodCnt;
    }

    public void setToBeGoodCnt(String toBeGoodCnt) {
        this.toBeGoodCnt = toBeGoodCnt;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public void setCourseTimes(List<String> courseTimes) {
        this.courseTimes = courseTimes;
    }

    public void setEvalDate(String evalDate) {
        this.evalDate = evalDate;
    }

    /**
     * Keeps the caller's list reference as it is. A null list is accepted and is parcelled as
     * null.
     */
    public void setClassEvalInfoList(List<AssessmentDescInfo> classEvalInfoList) {
        this.classEvalInfoList = classEvalInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.excellentCnt);
        dest.writeString(this.goodCnt);
        dest.writeString(this.toBeGoodCnt);
        dest.writeString(this.className);
        dest.writeString(this.courseTypeName);
        // writeStringList writes the list size followed by each string, so one range such as
        // 13:00-13:45 becomes a count of 1 plus one string. A null list comes back null from
        // createStringArrayList.
        dest.writeStringList(this.courseTimes);
        dest.writeString(this.evalDate);
        // Written last, so createTypedArrayList must also be the last read in the Parcel
        // constructor.
        dest.writeTypedList(this.classEvalInfoList);
    }

    public AssessmentDetailInfo() {
    }

    protected AssessmentDetailInfo(Parcel in) {
        this.excellentCnt = in.readString();
        this.goodCnt = in.readString();
        this.toBeGoodCnt = in.readString();
        this.className = in.readString();
        this.courseTypeName = in.readString();
        this.courseTimes = in.createStringArrayList();
        this.evalDate = in.readString();
        this.classEvalInfoList = in.createTypedArrayList(AssessmentDescInfo.CREATOR);
    }

    public static final Parcelable.Creator<AssessmentDetailInfo> CREATOR = new Parcelable.Creator<AssessmentDetailInfo>() {
        @Override
        public AssessmentDetailInfo createFromParcel(Parcel source) {
            return new AssessmentDetailInfo(source);
        }

        @Override
        public AssessmentDetailInfo[] newArray(int size) {
            return new AssessmentDetailInfo[size];
        }
    };
}
