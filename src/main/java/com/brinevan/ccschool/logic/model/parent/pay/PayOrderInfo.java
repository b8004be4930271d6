/*
 * Carries the three string results of placing a payment order, a pay URL and two order ids, across
 * Parcel boundaries. Any of them may be null, and the write and read methods keep the same order:
 * payUrl, orderId, outOrderId.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderInfo implements Parcelable {
    private String payUrl;
    private String orderId;
    private String outOrderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Leaves all three fields null until setters fill them.
     */
    public PayOrderInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payUrl);
        dest.writeString(this.orderId);
        dest.writeString(this.outOrderId);
    }

    /**
     * Must read in the exact order writeToParcel writes; because all three are strings, a mismatch
     * would not fail but would put the URL and the ids into each other's fields.
     */
    protected PayOrderInfo(Parcel in) {
        this.payUrl = in.readString();
        this.orderId = in.readString();
        this.outOrderId = in.readString();
    }

    public static final Parcelable.Creator<PayOrderInfo> CREATOR = new Parcelable.Creator<PayOrderInfo>() {
        @Override
        public PayOrderInfo createFromParcel(Parcel source) {
            return new PayOrderInfo(source);
        }

        @Override
        public PayOrderInfo[] newArray(int size) {
            return new PayOrderInfo[size];
        }
    };
}
