/*
 * Groups the payment-history records of one order month with its total, and parcels them as two
 * strings followed by a typed list of PayHistoryDetailInfo, whose CREATOR rebuilds each element.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryInfo implements Parcelable {

    private String orderMonth;
    private List<PayHistoryDetailInfo> rows;
    private String totalMoney;

    public String getOrderMonth() {
        return orderMonth;
    }

    public void setOrderMonth(String orderMonth) {
        this.orderMonth = orderMonth;
    }

    public List<PayHistoryDetailInfo> getRows() {
        return rows;
    }

    public void setRows(List<PayHistoryDetailInfo> rows) {
        this.rows = rows;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Starts with an empty list so callers can add rows without a null check; setRows stores the
     * given list itself and may also store null.
     */
    public PayHistoryInfo() {
        rows = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderMonth);
        dest.writeString(this.totalMoney);
        // writeTypedList writes the element count and then each element; a null list is written as
        // a count of -1.
        dest.writeTypedList(this.rows);
    }

    protected PayHistoryInfo(Parcel in) {
        this.orderMonth = in.readString();
        this.totalMoney = in.readString();
        // Reads in the order written; a list parcelled as null comes back null rather than empty,
        // and a present list comes back as a new ArrayList.
        this.rows = in.createTypedArrayList(PayHistoryDetailInfo.CREATOR);
    }

    public static final Parcelable.Creator<PayHistoryInfo> CREATOR = new Parcelable.Creator<PayHistoryInfo>() {
        @Override
        public PayHistoryInfo createFromParcel(Parcel source) {
            return new PayHistoryInfo(source);
        }

        @Override
        public PayHistoryInfo[] newArray(int size) {
            return new PayHistoryInfo[size];
        }
    };
}
