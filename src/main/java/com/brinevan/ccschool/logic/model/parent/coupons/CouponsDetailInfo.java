/*
 * Holds one coupon: seven strings covering its school, amount, name, expiry date, student, coupon
 * ID and type name, plus an int coupon type. Amount and expiry date stay as strings, so any number
 * or date handling is left to the caller. Instances cross component boundaries as Parcelables and
 * are rebuilt in bulk through CREATOR by CouponsInfo's three lists.
 */
package com.brinevan.ccschool.logic.model.parent.coupons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券列表
 */
public class CouponsDetailInfo implements Parcelable {
    private String TargetID;//	学校ID
    private String CardMoney;// 金额
    private String VcName;// 优惠券名称
    private String ExpireDate;// 截至日期
    private String StuID;// 学生ID
    private String VoucherID;// 优惠卡ID
    private String TypeName;// 类型名称
    /**
     * VoucherType is the only numeric field; it defaults to 0 and no range is enforced.
     */
    private int VoucherType;// 优惠券类型

    public String getCardMoney() {
        return CardMoney;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public String getStuID() {
        return StuID;
    }

    public String getTargetID() {
        return TargetID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getVcName() {
        return VcName;
    }

    public String getVoucherID() {
        return VoucherID;
    }

    public int getVoucherType() {
        return VoucherType;
    }

    /**
     * Setters store the argument as given, with no parsing or validation, so null or malformed
     * amounts reach writeToParcel unchanged. writeString accepts null, and readString returns it
     * as null.
     */
    public void setCardMoney(String cardMoney) {
        CardMoney = cardMoney;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setTargetID(String targetID) {
        TargetID = targetID;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public void setVcName(String vcName) {
        VcName = vcName;
    }

    public void setVoucherID(String voucherID) {
        VoucherID = voucherID;
    }

    public void setVoucherType(int voucherType) {
        VoucherType = voucherType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CouponsDetailInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight values go out in declaration order, ending with the int. The Parcel constructor
        // must read them in this same order, since mismatched positions would assign strings to
        // the wrong fields without any error.
        dest.writeString(this.TargetID);
        dest.writeString(this.CardMoney);
        dest.writeString(this.VcName);
        dest.writeString(this.ExpireDate);
        dest.writeString(this.StuID);
        dest.writeString(this.VoucherID);
        dest.writeString(this.TypeName);
        dest.writeInt(this.VoucherType);
    }

    protected CouponsDetailInfo(Parcel in) {
        this.TargetID = in.readString();
        this.CardMoney = in.readString();
        this.VcName = in.readString();
        this.ExpireDate = in.readString();
        this.StuID = in.readString();
        this.VoucherID = in.readString();
        this.TypeName = in.readString();
        this.VoucherType = in.readInt();
    }

    public static final Parcelable.Creator<CouponsDetailInfo> CREATOR = new Parcelable.Creator<CouponsDetailInfo>() {
        @Override
        public CouponsDetailInfo createFromParcel(Parcel source) {
            return new CouponsDetailInfo(source);
        }

        @Override
        public CouponsDetailInfo[] newArray(int size) {
            return new CouponsDetailInfo[size];
        }
    };
}
