/*
 * Holds a book order's pay totals, order date, shipping amount and three lists of PayBookListInfo
 * items, and carries it across Parcel boundaries. The default constructor creates the lists empty,
 * and setters can replace them with any list, including null. Parcelling writes three strings, a
 * double, then the three lists in main, assist, other order, and each element goes through
 * PayBookListInfo's own parcel methods and CREATOR.
 */
package com.brinevan.ccschool.logic.model.parent.pay.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayBookDetailInfo implements Parcelable {

    private String totalPay;
    private String realPay;
    private String orderDate;

    /**
     * A double while totalPay and realPay are strings, so it is parcelled with writeDouble between
     * the strings and the lists.
     */
    private double shipping;

    public double getShipping() {
        return shipping;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }

    /**
     * The three lists share one element type, so only their position in the parcel tells them
     * apart.
     */
    private List<PayBookListInfo> lstMatMain;

    private List<PayBookListInfo> lstMatAst;

    private List<PayBookListInfo> lstMatOther;

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public String getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }

    public List<PayBookListInfo> getLstMatAst() {
        return lstMatAst;
    }

    public void setLstMatAst(List<PayBookListInfo> lstMatAst) {
        this.lstMatAst = lstMatAst;
    }

    public List<PayBookListInfo> getLstMatMain() {
        return lstMatMain;
    }

    public void setLstMatMain(List<PayBookListInfo> lstMatMain) {
        this.lstMatMain = lstMatMain;
    }

    public List<PayBookListInfo> getLstMatOther() {
        return lstMatOther;
    }

    public void setLstMatOther(List<PayBookListInfo> lstMatOther) {
        this.lstMatOther = lstMatOther;
    }

    /**
     * Creating the lists up front gives a fresh object empty, non-null lists to add to.
     */
    public PayBookDetailInfo() {
        lstMatMain = new ArrayList<>();
        lstMatAst = new ArrayList<>();
        lstMatOther = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalPay);
        dest.writeString(this.realPay);
        dest.writeString(this.orderDate);
        dest.writeDouble(this.shipping);
        // Each writeTypedList emits a count and then the elements; a null list emits -1.
        dest.writeTypedList(this.lstMatMain);
        dest.writeTypedList(this.lstMatAst);
        dest.writeTypedList(this.lstMatOther);
    }

    protected PayBookDetailInfo(Parcel in) {
        this.totalPay = in.readString();
        this.realPay = in.readString();
        this.orderDate = in.readString();
        this.shipping = in.readDouble();
        // The lists must be read in the written order; since all three use the same CREATOR, a
        // swap would not fail but would move items into the wrong list. A list written as null is
        // read back as null.
        this.lstMatMain = in.createTypedArrayList(PayBookListInfo.CREATOR);
        this.lstMatAst = in.createTypedArrayList(PayBookListInfo.CREATOR);
        this.lstMatOther = in.createTypedArrayList(PayBookListInfo.CREATOR);
    }

    public static final Parcelable.Creator<PayBookDetailInfo> CREATOR = new Parcelable.Creator<PayBookDetailInfo>() {
        @Override
        public PayBookDetailInfo createFromParcel(Parcel source) {
            return new PayBookDetailInfo(source);
        }

        @Override
        public PayBookDetailInfo[] newArray(int size) {
            return new PayBookDetailInfo[size];
        }
    };
}
