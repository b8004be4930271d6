/*
 * Carries a payment amount summary and moves it across Android Parcels: the amount to pay, two
 * result texts, a material total, a bill remark, a voucher amount and a list of PayFeesBookInfo
 * entries. writeToParcel and the Parcel constructor handle the seven fields in the same order. A
 * field added to one must go in at the same position in the other.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayAmountInfo implements Parcelable {

	private double payMoney;
	private String payResultDesc;
	private String payResultInfo;
	/**
	 * Amounts here are doubles, whereas PayDetailInfo keeps similarly named amounts as Strings, so
	 * moving values between the two needs conversion.
	 */
	private double MatTotalPay;
	private String BillRemark;
	private double VoucherMoney;
	/**
	 * Starts empty so getListMat returns a usable list before anything is set. A null list written
	 * to a parcel comes back as null after the round trip.
	 */
	private List<PayFeesBookInfo> ListMat = new ArrayList<>();
	
	public PayAmountInfo() {
	}

	public String getBillRemark() {
		return BillRemark;
	}

	public List<PayFeesBookInfo> getListMat() {
		return ListMat;
	}

	public double getMatTotalPay() {
		return MatTotalPay;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public String getPayResultDesc() {
		return payResultDesc;
	}

	public String getPayResultInfo() {
		return payResultInfo;
	}

	public double getVoucherMoney() {
		return VoucherMoney;
	}

	public void setBillRemark(String billRemark) {
		BillRemark = billRemark;
	}

	public void setListMat(List<PayFeesBookInfo> listMat) {
		ListMat = listMat;
	}

	public void setMatTotalPay(double matTotalPay) {
		MatTotalPay = matTotalPay;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}

	public void setPayResultDesc(String payResultDesc) {
		this.payResultDesc = payResultDesc;
	}

	public void setPayResultInfo(String payResultInfo) {
		this.payResultInfo = payResultInfo;
	}

	public void setVoucherMoney(double voucherMoney) {
		VoucherMoney = voucherMoney;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.payMoney);
		dest.writeString(this.payResultDesc);
		dest.writeString(this.payResultInfo);
		dest.writeDouble(this.MatTotalPay);
		dest.writeString(this.BillRemark);
		dest.writeDouble(this.VoucherMoney);
		dest.writeTypedList(this.ListMat);
	}

	protected PayAmountInfo(Parcel in) {
		this.payMoney = in.readDouble();
		this.payResultDesc = in.readString();
		this.payResultInfo = in.readString();
		this.MatTotalPay = in.readDouble();
		this.BillRemark = in.readString();
		this.VoucherMoney = in.readDouble();
		// Relies on PayFeesBookInfo.CREATOR to rebuild each entry. The list is last in the stream
		// and must stay last on both sides.
		this.ListMat = in.createTypedArrayList(PayFeesBookInfo.CREATOR);
	}

	public static final Parcelable.Creator<PayAmountInfo> CREATOR = new Parcelable.Creator<PayAmountInfo>() {
		@Override
		public PayAmountInfo createFromParcel(Parcel source) {
			return new PayAmountInfo(source);
		}

		@Override
		public PayAmountInfo[] newArray(int size) {
			return new PayAmountInfo[size];
		}
	};
}
