/*
 * Holds one course time slot and moves it across Android Parcels. It carries string ids, start,
 * end and name text, three int fields and a type name. writeToParcel and the Parcel constructor
 * handle the same nine fields in the same order. CREATOR exposes that constructor to the framework
 * and to list readers such as createTypedArrayList. Instances are mutable and are built either by
 * the no-argument constructor plus setters or by unparcelling.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseTspanInfo implements Parcelable {

    /**
     * All fields start as null or 0 until set, and a null string is written and read back as null
     * by Parcel.
     */
    private String courseId;
    private String teacherId;
    private String tspanStart;
    private String tspanEnd;
    private String tspanName;
    private int hasGotit;
    private int courseType;
    private String courseTypeName;
    private int isHighlight;

    public CourseTspanInfo() {
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public int getIsHighlight() {
        return isHighlight;
    }

    public int getHasGotit() {
        return hasGotit;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTspanEnd() {
        return tspanEnd;
    }

    public String getTspanName() {
        return tspanName;
    }

    public String getTspanStart() {
        return tspanStart;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public void setHasGotit(int hasGotit) {
        this.hasGotit = hasGotit;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTspanEnd(String tspanEnd) {
        this.tspanEnd = tspanEnd;
    }

    public void setTspanName(String tspanName) {
        this.tspanName = tspanName;
    }

    public void setTspanStart(String tspanStart) {
        this.tspanStart = tspanStart;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseId);
        dest.writeString(this.teacherId);
        dest.writeString(this.tspanStart);
        dest.writeString(this.tspanEnd);
        dest.writeString(this.tspanName);
        dest.writeInt(this.hasGotit);
        dest.writeInt(this.courseType);
        dest.writeString(this.courseTypeName);
        dest.writeInt(this.isHighlight);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. For example, the eighth value read is
     * the string courseTypeName, so swapping it with the int isHighlight would misread both.
     */
    protected CourseTspanInfo(Parcel in) {
        this.courseId = in.readString();
        this.teacherId = in.readString();
        this.tspanStart = in.readString();
        this.tspanEnd = in.readString();
        this.tspanName = in.readString();
        this.hasGotit = in.readInt();
        this.courseType = in.readInt();
        this.courseTypeName = in.readString();
        this.isHighlight = in.readInt();
    }

    public static final Parcelable.Creator<CourseTspanInfo> CREATOR = new Parcelable.Creator<CourseTspanInfo>() {
        @Override
        public CourseTspanInfo createFromParcel(Parcel source) {
            return new CourseTspanInfo(source);
        }

        @Override
        public CourseTspanInfo[] newArray(int size) {
            return new CourseTspanInfo[size];
        }
    };
}
