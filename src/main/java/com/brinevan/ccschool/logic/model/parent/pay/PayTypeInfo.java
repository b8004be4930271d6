/*
 * Holds a set of balance and charge values as one int, one double and six strings, and carries
 * them across Parcel boundaries. The class declares only the protected Parcel constructor, so it
 * has no implicit no-argument constructor; outside this package and its subclasses an instance
 * comes from CREATOR, after which setters may change fields. Writes and reads follow the
 * declaration order exactly.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTypeInfo implements Parcelable{

    /**
     * Primitive fields default to 0 and are written with writeInt and writeDouble, so unlike the
     * String fields they are never null after parcelling.
     */
    private int ChargeType;
    /**
     * Stored as a double while the other balances are strings, so it alone can carry fractional
     * arithmetic values directly.
     */
    private double StudentBalance;
    private String WeekBalance;
    private String HolidayBlance;
    private String DoubleBalance;
    private String NextPayDate;
    private String VoucherCount;
    private String GiveBalance;

    public int getChargeType() {
        return ChargeType;
    }

    public void setChargeType(int chargeType) {
        ChargeType = chargeType;
    }

    public String getDoubleBalance() {
        return DoubleBalance;
    }

    public void setDoubleBalance(String doubleBalance) {
        DoubleBalance = doubleBalance;
    }

    public String getGiveBalance() {
        return GiveBalance;
    }

    public void setGiveBalance(String giveBalance) {
        GiveBalance = giveBalance;
    }

    public String getHolidayBlance() {
        return HolidayBlance;
    }

    public void setHolidayBlance(String holidayBlance) {
        HolidayBlance = holidayBlance;
    }

    public String getNextPayDate() {
        return NextPayDate;
    }

    public void setNextPayDate(String nextPayDate) {
        NextPayDate = nextPayDate;
    }

    public double getStudentBalance() {
        return StudentBalance;
    }

    public void setStudentBalance(double studentBalance) {
        StudentBalance = studentBalance;
    }

    public String getVoucherCount() {
        return VoucherCount;
    }

    public void setVoucherCount(String voucherCount) {
        VoucherCount = voucherCount;
    }

    public String getWeekBalance() {
        return WeekBalance;
    }

    public void setWeekBalance(String weekBalance) {
        WeekBalance = weekBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ChargeType);
        dest.writeDouble(this.StudentBalance);
        dest.writeString(this.WeekBalance);
        dest.writeString(this.HolidayBlance);
        dest.writeString(this.DoubleBalance);
        dest.writeString(this.NextPayDate);
        dest.writeString(this.VoucherCount);
        dest.writeString(this.GiveBalance);
    }

    /**
     * The only declared constructor, called by CREATOR below.
     */
    protected PayTypeInfo(Parcel in) {
        this.ChargeType = in.readInt();
        this.StudentBalance = in.readDouble();
        this.WeekBalance = in.readString();
        this.HolidayBlance = in.readString();
        this.DoubleBalance = in.readString();
        this.NextPayDate = in.readString();
        this.VoucherCount = in.readString();
        this.GiveBalance = in.readString();
    }

    /**
     * newArray gives an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PayTypeInfo> CREATOR = new Parcelable.Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel source) {
            return new PayTypeInfo(source);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };
}
