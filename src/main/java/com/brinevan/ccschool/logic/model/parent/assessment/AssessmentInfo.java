/*
 * Summarises one class evaluation: its id, creation and course dates, teacher name, three count
 * fields and the session time ranges. It copies all of this to and from an Android Parcel.
 * writeToParcel writes seven strings and then the time-range list, and the Parcel constructor
 * reads them in that same order.
 */
package com.brinevan.ccschool.logic.model.parent.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssessmentInfo implements Parcelable {

    /**
     * classEvalId : 2
     * createDate : 2019-07-09
     * courseDate : 2019-07-09
     * teacherName : 教师甲
     * excellentCnt : 1
     * goodCnt : 1
     * toBeGoodCnt : 1
     * courseTimeList : ["13:00-13:45","15:00-15:45"]
     */

    private String classEvalId;
    private String createDate;
    private String courseDate;
    private String teacherName;
    private String excellentCnt;
    private String goodCnt;
    private String toBeGoodCnt;
    private List<String> courseTimeList;

    /**
     * The id is kept as a String even when the value is numeric, so any comparison against it is a
     * text comparison.
     */
    public String getClassEvalId() {
        return classEvalId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getExcellentCnt() {
        return excellentCnt;
    }

    public String getGoodCnt() {
        return goodCnt;
    }

    public String getToBeGoodCnt() {
        return toBeGoodCnt;
    }

    /**
     * Returns the held list without copying, so edits made through it change what this object
     * later writes to a Parcel.
     */
    public List<String> getCourseTimeList() {
        return courseTimeList;
    }

    public void setClassEvalId(String classEvalId) {
        this.classEvalId = classEvalId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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

    /**
     * Keeps the given reference. Passing null is allowed, and it survives a parcel round trip as
     * null rather than as an empty list.
     */
    public void setCourseTimeList(List<String> courseTimeList) {
        this.courseTimeList = courseTimeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classEvalId);
        dest.writeString(this.createDate);
        dest.writeString(this.courseDate);
        dest.writeString(this.teacherName);
        dest.writeString(this.excellentCnt);
        dest.writeString(this.goodCnt);
        dest.writeString(this.toBeGoodCnt);
        // The list goes last, as a size followed by each string. Two ranges are written as a count
        // of 2 then two strings, and createStringArrayList rebuilds a list of the same length.
        dest.writeStringList(this.courseTimeList);
    }

    /**
     * Leaves all fields null. Such an instance still parcels, because writeString and
     * writeStringList both accept null.
     */
    public AssessmentInfo() {
    }

    protected AssessmentInfo(Parcel in) {
        this.classEvalId = in.readString();
        this.createDate = in.readString();
        this.courseDate = in.readString();
        this.teacherName = in.readString();
        this.excellentCnt = in.readString();
        this.goodCnt = in.readString();
        this.toBeGoodCnt = in.readString();
        this.courseTimeList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AssessmentInfo> CREATOR = new Parcelable.Creator<AssessmentInfo>() {
        @Override
        public AssessmentInfo createFromParcel(Parcel source) {
            return new AssessmentInfo(source);
        }

        @Override
        public AssessmentInfo[] newArray(int size) {
            return new AssessmentInfo[size];
        }
    };
}
