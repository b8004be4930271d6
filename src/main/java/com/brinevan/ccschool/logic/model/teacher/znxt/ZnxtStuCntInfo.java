/*
 * Pairs a student count with a material name and parcels both, writing the int first and then the
 * String and reading them back in that same order.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

public class ZnxtStuCntInfo implements Parcelable {
    private int studentCnt;
    private String materialName;

    public int getStudentCnt() {
        return studentCnt;
    }

    public void setStudentCnt(int studentCnt) {
        this.studentCnt = studentCnt;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * studentCnt starts at 0 and materialName at null until set.
     */
    public ZnxtStuCntInfo() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.studentCnt);
        dest.writeString(this.materialName);
    }

    protected ZnxtStuCntInfo(Parcel in) {
        this.studentCnt = in.readInt();
        this.materialName = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, which reads studentCnt and
     * then materialName.
     */
    public static final Parcelable.Creator<ZnxtStuCntInfo> CREATOR = new Parcelable.Creator<ZnxtStuCntInfo>() {
        @Override
        public ZnxtStuCntInfo createFromParcel(Parcel source) {
            return new ZnxtStuCntInfo(source);
        }

        @Override
        public ZnxtStuCntInfo[] newArray(int size) {
            return new ZnxtStuCntInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
}
