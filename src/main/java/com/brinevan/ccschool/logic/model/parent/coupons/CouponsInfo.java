/*
 * Summarises one school's coupons for a user: three count strings, the school's ID and name, and
 * three CouponsDetailInfo lists for unused, used and limit-exceeded coupons. The counts are stored
 * apart from the lists, and nothing here keeps them equal to the list sizes, so a count can
 * disagree with its list if set independently. Parcelling writes the five strings first, then the
 * three lists, with each element handled by CouponsDetailInfo.writeToParcel.
 */
package com.brinevan.ccschool.logic.model.parent.coupons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 优惠券信息
 */
public class CouponsInfo implements Parcelable {
    /**
     * 未使用统计
     */
    private String CntUnuse;
    /**
     * 已使用统计
     */
    private String CntUsed;
    /**
     * 过限统计
     */
    private String CntLimit;
    /**
     * 学校ID
     */
    private String schoolId;
    /**
     * 学校名称
     */
    private String schoolName;
    /**
     * 未使用优惠券
     */
    private List<CouponsDetailInfo> LstUnUse;
    /**
     * 已使用优惠券
     */
    private List<CouponsDetailInfo> LstUsed;
    /**
     * 过限优惠券
     */
    private List<CouponsDetailInfo> LstLimit;

    public String getCntLimit() {
        return CntLimit;
    }

    /**
     * Counts are strings, not ints, so callers must parse them before doing arithmetic.
     */
    public String getCntUnuse() {
        return CntUnuse;
    }

    public String getCntUsed() {
        return CntUsed;
    }

    public List<CouponsDetailInfo> getLstLimit() {
        return LstLimit;
    }

    public List<CouponsDetailInfo> getLstUnUse() {
        return LstUnUse;
    }

    public List<CouponsDetailInfo> getLstUsed() {
        return LstUsed;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setCntLimit(String cntLimit) {
        CntLimit = cntLimit;
    }

    public void setCntUnuse(String cntUnuse) {
        CntUnuse = cntUnuse;
    }

    public void setCntUsed(String cntUsed) {
        CntUsed = cntUsed;
    }

    public void setLstLimit(List<CouponsDetailInfo> lstLimit) {
        LstLimit = lstLimit;
    }

    public void setLstUnUse(List<CouponsDetailInfo> lstUnUse) {
        LstUnUse = lstUnUse;
    }

    public void setLstUsed(List<CouponsDetailInfo> lstUsed) {
        LstUsed = lstUsed;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CouponsInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CntUnuse);
        dest.writeString(this.CntUsed);
        dest.writeString(this.CntLimit);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        // All three lists hold the same element type, so the Parcel cannot catch a change in their
        // order. Keeping LstUnUse, LstUsed and LstLimit in matching order on both sides is what
        // keeps unused coupons from being restored as used ones.
        dest.writeTypedList(this.LstUnUse);
        dest.writeTypedList(this.LstUsed);
        dest.writeTypedList(this.LstLimit);
    }

    protected CouponsInfo(Parcel in) {
        this.CntUnuse = in.readString();
        this.CntUsed = in.readString();
        this.CntLimit = in.readString();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        // Each list is rebuilt as a new ArrayList via CouponsDetailInfo.CREATOR. A null list comes
        // back null, so the getters can return null after a round trip just as before it.
        this.LstUnUse = in.createTypedArrayList(CouponsDetailInfo.CREATOR);
        this.LstUsed = in.createTypedArrayList(CouponsDetailInfo.CREATOR);
        this.LstLimit = in.createTypedArrayList(CouponsDetailInfo.CREATOR);
    }

    public static final Parcelable.Creator<CouponsInfo> CREATOR = new Parcelable.Creator<CouponsInfo>() {
        @Override
        public CouponsInfo createFromParcel(Parcel source) {
            return new CouponsInfo(source);
        }

        @Override
        public CouponsInfo[] newArray(int size) {
            return new CouponsInfo[size];
        }
    };
}
