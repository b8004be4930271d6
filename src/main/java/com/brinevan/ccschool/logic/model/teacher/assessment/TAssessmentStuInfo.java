/*
 * Represents one student in an evaluation list, with id, name, head icon and a checked flag for
 * selection, and parcels it between Android components. The three strings and then the flag are
 * written and read in the same order.
 */
package com.brinevan.ccschool.logic.model.teacher.assessment;

import android.os.Parcel;
import android.os.Parcelable;

public class TAssessmentStuInfo implements Parcelable {
    private String stuId;
    private String stuName;
    private String stuHeadIcon;
    /**
     * Selection state travels with the student, so a list passed through a Parcel keeps which
     * students were ticked.
     */
    private boolean isChecked;

    public TAssessmentStuInfo() {
    }

    public String getStuHeadIcon() {
        return stuHeadIcon;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setStuHeadIcon(String stuHeadIcon) {
        this.stuHeadIcon = stuHeadIcon;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuId);
        dest.writeString(this.stuName);
        dest.writeString(this.stuHeadIcon);
        // Encoded as one byte, 1 or 0; the reader treats any nonzero byte as checked.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected TAssessmentStuInfo(Parcel in) {
        this.stuId = in.readString();
        this.stuName = in.readString();
        this.stuHeadIcon = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<TAssessmentStuInfo> CREATOR = new Creator<TAssessmentStuInfo>() {
        @Override
        public TAssessmentStuInfo createFromParcel(Parcel source) {
            return new TAssessmentStuInfo(source);
        }

        @Override
        public TAssessmentStuInfo[] newArray(int size) {
            return new TAssessmentStuInfo[size];
        }
    };
}
