/*
 * Records one payment's details as a Parcelable: balance and arrears before paying, course fee,
 * discount, weeks given, amount paid for teaching, dates, the payment record id and order fields.
 * All seventeen fields are Strings, so amounts and dates travel as text, and nothing here parses
 * or validates them. writeToParcel and the Parcel constructor list the same seventeen fields in
 * declaration order. A new field must be added at one matching position on both sides.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDetailInfo implements Parcelable
{
    // 缴费前余额
    private String BeforeBalance;

    // 缴费前欠费
    private String BeforeArrearage;
    // 课程费用
    private String WeekClassMoney;
    // 折扣
    private String Discount;
    // 赠送周数
    private String GivedWeeks;
    // 实际缴纳课程费
    private String TeachingMoney;
    // 课时开始时间
    private String StartDate;
    // 欠费金额
    private String TheArrearsMoney;
    // 下次缴费时间
    private String NextPayDate;
    // 缴费时间
    private String ChargeDate;

    // 缴费流水
    private String ID;

    /**
     * These six order fields are also Strings. They are parcelled after ID, in declaration order.
     */
    private String orderID;
    private String payMoney;
    private String payType;
    private String orderType;
    private String orderDate;
    private String weekCount;

    public String getBeforeBalance()
    {
        return BeforeBalance;
    }

    /**
     * The capitalised fields can be assigned without this because the lower-case parameter names
     * do not shadow them.
     */
    public void setBeforeBalance(String beforeBalance)
    {
        BeforeBalance = beforeBalance;
    }

    public String getWeekClassMoney()
    {
        return WeekClassMoney;
    }

    public void setWeekClassMoney(String weekClassMoney)
    {
        WeekClassMoney = weekClassMoney;
    }

    public String getDiscount()
    {
        return Discount;
    }

    public void setDiscount(String discount)
    {
        Discount = discount;
    }

    public String getGivedWeeks()
    {
        return GivedWeeks;
    }

    public void setGivedWeeks(String givedWeeks)
    {
        GivedWeeks = givedWeeks;
    }

    public String getTeachingMoney()
    {
        return TeachingMoney;
    }

    public void setTeachingMoney(String teachingMoney)
    {
        TeachingMoney = teachingMoney;
    }

    public String getStartDate()
    {
        return StartDate;
    }

    public void setStartDate(String startDate)
    {
        StartDate = startDate;
    }

    public String getTheArrearsMoney()
    {
        return TheArrearsMoney;
    }

    public void setTheArrearsMoney(String theArrearsMoney)
    {
        TheArrearsMoney = theArrearsMoney;
    }

    public String getNextPayDate()
    {
        return NextPayDate;
    }

    public void setNextPayDate(String nextPayDate)
    {
        NextPayDate = nextPayDate;
    }

    public String getChargeDate()
    {
        return ChargeDate;
    }

    public void setChargeDate(String chargeDate)
    {
        ChargeDate = chargeDate;
    }

    public String getID()
    {
        return ID;
    }

    /**
     * The parameter id differs from the field ID only in case, so this is not strictly required
     * here.
     */
    public void setID(String id)
    {
        this.ID = id;
    }

    public String getOrderID()
    {
        return orderID;
    }

    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    public String getPayMoney()
    {
        return payMoney;
    }

    public void setPayMoney(String payMoney)
    {
        this.payMoney = payMoney;
    }

    public String getPayType()
    {
        return payType;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public String getOrderDate()
    {
        return orderDate;
    }

    public void setOrderDate(String orderDate)
    {
        this.orderDate = orderDate;
    }

    public String getWeekCount()
    {
        return weekCount;
    }

    public void setWeekCount(String weekCount)
    {
        this.weekCount = weekCount;
    }

    public String getBeforeArrearage()
    {
        return BeforeArrearage;
    }

    /**
     * Here the parameter has exactly the field's name, so this is required. Without it the
     * parameter would be assigned to itself and the field left unchanged.
     */
    public void setBeforeArrearage(String BeforeArrearage)
    {
        this.BeforeArrearage = BeforeArrearage;
    }

    /**
     * createFromParcel rebuilds instances through the protected constructor. newArray only
     * allocates an array of the requested size.
     */
    public static final Creator<PayDetailInfo> CREATOR = new Creator<PayDetailInfo>() {
        @Override
        public PayDetailInfo createFromParcel(Parcel in)
        {
            return new PayDetailInfo(in);
        }

        @Override
        public PayDetailInfo[] newArray(int size)
        {
            return new PayDetailInfo[size];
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
        // The wire format is these seventeen strings in sequence. For example, a record with
        // BeforeBalance "100" and BeforeArrearage "0" is written as "100" then "0". Reading them
        // back in swapped order would show a zero balance and 100 in arrears, with no error
        // raised.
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
        // ID and the six order fields follow the ten balance, fee and date values. The reader must
        // take them at the same positions.
        dest.writeString(this.ID);
        dest.writeString(this.orderID);
        dest.writeString(this.payMoney);
        dest.writeString(this.payType);
        dest.writeString(this.orderType);
        dest.writeString(this.orderDate);
        dest.writeString(this.weekCount);
    }

    public PayDetailInfo()
    {
    }

    protected PayDetailInfo(Parcel in)
    {
        // Mirrors writeToParcel read for read. readString yields null wherever null was written,
        // so any getter may return null after unparcelling.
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
    }
}
