/*
 * Holds one check item together with a single chosen option as five nullable strings, and lets
 * that pair be flattened into and rebuilt from an Android Parcel. The write and read methods
 * depend on one shared field order, because a Parcel stores bare values with no names.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutineCheckItemJsonInfo implements Parcelable {

    private String checkItem;
    private String checkItemId;
    private String opt;
    private String optId;
    private String optDesc;

    public RoutineCheckItemJsonInfo() {
    }

    public String getCheckItem() {
        return checkItem;
    }

    public String getCheckItemId() {
        return checkItemId;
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

    public void setCheckItem(String checkItem) {
        this.checkItem = checkItem;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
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
        // The write order is checkItem, checkItemId, optId, opt, optDesc, which puts optId ahead
        // of opt, unlike the declaration order. The Parcel constructor must read in exactly this
        // sequence, or the strings are silently swapped.
        dest.writeString(this.checkItem);
        dest.writeString(this.checkItemId);
        dest.writeString(this.optId);
        dest.writeString(this.opt);
        dest.writeString(this.optDesc);
    }

    /**
     * Reads the strings back by position, mirroring writeToParcel. A null written there comes back
     * as null here.
     */
    protected RoutineCheckItemJsonInfo(Parcel in) {
        this.checkItem = in.readString();
        this.checkItemId = in.readString();
        this.optId = in.readString();
        this.opt = in.readString();
        this.optDesc = in.readString();
    }

    /**
     * Parcel looks this object up through its exact name, CREATOR, and it has to stay public
     * static final. newArray only allocates a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<RoutineCheckItemJsonInfo> CREATOR = new Parcelable.Creator<RoutineCheckItemJsonInfo>() {
        @Override
        public RoutineCheckItemJsonInfo createFromParcel(Parcel source) {
            return new RoutineCheckItemJsonInfo(source);
        }

        @Override
        public RoutineCheckItemJsonInfo[] newArray(int size) {
            return new RoutineCheckItemJsonInfo[size];
        }
    };
}
