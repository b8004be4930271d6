/*
 * Describes one class by id, name and an int course type, plus a selected flag for picking in the
 * UI. It is Parcelable, so it can travel on its own or inside SchoolInfo's class list.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class the user belongs to or teaches, as listed under its school.
 */
public class ClassInfo implements Parcelable {

    private String classId;
    private String className;
    private int courseType;
    /**
     * This is the only mutable field, and it is written into the parcel too, so a selection made
     * before the object is passed survives the trip.
     */
    private boolean selected;

    public ClassInfo() {
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getCourseType() {
        return courseType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.className);
        // The order here is string, string, int, byte, and the constructor below reads in the same
        // order. Adding a field means adding it at the same position in both.
        dest.writeInt(this.courseType);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ClassInfo(Parcel in) {
        this.classId = in.readString();
        this.className = in.readString();
        this.courseType = in.readInt();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel source) {
            return new ClassInfo(source);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return new ClassInfo[size];
        }
    };
}
