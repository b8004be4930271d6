/*
 * Holds one payment record as nineteen text fields and moves it across Android Parcels: balances,
 * arrears, weekly fee, discount, dates, order identity, pay, voucher and material amounts. Every
 * value, including money, counts and dates, is kept as a String exactly as set, so callers parse
 * and format it themselves. writeToParcel and the Parcel constructor list the fields in the same
 * order. Because every field is a string, a swapped pair would not fail; it would silently put one
 * value in the other field.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDetailInfo  implements Parcelable {

	/**
	 * Amounts here are text, unlike PayAmountInfo where payMoney and VoucherMoney are doubles, so
	 * values passed between the two need converting.
	 */
	private String BeforeBalance;
	private String BeforeArrearage;
	private String WeekClassMoney;
	private String Discount;
	private String GivedWeeks;
	private String TeachingMoney;
	private String StartDate;
	private String TheArrearsMoney;
	private String NextPayDate;
	private String ChargeDate;
	private String ID;
	private String orderID;
	private String payMoney;
	private String payType;
	private String orderType;
	private String orderDate;
	private String weekCount;
	private String VoucherMoney;
	private String MatMoney;
	
	/**
	 * Leaves every field null, so any getter called before its setter returns null.
	 */
	public PayDetailInfo() {
	}

	public String getBeforeArrearage() {
		return BeforeArrearage;
	}

	public String getBeforeBalance() {
		return BeforeBalance;
	}

	public String getChargeDate() {
		return ChargeDate;
	}

	public String getDiscount() {
		return Discount;
	}

	public String getGivedWeeks() {
		return GivedWeeks;
	}

	public String getID() {
		return ID;
	}

	public String getMatMoney() {
		return MatMoney;
	}

	public String getNextPayDate() {
		return NextPayDate;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getOrderType() {
		return orderType;
	}

	/**
	 * Returns the stored text unchanged; no number check or rounding happens here.
	 */
	public String getPayMoney() {
		return payMoney;
	}

	public String getPayType() {
		return payType;
	}

	public String getStartDate() {
		return StartDate;
	}

	public String getTeachingMoney() {
		return TeachingMoney;
	}

	public String getTheArrearsMoney() {
		return TheArrearsMoney;
	}

	public String getVoucherMoney() {
		return VoucherMoney;
	}
	
	public String getWeekClassMoney() {
		return WeekClassMoney;
	}
	
	public String getWeekCount() {
		return weekCount;
	}

	public void setBeforeArrearage(String beforeArrearage) {
		BeforeArrearage = beforeArrearage;
	}

	public void setBeforeBalance(String beforeBalance) {
		BeforeBalance = beforeBalance;
	}

	public void setChargeDate(String chargeDate) {
		ChargeDate = chargeDate;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public void setGivedWeeks(String givedWeeks) {
		GivedWeeks = givedWeeks;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setMatMoney(String matMoney) {
		MatMoney = matMoney;
	}

	public void setNextPayDate(String nextPayDate) {
		NextPayDate = nextPayDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public void setTeachingMoney(String teachingMoney) {
		TeachingMoney = teachingMoney;
	}

	public void setTheArrearsMoney(String theArrearsMoney) {
		TheArrearsMoney = theArrearsMoney;
	}

	public void setVoucherMoney(String voucherMoney) {
		VoucherMoney = voucherMoney;
	}
	
	public void setWeekClassMoney(String weekClassMoney) {
		WeekClassMoney = weekClassMoney;
	}

	/**
	 * weekCount is text too, so a count of 12 is stored as "12" and must be parsed before any
	 * arithmetic.
	 */
	public void setWeekCount(String weekCount) {
		this.weekCount = weekCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order follows the field declarations, BeforeBalance first and MatMoney last.
		// writeString also encodes null, so unset fields round-trip as null.
		dest.writeString(this.BeforeBalance);
		dest.writeString(this.BeforeArrearage);
		dest.writeString(this.WeekClassMoney);
		dest.writeString(this.Discount);
		dest.writeString(this.GivedWeeks);
		dest.writeString(this.TeachingMoney);
		dest.writeString(this.StartDate);
		dest.writeString(this.TheArrearsMoney);
		dest.writeString(this.NextPayDate);
		dest.writeString(this.ChargeDate);
		dest.writeString(this.ID);
		dest.writeString(this.orderID);
		dest.writeString(this.payMoney);
		dest.writeString(this.payType);
		dest.writeString(this.orderType);
		dest.writeString(this.orderDate);
		dest.writeString(this.weekCount);
		dest.writeString(this.VoucherMoney);
		dest.writeString(this.MatMoney);
	}

	/**
	 * Reads the nineteen strings back in the same order as writeToParcel. Any new field must go at
	 * the same position in both.
	 */
	protected PayDetailInfo(Parcel in) {
		this.BeforeBalance = in.readString();
		this.BeforeArrearage = in.readString();
		this.WeekClassMoney = in.readString();
		this.Discount = in.readString();
		this.GivedWeeks = in.readString();
		this.TeachingMoney = in.readString();
		this.StartDate = in.readString();
		this.TheArrearsMoney = in.readString();
		this.NextPayDate = in.readString();
		this.ChargeDate = in.readString();
		this.ID = in.readString();
		this.orderID = in.readString();
		this.payMoney = in.readString();
		this.payType = in.readString();
		this.orderType = in.readString();
		this.orderDate = in.readString();
		this.weekCount = in.readString();
		this.VoucherMoney = in.readString();
		this.MatMoney = in.readString();
	}

	/**
	 * Rebuilds records for Parcel readers and typed-list helpers. newArray only allocates, so
	 * every slot stays null.
	 */
	public static final Parcelable.Creator<PayDetailInfo> CREATOR = new Parcelable.Creator<PayDetailInfo>() {
		@Override
		public PayDetailInfo createFromParcel(Parcel source) {
			return new PayDetailInfo(source);
		}

		@Override
		public PayDetailInfo[] newArray(int size) {
			return new PayDetailInfo[size];
		}
	};
}
