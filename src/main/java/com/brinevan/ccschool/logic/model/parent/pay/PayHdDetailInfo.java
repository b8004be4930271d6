/*
 * Holds one payment detail as nine text fields and moves it across Android Parcels: OrgUnit,
 * ActiveMoney, DiscountMoney, PaidMoney, payMoney, orderDate, Title, StartTime and EndTime.
 * writeToParcel and the Parcel constructor handle the fields in declaration order, OrgUnit first
 * and EndTime last.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayHdDetailInfo implements Parcelable {

	/**
	 * All values, amounts and times included, are kept as Strings exactly as set, and parsing is
	 * left to callers. Fields stay null until set.
	 */
	private String OrgUnit;
	private String ActiveMoney;
	private String DiscountMoney;
	private String PaidMoney;
	private String payMoney;
	private String orderDate;
	private String Title;
	private String StartTime;
	private String EndTime;
	
	public PayHdDetailInfo() {
	}

	public String getActiveMoney() {
		return ActiveMoney;
	}

	public String getDiscountMoney() {
		return DiscountMoney;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrgUnit() {
		return OrgUnit;
	}

	public String getPaidMoney() {
		return PaidMoney;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getTitle() {
		return Title;
	}

	public void setActiveMoney(String activeMoney) {
		ActiveMoney = activeMoney;
	}

	public void setDiscountMoney(String discountMoney) {
		DiscountMoney = discountMoney;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setOrgUnit(String orgUnit) {
		OrgUnit = orgUnit;
	}

	public void setPaidMoney(String paidMoney) {
		PaidMoney = paidMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public void setTitle(String title) {
		Title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each field is written with writeString, which also encodes null, so unset fields come back
	 * null rather than empty.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.OrgUnit);
		dest.writeString(this.ActiveMoney);
		dest.writeString(this.DiscountMoney);
		dest.writeString(this.PaidMoney);
		dest.writeString(this.payMoney);
		dest.writeString(this.orderDate);
		dest.writeString(this.Title);
		dest.writeString(this.StartTime);
		dest.writeString(this.EndTime);
	}

	/**
	 * Must read in the same order as writeToParcel. Because every field is a string, a swapped
	 * pair would not throw; it would move values between fields.
	 */
	protected PayHdDetailInfo(Parcel in) {
		this.OrgUnit = in.readString();
		this.ActiveMoney = in.readString();
		this.DiscountMoney = in.readString();
		this.PaidMoney = in.readString();
		this.payMoney = in.readString();
		this.orderDate = in.readString();
		this.Title = in.readString();
		this.StartTime = in.readString();
		this.EndTime = in.readString();
	}

	public static final Parcelable.Creator<PayHdDetailInfo> CREATOR = new Parcelable.Creator<PayHdDetailInfo>() {
		@Override
		public PayHdDetailInfo createFromParcel(Parcel source) {
			return new PayHdDetailInfo(source);
		}

		@Override
		public PayHdDetailInfo[] newArray(int size) {
			return new PayHdDetailInfo[size];
		}
	};
}
