/*
 * Carries a discount entry for an order (an id, a reason and a numeric amount) together with the
 * total payable kept as text. The four values are flattened to and restored from an Android
 * Parcel, in one fixed order.
 */
package com.brinevan.ccschool.logic.model.parent.pay.hd;

import android.os.Parcel;
import android.os.Parcelable;

public class CCOrderInfo implements Parcelable {

    private String DiscountID;
    private String DiscountReason;
    private double DiscountMoney;
    /**
     * The total is a String while the discount amount is a double, so any arithmetic between them
     * needs TotalPay parsed first.
     */
    private String TotalPay;

    public CCOrderInfo() {
    }


    public String getDiscountID() {
        return DiscountID;
    }

    public double getDiscountMoney() {
        return DiscountMoney;
    }

    public String getDiscountReason() {
        return DiscountReason;
    }

    public String getTotalPay() {
        return TotalPay;
    }


    public void setDiscountID(String discountID) {
        DiscountID = discountID;
    }

    public void setDiscountMoney(double discountMoney) {
        DiscountMoney = discountMoney;
    }

    public void setDiscountReason(String discountReason) {
        DiscountReason = discountReason;
    }

    public void setTotalPay(String totalPay) {
        TotalPay = totalPay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, reason, amount, total. The Parcel constructor reads in this same
        // order, and the two must change together.
        dest.writeString(this.DiscountID);
        dest.writeString(this.DiscountReason);
        dest.writeDouble(this.DiscountMoney);
        dest.writeString(this.TotalPay);
    }

    protected CCOrderInfo(Parcel in) {
        this.DiscountID = in.readString();
        this.DiscountReason = in.readString();
        this.DiscountMoney = in.readDouble();
        this.TotalPay = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel by delegating to the protected constructor. newArray
     * returns a null-filled array.
     */
    public static final Creator<CCOrderInfo> CREATOR = new Creator<CCOrderInfo>() {
        @Override
        public CCOrderInfo createFromParcel(Parcel source) {
            return new CCOrderInfo(source);
        }

        @Override
        public CCOrderInfo[] newArray(int size) {
            return new CCOrderInfo[size];
        }
    };
}
