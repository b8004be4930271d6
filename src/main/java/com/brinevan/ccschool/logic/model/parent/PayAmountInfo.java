/*
 * Holds the outcome of a payment (amount, result description and result message, all as Strings)
 * and makes it Parcelable. The three strings are written and read in one fixed order.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class PayAmountInfo implements Parcelable
{
    // 支付金额
    private String payMoney;
    // 支付结果描述
    private String payResultDesc;
    // 支付结果信息
    private String payResultInfo;

    public String getPayMoney()
    {
        return payMoney;
    }

    public void setPayMoney(String payMoney)
    {
        this.payMoney = payMoney;
    }

    public String getPayResultDesc()
    {
        return payResultDesc;
    }

    public void setPayResultDesc(String payResultDesc)
    {
        this.payResultDesc = payResultDesc;
    }

    public String getPayResultInfo()
    {
        return payResultInfo;
    }

    public void setPayResultInfo(String payResultInfo)
    {
        this.payResultInfo = payResultInfo;
    }

    /**
     * createFromParcel delegates to the protected constructor. newArray only allocates an empty
     * array.
     */
    public static final Creator<PayAmountInfo> CREATOR = new Creator<PayAmountInfo>() {
        @Override
        public PayAmountInfo createFromParcel(Parcel in)
        {
            return new PayAmountInfo(in);
        }

        @Override
        public PayAmountInfo[] newArray(int size)
        {
            return new PayAmountInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The amount is parcelled as the text it holds, not as a number, so no rounding or
        // formatting happens here. The reader expects payMoney, payResultDesc, payResultInfo in
        // this order.
        dest.writeString(this.payMoney);
        dest.writeString(this.payResultDesc);
        dest.writeString(this.payResultInfo);
    }

    public PayAmountInfo()
    {
    }

    protected PayAmountInfo(Parcel in)
    {
        // Mirrors writeToParcel read for read. Any string written as null comes back as null.
        this.payMoney = in.readString();
        this.payResultDesc = in.readString();
        this.payResultInfo = in.readString();
    }
}
