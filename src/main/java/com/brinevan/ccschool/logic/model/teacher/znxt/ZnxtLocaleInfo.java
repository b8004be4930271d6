/*
 * Describes one location and the classes under it. Instances sit inside ZnxtDetailInfo's
 * lstCascadeData and parcel themselves so that whole tree can be passed along. The class list is
 * rebuilt through ZnxtClassInfo.CREATOR, giving location then class as the nesting.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ZnxtLocaleInfo implements Parcelable {
    private String patrolHallId; // 巡堂记录id
    private String localeId;
    private String localeName;
    private int isroomFlag;
    private List<ZnxtClassInfo> lstClassInfo;

    public ZnxtLocaleInfo() {
        super();
    }

    public String getPatrolHallId() {
        return patrolHallId;
    }

    public void setPatrolHallId(String patrolHallId) {
        this.patrolHallId = patrolHallId;
    }

    public String getLocaleId() {
        return localeId;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public int getIsroomFlag() {
        return isroomFlag;
    }

    public void setIsroomFlag(int isroomFlag) {
        this.isroomFlag = isroomFlag;
    }

    public List<ZnxtClassInfo> getLstClassInfo() {
        return lstClassInfo;
    }

    public void setLstClassInfo(List<ZnxtClassInfo> lstClassInfo) {
        this.lstClassInfo = lstClassInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // patrolHallId is declared first but written fourth, after isroomFlag, and the reader
        // follows the same order. Both sides must change together.
        dest.writeString(this.localeId);
        dest.writeString(this.localeName);
        dest.writeInt(this.isroomFlag);
        dest.writeString(this.patrolHallId);
        // A null lstClassInfo is written as a -1 marker and read back as null. An empty list comes
        // back as an empty ArrayList.
        dest.writeTypedList(this.lstClassInfo);
    }

    protected ZnxtLocaleInfo(Parcel in) {
        this.localeId = in.readString();
        this.localeName = in.readString();
        this.isroomFlag = in.readInt();
        this.patrolHallId = in.readString();
        this.lstClassInfo = in.createTypedArrayList(ZnxtClassInfo.CREATOR);
    }

    /**
     * ZnxtDetailInfo's Parcel constructor uses this to rebuild each location in its list.
     */
    public static final Parcelable.Creator<ZnxtLocaleInfo> CREATOR = new Parcelable.Creator<ZnxtLocaleInfo>() {
        @Override
        public ZnxtLocaleInfo createFromParcel(Parcel source) {
            return new ZnxtLocaleInfo(source);
        }

        @Override
        public ZnxtLocaleInfo[] newArray(int size) {
            return new ZnxtLocaleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
}
