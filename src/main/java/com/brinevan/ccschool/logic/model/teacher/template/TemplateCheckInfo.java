/*
 * Pairs a student id with a class id as a small Parcelable value. writeToParcel writes the student
 * id, then the class id. The Parcel constructor, called through CREATOR, reads them back in that
 * order.
 */
package com.brinevan.ccschool.logic.model.teacher.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模板确认信息
 */
public class TemplateCheckInfo implements Parcelable {
    // 学生id
    private String studentId;
    // 班级id
    private String classId;

    /**
     * Both ids stay null until the setters run.
     */
    public TemplateCheckInfo() {

    }

    public String getClassId() {
        return classId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both slots are Strings, so changing the order on one side only would not fail, but would
        // exchange the two ids after a round trip.
        dest.writeString(this.studentId);
        dest.writeString(this.classId);
    }

    protected TemplateCheckInfo(Parcel in) {
        this.studentId = in.readString();
        this.classId = in.readString();
    }

    public static final Parcelable.Creator<TemplateCheckInfo> CREATOR = new Parcelable.Creator<TemplateCheckInfo>() {
        @Override
        public TemplateCheckInfo createFromParcel(Parcel source) {
            return new TemplateCheckInfo(source);
        }

        @Override
        public TemplateCheckInfo[] newArray(int size) {
            return new TemplateCheckInfo[size];
        }
    };
}
