/*
 * Carries one tuition record of text fields plus a single numeric amount, and copies it to and
 * from an Android Parcel so it can be passed between components. writeToParcel writes the nine
 * fields in a fixed sequence, and the Parcel constructor reads them back in that same sequence.
 * CREATOR is how the platform reaches that constructor.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class TuitionInfo implements Parcelable {
    // 班级名称
    private String ClassName;
    // 费用类型
    private String ShowCostName;
    // 优惠
    private String UseAmount;
    // 应缴费用
    private double ShowAmount;
    // 开课日期
    private String StartTime;
    // 缴费日期
    private String RealCostDate;
    // 预计缴费日期
    private String ShowPlanDate;
    // 费率
    private String RateRemark;
    // 原价
    private String OrginFee;

    public String getClassName() {
        return ClassName;
    }

    public String getOrginFee() {
        return OrginFee;
    }

    public String getRateRemark() {
        return RateRemark;
    }

    public String getRealCostDate() {
        return RealCostDate;
    }

    /**
     * This is the only non-text value. It stays 0.0 when never set, while the string fields stay
     * null.
     */
    public double getShowAmount() {
        return ShowAmount;
    }

    public String getShowCostName() {
        return ShowCostName;
    }

    public String getShowPlanDate() {
        return ShowPlanDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getUseAmount() {
        return UseAmount;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setOrginFee(String orginFee) {
        OrginFee = orginFee;
    }

    public void setRateRemark(String rateRemark) {
        RateRemark = rateRemark;
    }

    public void setRealCostDate(String realCostDate) {
        RealCostDate = realCostDate;
    }

    public void setShowAmount(double showAmount) {
        ShowAmount = showAmount;
    }

    public void setShowCostName(String showCostName) {
        ShowCostName = showCostName;
    }

    public void setShowPlanDate(String showPlanDate) {
        ShowPlanDate = showPlanDate;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setUseAmount(String useAmount) {
        UseAmount = useAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so any field added, removed or moved here must be
        // mirrored in TuitionInfo(Parcel in). Otherwise every later field is read from the wrong
        // slot.
        dest.writeString(this.ClassName);
        dest.writeString(this.ShowCostName);
        dest.writeString(this.UseAmount);
        // ShowAmount is written as a double in fourth place, matching readDouble in the
        // constructor. Changing its type on one side only would misalign every field after it.
        dest.writeDouble(this.ShowAmount);
        dest.writeString(this.StartTime);
        dest.writeString(this.RealCostDate);
        dest.writeString(this.ShowPlanDate);
        dest.writeString(this.RateRemark);
        dest.writeString(this.OrginFee);
    }

    /**
     * Leaves every string null and ShowAmount at 0.0. writeString accepts null, so an unfilled
     * instance still parcels and its nulls come back as null.
     */
    public TuitionInfo() {
    }

    protected TuitionInfo(Parcel in) {
        this.ClassName = in.readString();
        this.ShowCostName = in.readString();
        this.UseAmount = in.readString();
        this.ShowAmount = in.readDouble();
        this.StartTime = in.readString();
        this.RealCostDate = in.readString();
        this.ShowPlanDate = in.readString();
        this.RateRemark = in.readString();
        this.OrginFee = in.readString();
    }

    public static final Parcelable.Creator<TuitionInfo> CREATOR = new Parcelable.Creator<TuitionInfo>() {
        @Override
        public TuitionInfo createFromParcel(Parcel source) {
            return new TuitionInfo(source);
        }

        @Override
        public TuitionInfo[] newArray(int size) {
            return new TuitionInfo[size];
        }
    };
}
