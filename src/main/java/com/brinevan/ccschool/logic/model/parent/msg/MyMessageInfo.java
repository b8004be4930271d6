/*
 * Gathers a set of student and account values and makes them parcelable. These are highestClassId,
 * stuBalance, nextPayDate and stuTotalScore as strings; voucherCount, stuCount, stuGender and
 * parentCount as ints; two double balances; and a list of SchoolInfo entries. Values go in through
 * the setters after the no-argument constructor, or come out of a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor share one order: four strings, an int, two doubles,
 * three ints, then the SchoolInfo list. The list is rebuilt with SchoolInfo.CREATOR, so it relies
 * on that class parcelling itself consistently.
 */
package com.brinevan.ccschool.logic.model.parent.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.comment.SchoolInfo;

import java.util.List;

public class MyMessageInfo implements Parcelable {

    private String highestClassId;
    /**
     * stuBalance is kept as a String while weekBalance and holidayBlance are doubles. The three
     * are therefore parcelled with different calls, and any arithmetic across them needs the
     * string parsed first.
     */
    private String stuBalance;
    private String nextPayDate;
    private String stuTotalScore;
    private int voucherCount;
    private double weekBalance;
    private double holidayBlance;
    private int stuCount;
    private int stuGender;
    private int parentCount;
    /**
     * No default is assigned, so this is null until setSchoolInfoList is called. In that case
     * writeTypedList writes a null marker, and the Parcel constructor reads it back as null, not
     * as an empty list.
     */
    private List<SchoolInfo> schoolInfoList;

    public MyMessageInfo() {
    }

    public String getHighestClassId() {
        return highestClassId;
    }

    public double getHolidayBlance() {
        return holidayBlance;
    }

    public String getNextPayDate() {
        return nextPayDate;
    }

    public int getParentCount() {
        return parentCount;
    }

    public List<SchoolInfo> getSchoolInfoList() {
        return schoolInfoList;
    }

    public String getStuBalance() {
        return stuBalance;
    }

    public int getStuCount() {
        return stuCount;
    }

    public int getStuGender() {
        return stuGender;
    }

    public String getStuTotalScore() {
        return stuTotalScore;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public double getWeekBalance() {
        return weekBalance;
    }

    public void setHighestClassId(String highestClassId) {
        this.highestClassId = highestClassId;
    }

    public void setHolidayBlance(double holidayBlance) {
        this.holidayBlance = holidayBlance;
    }

    public void setNextPayDate(String nextPayDate) {
        this.nextPayDate = nextPayDate;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }

    public void setSchoolInfoList(List<SchoolInfo> schoolInfoList) {
        this.schoolInfoList = schoolInfoList;
    }

    public void setStuBalance(String stuBalance) {
        this.stuBalance = stuBalance;
    }

    public void setStuCount(int stuCount) {
        this.stuCount = stuCount;
    }

    public void setStuGender(int stuGender) {
        this.stuGender = stuGender;
    }

    public void setStuTotalScore(String stuTotalScore) {
        this.stuTotalScore = stuTotalScore;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public void setWeekBalance(double weekBalance) {
        this.weekBalance = weekBalance;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.highestClassId);
        dest.writeString(this.stuBalance);
        dest.writeString(this.nextPayDate);
        dest.writeString(this.stuTotalScore);
        dest.writeInt(this.voucherCount);
        dest.writeDouble(this.weekBalance);
        dest.writeDouble(this.holidayBlance);
        dest.writeInt(this.stuCount);
        dest.writeInt(this.stuGender);
        dest.writeInt(this.parentCount);
        dest.writeTypedList(this.schoolInfoList);
    }

    protected MyMessageInfo(Parcel in) {
        this.highestClassId = in.readString();
        this.stuBalance = in.readString();
        this.nextPayDate = in.readString();
        this.stuTotalScore = in.readString();
        this.voucherCount = in.readInt();
        this.weekBalance = in.readDouble();
        this.holidayBlance = in.readDouble();
        this.stuCount = in.readInt();
        this.stuGender = in.readInt();
        this.parentCount = in.readInt();
        this.schoolInfoList = in.createTypedArrayList(SchoolInfo.CREATOR);
    }

    public static final Parcelable.Creator<MyMessageInfo> CREATOR = new Parcelable.Creator<MyMessageInfo>() {
        @Override
        public MyMessageInfo createFromParcel(Parcel source) {
            return new MyMessageInfo(source);
        }

        @Override
        public MyMessageInfo[] newArray(int size) {
            return new MyMessageInfo[size];
        }
    };
}
