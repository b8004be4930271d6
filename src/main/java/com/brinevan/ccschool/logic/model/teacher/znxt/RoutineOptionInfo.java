/*
 * Represents a single selectable option: its id, its text, a description and an int selection
 * flag. It is parcelled field by field so that RoutineInfo can carry a list of these inside its
 * own parcel.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutineOptionInfo implements Parcelable {

    private String opt;
    private String optId;
    private String optDesc;
    /**
     * Stored and parcelled as an int, not a boolean. It stays 0 on a freshly constructed object
     * until setIsSelected is called.
     */
    private int isSelected;

    public RoutineOptionInfo() {
    }

    public int getIsSelected() {
        return isSelected;
    }

    public String getOpt() {
        return opt;
    }

    public String getOptDesc() {
        return optDesc;
    }

    public String getOptId() {
        return optId;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public void setOptDesc(String optDesc) {
        this.optDesc = optDesc;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is optId, opt, optDesc, isSelected, with the id ahead of the text. The Parcel
        // constructor below must match it, because reading the int at the wrong position would
        // misread the following bytes.
        dest.writeString(this.optId);
        dest.writeString(this.opt);
        dest.writeString(this.optDesc);
        dest.writeInt(this.isSelected);
    }

    protected RoutineOptionInfo(Parcel in) {
        this.optId = in.readString();
        this.opt = in.readString();
        this.optDesc = in.readString();
        this.isSelected = in.readInt();
    }

    public static final Parcelable.Creator<RoutineOptionInfo> CREATOR = new Parcelable.Creator<RoutineOptionInfo>() {
        @Override
        public RoutineOptionInfo createFromParcel(Parcel source) {
            return new RoutineOptionInfo(source);
        }

        @Override
        public RoutineOptionInfo[] newArray(int size) {
            return new RoutineOptionInfo[size];
        }
    };
}
