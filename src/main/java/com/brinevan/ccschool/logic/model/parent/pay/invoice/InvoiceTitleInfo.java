/*
 * Describes one invoice title as a tax name, a tax number and an IsDefault int. It is parcelable
 * so InvoiceDetailInfo can write a list of them with writeTypedList and rebuild that list through
 * this class's CREATOR. Fields are written and read as string, string, int, and both sides must
 * keep that order.
 */
package com.brinevan.ccschool.logic.model.parent.pay.invoice;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceTitleInfo implements Parcelable {
    private String TaxName;
    private String TaxNum;
    private int IsDefault;

    public InvoiceTitleInfo() {
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public String getTaxName() {
        return TaxName;
    }

    public String getTaxNum() {
        return TaxNum;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public void setTaxName(String taxName) {
        TaxName = taxName;
    }

    public void setTaxNum(String taxNum) {
        TaxNum = taxNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TaxName);
        dest.writeString(this.TaxNum);
        dest.writeInt(this.IsDefault);
    }

    protected InvoiceTitleInfo(Parcel in) {
        this.TaxName = in.readString();
        this.TaxNum = in.readString();
        this.IsDefault = in.readInt();
    }

    /**
     * InvoiceDetailInfo passes this to createTypedArrayList, so renaming or removing it breaks
     * unparceling of that class's title list.
     */
    public static final Creator<InvoiceTitleInfo> CREATOR = new Creator<InvoiceTitleInfo>() {
        @Override
        public InvoiceTitleInfo createFromParcel(Parcel source) {
            return new InvoiceTitleInfo(source);
        }

        @Override
        public InvoiceTitleInfo[] newArray(int size) {
            return new InvoiceTitleInfo[size];
        }
    };
}
