/*
 * Describes one news column by id, name, sort code and display model, all strings, and makes it
 * parcelable for passing between Android components. writeToParcel and the Parcel constructor,
 * reached through CREATOR, share one four-string order.
 */
package com.brinevan.ccschool.logic.model.parent.news;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsTypeInfo implements Parcelable {

    private String columnId;
    private String columnName;
    /**
     * Kept as a string and not parsed here; this class does not sort columns by it.
     */
    private String sortCode;
    private String displayModel;

    public NewsTypeInfo() {
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDisplayModel() {
        return displayModel;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDisplayModel(String displayModel) {
        this.displayModel = displayModel;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.columnId);
        dest.writeString(this.columnName);
        dest.writeString(this.sortCode);
        dest.writeString(this.displayModel);
    }

    /**
     * Reads columnId, columnName, sortCode and displayModel in write order; because all four are
     * strings, swapping two reads would silently exchange their values.
     */
    protected NewsTypeInfo(Parcel in) {
        this.columnId = in.readString();
        this.columnName = in.readString();
        this.sortCode = in.readString();
        this.displayModel = in.readString();
    }

    public static final Parcelable.Creator<NewsTypeInfo> CREATOR = new Parcelable.Creator<NewsTypeInfo>() {
        @Override
        public NewsTypeInfo createFromParcel(Parcel source) {
            return new NewsTypeInfo(source);
        }

        @Override
        public NewsTypeInfo[] newArray(int size) {
            return new NewsTypeInfo[size];
        }
    };
}
