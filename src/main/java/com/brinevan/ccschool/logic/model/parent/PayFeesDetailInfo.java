/*
 * Mutable data holder for fourteen String values, one nested PayAmountInfo and one int, which
 * Android can flatten into a Parcel and rebuild, for example when passing it between components.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same sequence,
 * because a Parcel is read back positionally with no field names. The Parcel constructor is
 * reached through CREATOR, and CREATOR is only called by the framework when unmarshalling.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class PayFeesDetailInfo implements Parcelable {

    /**
     * Every field except PayAmount and GiveWeekParm is a raw String, and nothing here parses or
     * checks them, so dates, fees and rates reach callers exactly as they were set, and callers
     * must convert them.
     */
    private String NextPayDate;
    private String GiveWeeks;
    private PayAmountInfo PayAmount;
    private String WeekFee;
    private String DiscountRate;
    private String Arrearge;
    private String GiveBalance;
    private String ChangeDate;
    private String ValidDate;
    private String CurDate;
    private String ClassAndGradeID;
    private String BillClassType;
    private String ClassSpecies;
    private String FeeDeadline;
    /**
     * This is the only primitive field, so it reads 0 until set and cannot hold null;
     * writeToParcel writes it with writeInt, between the FeeDeadline and BeforeArrearage strings.
     */
    private int GiveWeekParm;
    private String BeforeArrearage;

    public String getNextPayDate() {
        return NextPayDate;
    }

    public void setNextPayDate(String nextPayDate) {
        NextPayDate = nextPayDate;
    }

    public String getGiveWeeks() {
        return GiveWeeks;
    }

    public void setGiveWeeks(String giveWeeks) {
        GiveWeeks = giveWeeks;
    }

    public PayAmountInfo getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(PayAmountInfo payAmount) {
        PayAmount = payAmount;
    }

    public String getWeekFee() {
        return WeekFee;
    }

    public void setWeekFee(String weekFee) {
        WeekFee = weekFee;
    }

    public String getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(String discountRate) {
        DiscountRate = discountRate;
    }

    public String getArrearge() {
        return Arrearge;
    }

    public void setArrearge(String arrearge) {
        Arrearge = arrearge;
    }

    public String getGiveBalance() {
        return GiveBalance;
    }

    public void setGiveBalance(String giveBalance) {
        GiveBalance = giveBalance;
    }

    public String getChangeDate() {
        return ChangeDate;
    }

    public void setChangeDate(String changeDate) {
        ChangeDate = changeDate;
    }

    public String getValidDate() {
        return ValidDate;
    }

    public void setValidDate(String validDate) {
        ValidDate = validDate;
    }

    public String getCurDate() {
        return CurDate;
    }

    public void setCurDate(String curDate) {
        CurDate = curDate;
    }

    public String getClassAndGradeID() {
        return ClassAndGradeID;
    }

    public void setClassAndGradeID(String classAndGradeID) {
        ClassAndGradeID = classAndGradeID;
    }

    public String getBillClassType() {
        return BillClassType;
    }

    public void setBillClassType(String billClassType) {
        BillClassType = billClassType;
    }

    public String getClassSpecies() {
        return ClassSpecies;
    }

    public void setClassSpecies(String classSpecies) {
        ClassSpecies = classSpecies;
    }

    public String getFeeDeadline() {
        return FeeDeadline;
    }

    public void setFeeDeadline(String feeDeadline) {
        FeeDeadline = feeDeadline;
    }

    public int getGiveWeekParm() {
        return GiveWeekParm;
    }

    public void setGiveWeekParm(int giveWeekParm) {
        GiveWeekParm = giveWeekParm;
    }

    public String getBeforeArrearage() {
        return BeforeArrearage;
    }

    public void setBeforeArrearage(String beforeArrearage) {
        BeforeArrearage = beforeArrearage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.NextPayDate);
        dest.writeString(this.GiveWeeks);
        // The nested object goes through its own writeToParcel, with the same flags passed on; a
        // null PayAmount is written as a marker and is read back as null.
        dest.writeParcelable(this.PayAmount, flags);
        dest.writeString(this.WeekFee);
        dest.writeString(this.DiscountRate);
        dest.writeString(this.Arrearge);
        dest.writeString(this.GiveBalance);
        dest.writeString(this.ChangeDate);
        dest.writeString(this.ValidDate);
        dest.writeString(this.CurDate);
        dest.writeString(this.ClassAndGradeID);
        dest.writeString(this.BillClassType);
        dest.writeString(this.ClassSpecies);
        dest.writeString(this.FeeDeadline);
        dest.writeInt(this.GiveWeekParm);
        dest.writeString(this.BeforeArrearage);
    }

    /**
     * The no-argument constructor leaves every reference field null and GiveWeekParm at 0, so
     * getters can return null until the setters run.
     */
    public PayFeesDetailInfo() {
    }

    protected PayFeesDetailInfo(Parcel in) {
        this.NextPayDate = in.readString();
        this.GiveWeeks = in.readString();
        // PayAmountInfo's class loader is passed so the Parcel can find and instantiate the nested
        // class when reading it back.
        this.PayAmount = in.readParcelable(PayAmountInfo.class.getClassLoader());
        this.WeekFee = in.readString();
        this.DiscountRate = in.readString();
        this.Arrearge = in.readString();
        this.GiveBalance = in.readString();
        this.ChangeDate = in.readString();
        this.ValidDate = in.readString();
        this.CurDate = in.readString();
        this.ClassAndGradeID = in.readString();
        this.BillClassType = in.readString();
        this.ClassSpecies = in.readString();
        this.FeeDeadline = in.readString();
        this.GiveWeekParm = in.readInt();
        this.BeforeArrearage = in.readString();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when rebuilding the object,
     * so renaming it breaks unmarshalling.
     */
    public static final Parcelable.Creator<PayFeesDetailInfo> CREATOR = new Parcelable.Creator<PayFeesDetailInfo>() {
        @Override
        public PayFeesDetailInfo createFromParcel(Parcel source) {
            return new PayFeesDetailInfo(source);
        }

        @Override
        public PayFeesDetailInfo[] newArray(int size) {
            // The array is created with every slot null; the framework fills it.
            return new PayFeesDetailInfo[size];
        }
    };
}
