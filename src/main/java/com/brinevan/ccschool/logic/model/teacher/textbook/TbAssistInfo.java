/*
 * Describes one supplementary book as four strings (ID, name, price and sort code) and is the
 * element type of both assist lists in TbDetailInfo. The price and sort code are kept as strings,
 * so any arithmetic or ordering on them has to parse them first. Serialization writes and reads
 * the four strings in one fixed order.
 */
package com.brinevan.ccschool.logic.model.teacher.textbook;

import android.os.Parcel;
import android.os.Parcelable;

public class TbAssistInfo implements Parcelable {
    /**
     * 教辅书ID
     */
    private String tbassistid;
    /**
     * 教辅书名称
     */
    private String tbassistname;
    /**
     * 教辅书售价
     */
    private String tbassistprice;
    /**
     * 教辅书排序
     */
    private String tbassistencode;

    public String getTbassistencode() {
        return tbassistencode;
    }

    public String getTbassistid() {
        return tbassistid;
    }

    public String getTbassistname() {
        return tbassistname;
    }

    public String getTbassistprice() {
        return tbassistprice;
    }

    public void setTbassistencode(String tbassistencode) {
        this.tbassistencode = tbassistencode;
    }

    public void setTbassistid(String tbassistid) {
        this.tbassistid = tbassistid;
    }

    public void setTbassistname(String tbassistname) {
        this.tbassistname = tbassistname;
    }

    public void setTbassistprice(String tbassistprice) {
        this.tbassistprice = tbassistprice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tbassistid);
        dest.writeString(this.tbassistname);
        dest.writeString(this.tbassistprice);
        dest.writeString(this.tbassistencode);
    }

    public TbAssistInfo() {
    }

    /**
     * The order is ID, name, price, sort code, matching writeToParcel. Because all four are
     * strings, a swapped pair would not fail but would leave, for example, the price in the name
     * field.
     */
    protected TbAssistInfo(Parcel in) {
        this.tbassistid = in.readString();
        this.tbassistname = in.readString();
        this.tbassistprice = in.readString();
        this.tbassistencode = in.readString();
    }

    /**
     * TbDetailInfo passes this CREATOR to createTypedArrayList to rebuild its lists, so it must
     * stay a public static field named CREATOR.
     */
    public static final Parcelable.Creator<TbAssistInfo> CREATOR = new Parcelable.Creator<TbAssistInfo>() {
        @Override
        public TbAssistInfo createFromParcel(Parcel source) {
            return new TbAssistInfo(source);
        }

        @Override
        public TbAssistInfo[] newArray(int size) {
            return new TbAssistInfo[size];
        }
    };
}
