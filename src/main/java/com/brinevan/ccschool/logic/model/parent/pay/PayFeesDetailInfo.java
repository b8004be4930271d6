/*
 * Holds the fee details behind a payment and moves them across Android Parcels: next pay date,
 * given weeks, weekly fee, discount rate, arrears, balances, dates, class identifiers, a fee
 * deadline and a nested PayAmountInfo. Most values are strings; GiveWeekParm is an int and
 * BeforeArrearage a double. writeToParcel and the Parcel constructor process the sixteen fields in
 * one fixed order, with the nested PayAmountInfo third, so edits must keep both sides aligned.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayFeesDetailInfo implements Parcelable {

	private String NextPayDate;
	private String GiveWeeks;
	/**
	 * Unlike the string fields, this nested object is parcelled whole through PayAmountInfo's own
	 * writeToParcel and CREATOR. It stays null until set.
	 */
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
	private int GiveWeekParm;
	/**
	 * BeforeArrearage is a double here, while PayDetailInfo keeps a field of the same name as a
	 * String.
	 */
	private double BeforeArrearage;
	
	public PayFeesDetailInfo() {
	}

	public String getArrearge() {
		return Arrearge;
	}

	public double getBeforeArrearage() {
		return BeforeArrearage;
	}

	public String getBillClassType() {
		return BillClassType;
	}

	public String getChangeDate() {
		return ChangeDate;
	}

	public String getClassAndGradeID() {
		return ClassAndGradeID;
	}

	public String getClassSpecies() {
		return ClassSpecies;
	}

	public String getCurDate() {
		return CurDate;
	}

	public String getDiscountRate() {
		return DiscountRate;
	}

	public String getFeeDeadline() {
		return FeeDeadline;
	}

	public String getGiveBalance() {
		return GiveBalance;
	}
	public int getGiveWeekParm() {
		return GiveWeekParm;
	}
	
	public String getGiveWeeks() {
		return GiveWeeks;
	}

	public String getNextPayDate() {
		return NextPayDate;
	}

	public PayAmountInfo getPayAmount() {
		return PayAmount;
	}

	public String getValidDate() {
		return ValidDate;
	}

	public String getWeekFee() {
		return WeekFee;
	}

	public void setArrearge(String arrearge) {
		Arrearge = arrearge;
	}

	public void setBeforeArrearage(double beforeArrearage) {
		BeforeArrearage = beforeArrearage;
	}

	public void setBillClassType(String billClassType) {
		BillClassType = billClassType;
	}

	public void setChangeDate(String changeDate) {
		ChangeDate = changeDate;
	}

	public void setClassAndGradeID(String classAndGradeID) {
		ClassAndGradeID = classAndGradeID;
	}

	public void setClassSpecies(String classSpecies) {
		ClassSpecies = classSpecies;
	}

	public void setCurDate(String curDate) {
		CurDate = curDate;
	}

	public void setDiscountRate(String discountRate) {
		DiscountRate = discountRate;
	}

	public void setFeeDeadline(String feeDeadline) {
		FeeDeadline = feeDeadline;
	}

	public void setGiveBalance(String giveBalance) {
		GiveBalance = giveBalance;
	}

	public void setGiveWeekParm(int giveWeekParm) {
		GiveWeekParm = giveWeekParm;
	}

	public void setGiveWeeks(String giveWeeks) {
		GiveWeeks = giveWeeks;
	}

	public void setNextPayDate(String nextPayDate) {
		NextPayDate = nextPayDate;
	}

	public void setPayAmount(PayAmountInfo payAmount) {
		PayAmount = payAmount;
	}

	public void setValidDate(String validDate) {
		ValidDate = validDate;
	}

	public void setWeekFee(String weekFee) {
		WeekFee = weekFee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.NextPayDate);
		dest.writeString(this.GiveWeeks);
		// writeParcelable records the object's class name before its contents. When PayAmount is
		// unset it writes a null marker, which readParcelable turns back into null.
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
		// The two primitives come last. writeInt and writeDouble have no null form, so these
		// always hold a value: 0 and 0.0 when never set.
		dest.writeInt(this.GiveWeekParm);
		dest.writeDouble(this.BeforeArrearage);
	}

	protected PayFeesDetailInfo(Parcel in) {
		this.NextPayDate = in.readString();
		this.GiveWeeks = in.readString();
		// PayAmountInfo's class loader lets readParcelable find the class named in the stream and
		// use its CREATOR.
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
		this.BeforeArrearage = in.readDouble();
	}

	/**
	 * createFromParcel hands off to the protected Parcel constructor. newArray returns an array of
	 * nulls of the requested size.
	 */
	public static final Parcelable.Creator<PayFeesDetailInfo> CREATOR = new Parcelable.Creator<PayFeesDetailInfo>() {
		@Override
		public PayFeesDetailInfo createFromParcel(Parcel source) {
			return new PayFeesDetailInfo(source);
		}

		@Override
		public PayFeesDetailInfo[] newArray(int size) {
			return new PayFeesDetailInfo[size];
		}
	};
}
