/*
 * Describes one student in a roll-call result, with an id, a name, a head-icon string and two int
 * flags, and copies them to and from an Android Parcel. CallTheRollInfo stores these in its list
 * and writes them with writeList.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体:老师点名学生信息结构
 */

@SuppressWarnings("unused")
public class CallTheRollStuInfo implements Parcelable {

    private String studentId;
    private String studentName;
    private String studentHeadicon;
    /**
     * Both flags are ints rather than booleans and travel through the Parcel with writeInt and
     * readInt.
     */
    private int hasApplication;
    private int hasAttend;

    public CallTheRollStuInfo() {

    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentHeadicon() {
        return studentHeadicon;
    }

    public void setStudentHeadicon(String studentHeadicon) {
        this.studentHeadicon = studentHeadicon;
    }

    public int getHasApplication() {
        return hasApplication;
    }

    public void setHasApplication(int hasApplication) {
        this.hasApplication = hasApplication;
    }

    public int getHasAttend() {
        return hasAttend;
    }

    public void setHasAttend(int hasAttend) {
        this.hasAttend = hasAttend;
    }

    /**
     * Reads the three strings and then the two ints in exactly the order writeToParcel writes
     * them. Adding a field on only one side shifts every later value.
     */
    protected CallTheRollStuInfo(Parcel in) {
        studentId = in.readString();
        studentName = in.readString();
        studentHeadicon = in.readString();
        hasApplication = in.readInt();
        hasAttend = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(studentHeadicon);
        dest.writeInt(hasApplication);
        dest.writeInt(hasAttend);
    }

    /**
     * Parcel finds this field by name when it rebuilds an object from a stored class name, as
     * readList in CallTheRollInfo does. It must stay public, static and named CREATOR.
     */
    public static final Creator<CallTheRollStuInfo> CREATOR = new Creator<CallTheRollStuInfo>() {
        @Override
        public CallTheRollStuInfo createFromParcel(Parcel in) {
            return new CallTheRollStuInfo(in);
        }

        @Override
        public CallTheRollStuInfo[] newArray(int size) {
            return new CallTheRollStuInfo[size];
        }
    };
}
