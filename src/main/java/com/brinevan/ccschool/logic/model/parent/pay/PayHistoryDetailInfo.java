/*
 * Holds one record of a payment history, mostly as strings plus an integer type id and a checked
 * flag, and carries it across Android Parcel boundaries. Setters store values with no checks, so
 * any String field may be null. writeToParcel and the Parcel constructor handle the same fields in
 * the same order, and that order differs from the declaration order. CREATOR is the entry point
 * the platform uses to rebuild instances.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayHistoryDetailInfo implements Parcelable {
    private String ID;
    private String orderID;
    private String payMoney;
    private String orderDate;
    private String weekCount;
    private String orderDesc;
    private int orderTypeId;
    private String billID;
    private String payType;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    private String orderType;

    /**
     * Selection flag; as a primitive it defaults to false and is carried through the parcel as a
     * single byte.
     */
    private boolean isChecked;

    public String getBillID() {
        return billID;
    }

    public void setBillID(String billID) {
        this.billID = billID;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(String weekCount) {
        this.weekCount = weekCount;
    }

    /**
     * Used when fields are filled through setters; every String starts null, orderTypeId at 0 and
     * isChecked false.
     */
    public PayHistoryDetailInfo() {
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.orderID);
        dest.writeString(this.payMoney);
        dest.writeString(this.payType);
        dest.writeString(this.orderType);
        dest.writeString(this.orderDate);
        dest.writeString(this.weekCount);
        dest.writeString(this.orderDesc);
        dest.writeInt(this.orderTypeId);
        dest.writeString(this.billID);
        // Writes true as 1 and false as 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected PayHistoryDetailInfo(Parcel in) {
        this.ID = in.readString();
        this.orderID = in.readString();
        this.payMoney = in.readString();
        this.payType = in.readString();
        this.orderType = in.readString();
        this.orderDate = in.readString();
        this.weekCount = in.readString();
        this.orderDesc = in.readString();
        this.orderTypeId = in.readInt();
        this.billID = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Called by the platform to rebuild instances; newArray returns an array of the given size
     * with all slots null.
     */
    public static final Parcelable.Creator<PayHistoryDetailInfo> CREATOR = new Parcelable.Creator<PayHistoryDetailInfo>() {
        @Override
        public PayHistoryDetailInfo createFromParcel(Parcel source) {
            return new PayHistoryDetailInfo(source);
        }

        @Override
        public PayHistoryDetailInfo[] newArray(int size) {
            return new PayHistoryDetailInfo[size];
        }
    };
}
