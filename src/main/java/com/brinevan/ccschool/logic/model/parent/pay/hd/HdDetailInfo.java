/*
 * Holds the detail record of one item: start and end times, limit and registered numbers kept as
 * text, descriptive text, identifiers, a title, a price string, an image address, a remaining
 * count, a signed flag and one more id string. The fields are plain data, read and written through
 * accessors. writeToParcel and the Parcel constructor let an instance cross an Android Parcel, and
 * CREATOR rebuilds it. Because a Parcel is read positionally, the write sequence and the read
 * sequence must stay in lockstep.
 */
package com.brinevan.ccschool.logic.model.parent.pay.hd;

import android.os.Parcel;
import android.os.Parcelable;

public class HdDetailInfo implements Parcelable {

    private String StartTime;
    private String EndTime;
    /**
     * LimitNumber and RegisteredNumber are Strings, unlike the int RemainCount, so comparing them
     * with RemainCount needs a parse step first.
     */
    private String LimitNumber;
    private String RegisteredNumber;
    private String OrgUnit;
    private String ActiveExplain;
    private String ID;
    private String SchoolID;
    private String Title;
    /**
     * The amount is kept as a String and is parcelled as a string, so no numeric conversion or
     * rounding happens during parceling.
     */
    private String ActiveMoney;
    private int RemainCount;
    private String ImgUrl;
    /**
     * Signed is a plain int whose values are whatever the caller sets; nothing here checks its
     * range.
     */
    private int Signed;
    private String WechatAppOriId_Activity;

    public HdDetailInfo() {
    }

    public String getActiveExplain() {
        return ActiveExplain;
    }

    public String getActiveMoney() {
        return ActiveMoney;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getID() {
        return ID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getLimitNumber() {
        return LimitNumber;
    }

    public String getOrgUnit() {
        return OrgUnit;
    }

    public String getRegisteredNumber() {
        return RegisteredNumber;
    }

    public int getRemainCount() {
        return RemainCount;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public int getSigned() {
        return Signed;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getTitle() {
        return Title;
    }

    public String getWechatAppOriId_Activity() {
        return WechatAppOriId_Activity;
    }

    public void setActiveExplain(String activeExplain) {
        ActiveExplain = activeExplain;
    }

    public void setActiveMoney(String activeMoney) {
        ActiveMoney = activeMoney;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public void setLimitNumber(String limitNumber) {
        LimitNumber = limitNumber;
    }

    public void setOrgUnit(String orgUnit) {
        OrgUnit = orgUnit;
    }

    public void setRegisteredNumber(String registeredNumber) {
        RegisteredNumber = registeredNumber;
    }

    public void setRemainCount(int remainCount) {
        RemainCount = remainCount;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public void setSigned(int signed) {
        Signed = signed;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setWechatAppOriId_Activity(String wechatAppOriId_Activity) {
        WechatAppOriId_Activity = wechatAppOriId_Activity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.LimitNumber);
        dest.writeString(this.RegisteredNumber);
        dest.writeString(this.OrgUnit);
        dest.writeString(this.ActiveExplain);
        dest.writeString(this.ID);
        dest.writeString(this.SchoolID);
        dest.writeString(this.Title);
        dest.writeString(this.ActiveMoney);
        // Signed is written before RemainCount, the reverse of their declaration order, and the
        // constructor reads them in this written order. Both are ints, so swapping them on one
        // side only would raise no error but would silently exchange their values.
        dest.writeString(this.ImgUrl);
        dest.writeInt(this.Signed);
        dest.writeInt(this.RemainCount);
        dest.writeString(this.WechatAppOriId_Activity);
    }

    /**
     * Mirrors writeToParcel field by field: eleven strings, then two ints (Signed, then
     * RemainCount), then one final string.
     */
    protected HdDetailInfo(Parcel in) {
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.LimitNumber = in.readString();
        this.RegisteredNumber = in.readString();
        this.OrgUnit = in.readString();
        this.ActiveExplain = in.readString();
        this.ID = in.readString();
        this.SchoolID = in.readString();
        this.Title = in.readString();
        this.ActiveMoney = in.readString();
        this.ImgUrl = in.readString();
        this.Signed = in.readInt();
        this.RemainCount = in.readInt();
        this.WechatAppOriId_Activity = in.readString();
    }

    /**
     * Rebuilds instances for Android's Parcelable machinery by delegating to the protected Parcel
     * constructor. newArray only allocates a null-filled array.
     */
    public static final Creator<HdDetailInfo> CREATOR = new Creator<HdDetailInfo>() {
        @Override
        public HdDetailInfo createFromParcel(Parcel source) {
            return new HdDetailInfo(source);
        }

        @Override
        public HdDetailInfo[] newArray(int size) {
            return new HdDetailInfo[size];
        }
    };
}
