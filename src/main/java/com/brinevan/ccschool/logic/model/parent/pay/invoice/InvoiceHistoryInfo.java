/*
 * Carries one invoice history record as eleven strings and one int (IsSuccess), with getters,
 * setters and Parcel support so a record can be passed between Android components. writeToParcel
 * writes the fields in one fixed sequence and the protected constructor reads them in the same
 * sequence. Each read takes whatever value comes next, so inserting, removing or reordering a
 * field on only one side shifts every later value into the wrong field.
 */
package com.brinevan.ccschool.logic.model.parent.pay.invoice;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceHistoryInfo implements Parcelable {
    private String Id;
    private String TaxName;
    private String TaxNum;
    private String InvoiceName;
    /**
     * Kept as a String rather than a number, so it passes through the Parcel unchanged and any
     * arithmetic on it needs a parse by the caller.
     */
    private String TotalPay;
    private String CreateTime;
    private String StudentID;
    /**
     * The only primitive field: it is 0 until set, and it is written with writeInt, so the
     * matching read must stay readInt at the same position.
     */
    private int IsSuccess;
    private String Remark;
    private String RecTel;
    private String RecMail;
    private String RecNames;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getId() {
        return Id;
    }

    public String getInvoiceName() {
        return InvoiceName;
    }

    public int getIsSuccess() {
        return IsSuccess;
    }

    public String getRecMail() {
        return RecMail;
    }

    public String getRecNames() {
        return RecNames;
    }

    public String getRecTel() {
        return RecTel;
    }

    public String getRemark() {
        return Remark;
    }

    public String getStudentID() {
        return StudentID;
    }

    public String getTaxName() {
        return TaxName;
    }

    public String getTaxNum() {
        return TaxNum;
    }

    public String getTotalPay() {
        return TotalPay;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setInvoiceName(String invoiceName) {
        InvoiceName = invoiceName;
    }

    public void setIsSuccess(int isSuccess) {
        IsSuccess = isSuccess;
    }

    public void setRecMail(String recMail) {
        RecMail = recMail;
    }

    public void setRecNames(String recNames) {
        RecNames = recNames;
    }

    public void setRecTel(String recTel) {
        RecTel = recTel;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public void setTaxName(String taxName) {
        TaxName = taxName;
    }

    public void setTaxNum(String taxNum) {
        TaxNum = taxNum;
    }

    public void setTotalPay(String totalPay) {
        TotalPay = totalPay;
    }

    public InvoiceHistoryInfo() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.TaxName);
        dest.writeString(this.TaxNum);
        dest.writeString(this.InvoiceName);
        dest.writeString(this.TotalPay);
        dest.writeString(this.CreateTime);
        dest.writeString(this.StudentID);
        dest.writeInt(this.IsSuccess);
        dest.writeString(this.Remark);
        dest.writeString(this.RecTel);
        dest.writeString(this.RecMail);
        dest.writeString(this.RecNames);
    }

    protected InvoiceHistoryInfo(Parcel in) {
        this.Id = in.readString();
        this.TaxName = in.readString();
        this.TaxNum = in.readString();
        this.InvoiceName = in.readString();
        this.TotalPay = in.readString();
        this.CreateTime = in.readString();
        this.StudentID = in.readString();
        this.IsSuccess = in.readInt();
        this.Remark = in.readString();
        this.RecTel = in.readString();
        this.RecMail = in.readString();
        this.RecNames = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild the type from a Parcel;
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<InvoiceHistoryInfo> CREATOR = new Creator<InvoiceHistoryInfo>() {
        @Override
        public InvoiceHistoryInfo createFromParcel(Parcel source) {
            return new InvoiceHistoryInfo(source);
        }

        @Override
        public InvoiceHistoryInfo[] newArray(int size) {
            return new InvoiceHistoryInfo[size];
        }
    };
}
