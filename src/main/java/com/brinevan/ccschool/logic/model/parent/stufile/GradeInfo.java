/*
 * Pairs a grade id with its description and makes the pair parcelable so StudentFileInfo can carry
 * a list of them; the values go out as int then string and come back in that order.
 */
package com.brinevan.ccschool.logic.model.parent.stufile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年级信息
 */
public class GradeInfo implements Parcelable {

    /**
     * This is the only declared constructor, so the class has no no-arg constructor, and instances
     * come from here or from CREATOR.
     */
    protected GradeInfo(Parcel in) {
        gradeId = in.readInt();
        gradeDesc = in.readString();
    }

    public static final Creator<GradeInfo> CREATOR = new Creator<GradeInfo>() {
        @Override
        public GradeInfo createFromParcel(Parcel in) {
            return new GradeInfo(in);
        }

        @Override
        public GradeInfo[] newArray(int size) {
            return new GradeInfo[size];
        }
    };

    public String getGradeDesc() {
        return gradeDesc;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    private int gradeId;
    private String gradeDesc;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gradeId);
        dest.writeString(this.gradeDesc);
    }

}
