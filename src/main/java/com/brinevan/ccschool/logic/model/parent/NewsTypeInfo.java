/*
 * Describes one news column (id, name, sort code and display mode, all kept as Strings) and makes
 * it Parcelable. writeToParcel and the Parcel constructor process the four strings in the same
 * order.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsTypeInfo implements Parcelable
{
    // 模块编号
    private String columnId;
    // 模块名称
    private String columnName;
    // 排序编号
    private String sortCode;
    // 显示模式
    private String displayModel;

    public String getColumnId()
    {
        return columnId;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public String getSortCode()
    {
        return sortCode;
    }

    public void setSortCode(String sortCode)
    {
        this.sortCode = sortCode;
    }

    public String getDisplayModel()
    {
        return displayModel;
    }

    public void setDisplayModel(String displayModel)
    {
        this.displayModel = displayModel;
    }

    /**
     * createFromParcel delegates to the protected constructor. newArray only sizes an empty array.
     */
    public static final Creator<NewsTypeInfo> CREATOR = new Creator<NewsTypeInfo>() {
        @Override
        public NewsTypeInfo createFromParcel(Parcel in)
        {
            return new NewsTypeInfo(in);
        }

        @Override
        public NewsTypeInfo[] newArray(int size)
        {
            return new NewsTypeInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The format is just four strings in this order. Since they share one type, a mismatched
        // read order raises no error and simply swaps values.
        dest.writeString(this.columnId);
        dest.writeString(this.columnName);
        dest.writeString(this.sortCode);
        dest.writeString(this.displayModel);
    }

    public NewsTypeInfo()
    {
    }

    protected NewsTypeInfo(Parcel in)
    {
        // Mirrors writeToParcel. For example, swapping the first two reads would show the column
        // id as its name and the name as its id. readString returns null for a string written as
        // null.
        this.columnId = in.readString();
        this.columnName = in.readString();
        this.sortCode = in.readString();
        this.displayModel = in.readString();
    }
}
