/*
 * Describes one identity a parent can pick on the home screen: an id, a title, a name, a mobile
 * number and a main-parent-account value, which is kept as a string. It is Parcelable, so a chosen
 * identity can be put in an Intent or Bundle. The five strings are written and read in the same
 * fixed order.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家长 首页 请选择身份
 */
public class IdentityInfo implements Parcelable {

    private String identifyId;
    private String identifyTitle;
    private String identifyName;
    private String identifyMobile;
    private String ismainParentacc;

    public IdentityInfo() {
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public String getIdentifyMobile() {
        return identifyMobile;
    }

    public String getIdentifyName() {
        return identifyName;
    }

    public String getIdentifyTitle() {
        return identifyTitle;
    }

    /**
     * Returns the raw string exactly as it was set. Nothing here turns it into a boolean, so
     * callers must compare the text themselves.
     */
    public String getIsmainParentacc() {
        return ismainParentacc;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public void setIdentifyMobile(String identifyMobile) {
        this.identifyMobile = identifyMobile;
    }

    public void setIdentifyName(String identifyName) {
        this.identifyName = identifyName;
    }

    public void setIdentifyTitle(String identifyTitle) {
        this.identifyTitle = identifyTitle;
    }

    public void setIsmainParentacc(String ismainParentacc) {
        this.ismainParentacc = ismainParentacc;
    }

    public static final Creator<IdentityInfo> CREATOR = new Creator<IdentityInfo>() {
        @Override
        public IdentityInfo createFromParcel(Parcel in) {
            return new IdentityInfo(in);
        }

        @Override
        public IdentityInfo[] newArray(int size) {
            return new IdentityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, title, name, mobile, then ismainParentacc, and it must match the Parcel
     * constructor. Changing only one side would, for example, put the name into the title field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifyId);
        dest.writeString(this.identifyTitle);
        dest.writeString(this.identifyName);
        dest.writeString(this.identifyMobile);
        dest.writeString(this.ismainParentacc);
    }

    protected IdentityInfo(Parcel in) {
        this.identifyId = in.readString();
        this.identifyTitle = in.readString();
        this.identifyName = in.readString();
        this.identifyMobile = in.readString();
        this.ismainParentacc = in.readString();
    }
}
