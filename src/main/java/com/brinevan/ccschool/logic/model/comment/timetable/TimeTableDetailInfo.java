/*
 * Carries the detail text of one lesson and copies it to and from a Parcel. The eleven strings run
 * from the course, classroom and teacher names through three work fields. All fields are String,
 * so writeToParcel and the Parcel constructor use only writeString and readString, and their order
 * alone decides which value lands in which field. Objects are filled either through setters after
 * the no-argument constructor or by CREATOR during unparcelling.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeTableDetailInfo implements Parcelable {

    /**
     * Every field defaults to null. Getters return null for any value never set, and null survives
     * a Parcel round trip as null.
     */
    private String courseName;
    private String classroomName;
    private String teacherName;
    private String courseDtspan;
    private String materialName;
    private String teachingProgress;
    private String teachingContent;
    private String resultContent;
    private String previewWork;
    private String writtenWork;
    private String returnWork;

    public TimeTableDetailInfo() {
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getCourseDtspan() {
        return courseDtspan;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getPreviewWork() {
        return previewWork;
    }

    public String getResultContent() {
        return resultContent;
    }

    public String getReturnWork() {
        return returnWork;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeachingContent() {
        return teachingContent;
    }

    public String getTeachingProgress() {
        return teachingProgress;
    }

    public String getWrittenWork() {
        return writtenWork;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setCourseDtspan(String courseDtspan) {
        this.courseDtspan = courseDtspan;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setPreviewWork(String previewWork) {
        this.previewWork = previewWork;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public void setReturnWork(String returnWork) {
        this.returnWork = returnWork;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeachingContent(String teachingContent) {
        this.teachingContent = teachingContent;
    }

    public void setTeachingProgress(String teachingProgress) {
        this.teachingProgress = teachingProgress;
    }

    public void setWrittenWork(String writtenWork) {
        this.writtenWork = writtenWork;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseName);
        dest.writeString(this.classroomName);
        dest.writeString(this.teacherName);
        dest.writeString(this.courseDtspan);
        dest.writeString(this.materialName);
        dest.writeString(this.teachingProgress);
        dest.writeString(this.teachingContent);
        dest.writeString(this.resultContent);
        dest.writeString(this.previewWork);
        dest.writeString(this.writtenWork);
        dest.writeString(this.returnWork);
    }

    /**
     * Reads the eleven strings in the writer's order. A new field needs a writeString in
     * writeToParcel and a readString at the same position here, or every later field shifts by
     * one.
     */
    protected TimeTableDetailInfo(Parcel in) {
        this.courseName = in.readString();
        this.classroomName = in.readString();
        this.teacherName = in.readString();
        this.courseDtspan = in.readString();
        this.materialName = in.readString();
        this.teachingProgress = in.readString();
        this.teachingContent = in.readString();
        this.resultContent = in.readString();
        this.previewWork = in.readString();
        this.writtenWork = in.readString();
        this.returnWork = in.readString();
    }

    /**
     * CREATOR lets Parcel readers and typed-list readers rebuild instances. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TimeTableDetailInfo> CREATOR = new Parcelable.Creator<TimeTableDetailInfo>() {
        @Override
        public TimeTableDetailInfo createFromParcel(Parcel source) {
            return new TimeTableDetailInfo(source);
        }

        @Override
        public TimeTableDetailInfo[] newArray(int size) {
            return new TimeTableDetailInfo[size];
        }
    };
}
