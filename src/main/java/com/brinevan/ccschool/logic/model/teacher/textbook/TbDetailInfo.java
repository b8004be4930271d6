/*
 * Describes one textbook by its ID, name, price and sort code, plus two lists of supplementary
 * books: those already applied for and those still open to apply for. It is the element type of
 * TbUpdateInfo's textbook list, and it flattens into a parcel as four strings followed by the two
 * lists. Each list element is written and rebuilt through TbAssistInfo, so a change to that
 * class's format also changes this one's.
 */
package com.brinevan.ccschool.logic.model.teacher.textbook;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TbDetailInfo implements Parcelable {
    /**
     * 教材ID
     */
    private String tbid;
    /**
     * 教材名称
     */
    private String tbname;
    /**
     * 教材售价
     */
    private String tbprice;
    /**
     * 教材排序
     */
    private String tbencode;
    /**
     * 教材已报教辅
     */
    private List<TbAssistInfo> tbassistItems;
    /**
     * 教材可报教辅
     */
    private List<TbAssistInfo> othertbassistItems;

    public List<TbAssistInfo> getOthertbassistItems() {
        return othertbassistItems;
    }

    public List<TbAssistInfo> getTbassistItems() {
        return tbassistItems;
    }

    public String getTbencode() {
        return tbencode;
    }

    public String getTbid() {
        return tbid;
    }

    public String getTbname() {
        return tbname;
    }

    public String getTbprice() {
        return tbprice;
    }

    public void setOthertbassistItems(List<TbAssistInfo> othertbassistItems) {
        this.othertbassistItems = othertbassistItems;
    }

    public void setTbassistItems(List<TbAssistInfo> tbassistItems) {
        this.tbassistItems = tbassistItems;
    }

    public void setTbencode(String tbencode) {
        this.tbencode = tbencode;
    }

    public void setTbid(String tbid) {
        this.tbid = tbid;
    }

    public void setTbname(String tbname) {
        this.tbname = tbname;
    }

    public void setTbprice(String tbprice) {
        this.tbprice = tbprice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tbid);
        dest.writeString(this.tbname);
        dest.writeString(this.tbprice);
        dest.writeString(this.tbencode);
        // The applied list goes before the open list, and the constructor reads them in that same
        // order. Swapping either side would exchange the two lists without any error.
        dest.writeTypedList(this.tbassistItems);
        dest.writeTypedList(this.othertbassistItems);
    }

    public TbDetailInfo() {
    }

    protected TbDetailInfo(Parcel in) {
        this.tbid = in.readString();
        this.tbname = in.readString();
        this.tbprice = in.readString();
        this.tbencode = in.readString();
        // The no-argument constructor leaves both lists null. They get a value only from the
        // setters or from this parcel read, so callers should not assume they are non-null.
        this.tbassistItems = in.createTypedArrayList(TbAssistInfo.CREATOR);
        this.othertbassistItems = in.createTypedArrayList(TbAssistInfo.CREATOR);
    }

    public static final Parcelable.Creator<TbDetailInfo> CREATOR = new Parcelable.Creator<TbDetailInfo>() {
        @Override
        public TbDetailInfo createFromParcel(Parcel source) {
            return new TbDetailInfo(source);
        }

        @Override
        public TbDetailInfo[] newArray(int size) {
            return new TbDetailInfo[size];
        }
    };
}
