/*
 * An entry in the list of identities offered when choosing who sends a private message. It holds
 * an order id, the display text, and a checked flag stored as a string rather than a boolean. The
 * entry round-trips through a Parcel as three strings in a fixed order.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家长 家园交流 私信选择身份列表
 */
public class IdentityListInfo implements Parcelable {
    /*简介id*/
    private String descOrder;
    /*内容*/
    private String descInfo;
    /*是否已选择*/
    private String isChecked;

    public IdentityListInfo() {
    }

    public String getDescInfo() {
        return descInfo;
    }

    public String getDescOrder() {
        return descOrder;
    }

    /**
     * The selection state is a string, so what counts as checked depends on the values callers
     * store and compare. Nothing in this class converts it.
     */
    public String getIsChecked() {
        return isChecked;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public void setDescOrder(String descOrder) {
        this.descOrder = descOrder;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.descOrder);
        dest.writeString(this.descInfo);
        dest.writeString(this.isChecked);
    }

    /**
     * Reads descOrder, descInfo and isChecked in exactly the order writeToParcel writes them.
     */
    protected IdentityListInfo(Parcel in) {
        this.descOrder = in.readString();
        this.descInfo = in.readString();
        this.isChecked = in.readString();
    }

    public static final Creator<IdentityListInfo> CREATOR = new Creator<IdentityListInfo>() {
        @Override
        public IdentityListInfo createFromParcel(Parcel source) {
            return new IdentityListInfo(source);
        }

        @Override
        public IdentityListInfo[] newArray(int size) {
            return new IdentityListInfo[size];
        }
    };
}
