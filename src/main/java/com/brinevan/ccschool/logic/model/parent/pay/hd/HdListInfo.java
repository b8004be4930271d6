/*
 * Holds one summary entry of a list: an id, a title, a price string, signup start and end times, a
 * signed flag, an image address, a remaining count and a school id. Instances are flattened by
 * writeToParcel and rebuilt through CREATOR and the protected Parcel constructor, which must read
 * the values back in the same positional order.
 */
package com.brinevan.ccschool.logic.model.parent.pay.hd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Description： 家长端-购买活动-活动列表
 * </p>
 */
public class HdListInfo implements Parcelable {

    private String ID;
    private String Title;
    private String ActiveMoney;
    private String SignStartTime;
    private String SignEndTime;
    private int Signed;
    private String ImgUrl;
    /**
     * RemainCount is a long here, whereas HdDetailInfo keeps its RemainCount as an int, so copying
     * from this class into that one needs a narrowing cast. It is parcelled with writeLong and
     * readLong, so all 64 bits survive.
     */
    private long RemainCount;
    private String SchoolID;

    public HdListInfo() {
    }

    public String getActiveMoney() {
        return ActiveMoney;
    }

    public String getID() {
        return ID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public long getRemainCount() {
        return RemainCount;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public String getSignEndTime() {
        return SignEndTime;
    }

    public String getSignStartTime() {
        return SignStartTime;
    }

    public int getSigned() {
        return Signed;
    }

    public String getTitle() {
        return Title;
    }

    public void setActiveMoney(String activeMoney) {
        ActiveMoney = activeMoney;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public void setRemainCount(long remainCount) {
        RemainCount = remainCount;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public void setSignEndTime(String signEndTime) {
        SignEndTime = signEndTime;
    }

    public void setSignStartTime(String signStartTime) {
        SignStartTime = signStartTime;
    }

    public void setSigned(int signed) {
        Signed = signed;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.Title);
        dest.writeString(this.ActiveMoney);
        dest.writeString(this.SignStartTime);
        dest.writeString(this.SignEndTime);
        // Signed sits between the second time string and the image address, so the constructor
        // must call readInt at this same position.
        dest.writeInt(this.Signed);
        dest.writeString(this.ImgUrl);
        dest.writeLong(this.RemainCount);
        dest.writeString(this.SchoolID);
    }

    /**
     * Reads five strings, an int, a string, a long and a final string, matching writeToParcel. A
     * type mismatch at any position would misalign every later field.
     */
    protected HdListInfo(Parcel in) {
        this.ID = in.readString();
        this.Title = in.readString();
        this.ActiveMoney = in.readString();
        this.SignStartTime = in.readString();
        this.SignEndTime = in.readString();
        this.Signed = in.readInt();
        this.ImgUrl = in.readString();
        this.RemainCount = in.readLong();
        this.SchoolID = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<HdListInfo> CREATOR = new Creator<HdListInfo>() {
        @Override
        public HdListInfo createFromParcel(Parcel source) {
            return new HdListInfo(source);
        }

        @Override
        public HdListInfo[] newArray(int size) {
            return new HdListInfo[size];
        }
    };
}
