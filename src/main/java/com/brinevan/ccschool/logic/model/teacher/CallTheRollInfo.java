/*
 * Holds a teacher roll-call result, one int plus a list of CallTheRollStuInfo entries, and copies
 * both into an Android Parcel and back. writeToParcel and the Parcel constructor must handle the
 * int first and the list second, because a Parcel keeps no field names and is read by position
 * only.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体:老师点名返回自定义数据结构
 */

@SuppressWarnings("unused")
public class CallTheRollInfo implements Parcelable {

    private int teacherCallRoll;

    /**
     * Starts as an empty list. getItems returns this same list, so edits made through it change
     * what writeToParcel later writes.
     */
    private List<CallTheRollStuInfo> items = new ArrayList<CallTheRollStuInfo>();

    public CallTheRollInfo() {

    }

    public int getTeacherCallRoll() {
        return teacherCallRoll;
    }

    public void setTeacherCallRoll(int teacherCallRoll) {
        this.teacherCallRoll = teacherCallRoll;
    }

    public List<CallTheRollStuInfo> getItems() {
        return items;
    }

    public void setItems(List<CallTheRollStuInfo> items) {
        this.items = items;
    }

    protected CallTheRollInfo(Parcel in) {
        teacherCallRoll = in.readInt();
        // readList adds into a list it is given rather than returning one, so an empty list is
        // made first. The class loader lets it resolve the class names that writeList stored for
        // each element.
        items = new ArrayList<CallTheRollStuInfo>();
        in.readList(items, CallTheRollStuInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(teacherCallRoll);
        dest.writeList(items);
    }

    public static final Creator<CallTheRollInfo> CREATOR = new Creator<CallTheRollInfo>() {
        @Override
        public CallTheRollInfo createFromParcel(Parcel in) {
            return new CallTheRollInfo(in);
        }

        @Override
        public CallTheRollInfo[] newArray(int size) {
            return new CallTheRollInfo[size];
        }
    };
}
