/*
 * Bundles a list of MessageTipInfo entries with two string lists, classId and schoolId, and an int
 * flag, and makes the set parcelable. The three lists start empty, but the setters store whatever
 * reference they are given. The getters return the stored list itself, so a caller that adds to a
 * returned list changes this object. writeToParcel and the Parcel constructor must keep the same
 * order: the typed list, then the two string lists, then the int.
 */
package com.brinevan.ccschool.logic.model.parent.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MessageClassTipInfo implements Parcelable {
    private List<MessageTipInfo> items = new ArrayList<>();
    private List<String> classId = new ArrayList<>();
    private List<String> schoolId = new ArrayList<>();
    private int hasClassDynamic;

    public MessageClassTipInfo() {
    }

    public List<String> getClassId() {
        return classId;
    }

    public int getHasClassDynamic() {
        return hasClassDynamic;
    }

    public List<MessageTipInfo> getItems() {
        return items;
    }

    public List<String> getSchoolId() {
        return schoolId;
    }

    public void setClassId(List<String> classId) {
        this.classId = classId;
    }

    public void setHasClassDynamic(int hasClassDynamic) {
        this.hasClassDynamic = hasClassDynamic;
    }

    public void setItems(List<MessageTipInfo> items) {
        this.items = items;
    }

    public void setSchoolId(List<String> schoolId) {
        this.schoolId = schoolId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
        dest.writeStringList(this.classId);
        dest.writeStringList(this.schoolId);
        dest.writeInt(this.hasClassDynamic);
    }

    protected MessageClassTipInfo(Parcel in) {
        // Each item is rebuilt through MessageTipInfo.CREATOR, so this list depends on that class
        // keeping its own write and read order in step. A list set to null before writing comes
        // back as null here, not as the empty default.
        this.items = in.createTypedArrayList(MessageTipInfo.CREATOR);
        this.classId = in.createStringArrayList();
        this.schoolId = in.createStringArrayList();
        this.hasClassDynamic = in.readInt();
    }

    public static final Parcelable.Creator<MessageClassTipInfo> CREATOR = new Parcelable.Creator<MessageClassTipInfo>() {
        @Override
        public MessageClassTipInfo createFromParcel(Parcel source) {
            return new MessageClassTipInfo(source);
        }

        @Override
        public MessageClassTipInfo[] newArray(int size) {
            return new MessageClassTipInfo[size];
        }
    };
}
