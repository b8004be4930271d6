/*
 * Holds one textbook entry offered for purchase: a class name, an int purchase flag, a code, an
 * id, a name, a price, and two lists of BookAssistInfo items. Setters fill the fields and getters
 * read them. writeToParcel and the protected Parcel constructor flatten and restore an instance
 * through an Android Parcel, and CREATOR rebuilds it. The two methods must keep the same field
 * order, because a Parcel is read by position and not by name.
 */
package com.brinevan.ccschool.logic.model.parent.pay.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description： 家长端-购买教材-选择教材
 * </p>
 */
public class PayBookShoppingListInfo implements Parcelable {

    private String className;

    private int hasBuy;

    private String tbencode;

    private String tbid;

    private String tbname;

    private double tbprice;

    /**
     * Both item lists start empty, so an instance made with the no-argument constructor returns
     * non-null lists. The setters and the Parcel constructor replace these references outright.
     */
    private List<BookAssistInfo> tbassistItems = new ArrayList<>();

    private List<BookAssistInfo> othertbassistItems = new ArrayList<>();;

    public PayBookShoppingListInfo()
    {
    }

    public String getClassName() {
        return className;
    }

    public int getHasBuy() {
        return hasBuy;
    }

    public List<BookAssistInfo> getOthertbassistItems() {
        return othertbassistItems;
    }

    public List<BookAssistInfo> getTbassistItems() {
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

    public double getTbprice() {
        return tbprice;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getOthertbassistItems and in the next writeToParcel.
     */
    public void setOthertbassistItems(List<BookAssistInfo> othertbassistItems) {
        this.othertbassistItems = othertbassistItems;
    }

    public void setTbassistItems(List<BookAssistInfo> tbassistItems) {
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

    public void setTbprice(double tbprice) {
        this.tbprice = tbprice;
    }

    @Override
    public int describeContents() {
        // Zero reports that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeInt(this.hasBuy);
        dest.writeString(this.tbencode);
        dest.writeString(this.tbid);
        dest.writeString(this.tbname);
        dest.writeDouble(this.tbprice);
        // Each list is written as a typed list whose elements flatten themselves through
        // BookAssistInfo's own writeToParcel. The reader must use BookAssistInfo.CREATOR, in the
        // same order.
        dest.writeTypedList(this.tbassistItems);
        dest.writeTypedList(this.othertbassistItems);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: a string, an int, three
     * strings, a double, then the two lists. Moving one read shifts every later value into the
     * wrong field.
     */
    protected PayBookShoppingListInfo(Parcel in) {
        this.className = in.readString();
        this.hasBuy = in.readInt();
        this.tbencode = in.readString();
        this.tbid = in.readString();
        this.tbname = in.readString();
        this.tbprice = in.readDouble();
        this.tbassistItems = in.createTypedArrayList(BookAssistInfo.CREATOR);
        this.othertbassistItems = in.createTypedArrayList(BookAssistInfo.CREATOR);
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild instances.
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * a null-filled array of the requested size.
     */
    public static final Creator<PayBookShoppingListInfo> CREATOR = new Creator<PayBookShoppingListInfo>() {
        @Override
        public PayBookShoppingListInfo createFromParcel(Parcel source) {
            return new PayBookShoppingListInfo(source);
        }

        @Override
        public PayBookShoppingListInfo[] newArray(int size) {
            return new PayBookShoppingListInfo[size];
        }
    };
}
