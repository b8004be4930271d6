/*
 * Holds a recipient's name, phone and mail strings plus a list of InvoiceTitleInfo entries, and
 * lets them travel between Android components by flattening into a Parcel. writeToParcel emits the
 * three strings and then the list, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must always change together.
 */
package com.brinevan.ccschool.logic.model.parent.pay.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailInfo implements Parcelable {
    private String RecName;
    private String RecTel;
    private String RecMail;

    public String getRecMail() {
        return RecMail;
    }

    public String getRecName() {
        return RecName;
    }

    public String getRecTel() {
        return RecTel;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public List<InvoiceTitleInfo> getTitles() {
        return Titles;
    }

    public void setRecMail(String recMail) {
        RecMail = recMail;
    }

    public void setRecName(String recName) {
        RecName = recName;
    }

    public void setRecTel(String recTel) {
        RecTel = recTel;
    }

    public void setTitles(List<InvoiceTitleInfo> titles) {
        Titles = titles;
    }

    /**
     * Starts as an empty list for objects built with the no-arg constructor; the Parcel
     * constructor overwrites it with the list it reads.
     */
    private List<InvoiceTitleInfo> Titles = new ArrayList<>();

    public InvoiceDetailInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RecName);
        dest.writeString(this.RecTel);
        dest.writeString(this.RecMail);
        dest.writeTypedList(this.Titles);
    }

    protected InvoiceDetailInfo(Parcel in) {
        this.RecName = in.readString();
        this.RecTel = in.readString();
        this.RecMail = in.readString();
        this.Titles = in.createTypedArrayList(InvoiceTitleInfo.CREATOR);
    }

    public static final Creator<InvoiceDetailInfo> CREATOR = new Creator<InvoiceDetailInfo>() {
        @Override
        public InvoiceDetailInfo createFromParcel(Parcel source) {
            return new InvoiceDetailInfo(source);
        }

        @Override
        public InvoiceDetailInfo[] newArray(int size) {
            return new InvoiceDetailInfo[size];
        }
    };
}
