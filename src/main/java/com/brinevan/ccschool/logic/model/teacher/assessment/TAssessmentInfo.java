/*
 * Bundles the data for an evaluation screen: an attend-data flag, a string named diffStudents, two
 * lists of strings and a list of TAssessmentTypeListInfo, all parcelled for passing between
 * Android components. writeToParcel and the protected constructor handle the five fields in the
 * same order. The typed list comes last and is rebuilt through TAssessmentTypeListInfo.CREATOR.
 */
package com.brinevan.ccschool.logic.model.teacher.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TAssessmentInfo implements Parcelable {
    private int hasAttendData;
    private String diffStudents;
    private List<String> notAtttendStudent;
    private List<String> historyCourseTimes;
    /**
     * The capitalised name is kept as is; getClassEvalTypeList and setClassEvalTypeList are the
     * accessors that reach it.
     */
    private List<TAssessmentTypeListInfo> ClassEvalTypeList;

    public TAssessmentInfo() {
    }

    public List<TAssessmentTypeListInfo> getClassEvalTypeList() {
        return ClassEvalTypeList;
    }

    public String getDiffStudents() {
        return diffStudents;
    }

    public int getHasAttendData() {
        return hasAttendData;
    }

    public List<String> getHistoryCourseTimes() {
        return historyCourseTimes;
    }

    public List<String> getNotAtttendStudent() {
        return notAtttendStudent;
    }

    public void setClassEvalTypeList(List<TAssessmentTypeListInfo> classEvalTypeList) {
        ClassEvalTypeList = classEvalTypeList;
    }

    public void setDiffStudents(String diffStudents) {
        this.diffStudents = diffStudents;
    }

    public void setHasAttendData(int hasAttendData) {
        this.hasAttendData = hasAttendData;
    }

    public void setHistoryCourseTimes(List<String> historyCourseTimes) {
        this.historyCourseTimes = historyCourseTimes;
    }

    public void setNotAtttendStudent(List<String> notAtttendStudent) {
        this.notAtttendStudent = notAtttendStudent;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasAttendData);
        dest.writeString(this.diffStudents);
        // String lists use writeStringList, and a null list comes back from createStringArrayList
        // as null rather than empty.
        dest.writeStringList(this.notAtttendStudent);
        dest.writeStringList(this.historyCourseTimes);
        dest.writeTypedList(this.ClassEvalTypeList);
    }

    /**
     * Each list is a new ArrayList built from the parcel, not the object the sender held, so
     * changes on one side do not reach the other.
     */
    protected TAssessmentInfo(Parcel in) {
        this.hasAttendData = in.readInt();
        this.diffStudents = in.readString();
        this.notAtttendStudent = in.createStringArrayList();
        this.historyCourseTimes = in.createStringArrayList();
        this.ClassEvalTypeList = in.createTypedArrayList(TAssessmentTypeListInfo.CREATOR);
    }

    public static final Creator<TAssessmentInfo> CREATOR = new Creator<TAssessmentInfo>() {
        @Override
        public TAssessmentInfo createFromParcel(Parcel source) {
            return new TAssessmentInfo(source);
        }

        @Override
        public TAssessmentInfo[] newArray(int size) {
            return new TAssessmentInfo[size];
        }
    };
}
