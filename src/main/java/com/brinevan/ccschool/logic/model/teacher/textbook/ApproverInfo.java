/*
 * Records one approver's name, numeric result and time for a textbook approval, and is nested in
 * the approver lists of TbUpdateInfo and TextBookInfo. The parcel format is string, int, string,
 * written and read in the same order, so the int must stay between the two strings on both sides.
 */
package com.brinevan.ccschool.logic.model.teacher.textbook;

import android.os.Parcel;
import android.os.Parcelable;

public class ApproverInfo implements Parcelable {
    /**
     * 审批人姓名
     */
    private String apname;
    /**
     * 审批结果
     */
    private int apresult;
    /**
     * 审批时间
     */
    private String aptime;

    public String getApname() {
        return apname;
    }

    public int getApresult() {
        return apresult;
    }

    public String getAptime() {
        return aptime;
    }

    public void setApname(String apname) {
        this.apname = apname;
    }

    public void setApresult(int apresult) {
        this.apresult = apresult;
    }

    public void setAptime(String aptime) {
        this.aptime = aptime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apname);
        dest.writeInt(this.apresult);
        dest.writeString(this.aptime);
    }

    public ApproverInfo() {
    }

    /**
     * readInt for apresult sits second because writeToParcel wrote it second. Reading the two
     * strings first would misalign every later value.
     */
    protected ApproverInfo(Parcel in) {
        this.apname = in.readString();
        this.apresult = in.readInt();
        this.aptime = in.readString();
    }

    public static final Parcelable.Creator<ApproverInfo> CREATOR = new Parcelable.Creator<ApproverInfo>() {
        @Override
        public ApproverInfo createFromParcel(Parcel source) {
            return new ApproverInfo(source);
        }

        @Override
        public ApproverInfo[] newArray(int size) {
            return new ApproverInfo[size];
        }
    };
}
