/*
 * Describes one entry of a statistics list as two ints, type and drawable, plus a display name. It
 * is Parcelable so it can be handed between Android components. The two ints are written before
 * the name, and the Parcel constructor reached through CREATOR reads them back in that order.
 */
package com.brinevan.ccschool.logic.model.teacher.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据统计信息
 */
public class StatisticsInfo implements Parcelable {

    // 类型
    private int type;
    // 图片
    private int drawable;
    // item名称
    private String itemName;

    public StatisticsInfo() {

    }

    public int getDrawable() {
        return drawable;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Returned unchanged from whatever setType stored; the class does not check it against any set
     * of values, and neither does the parceling.
     */
    public int getType() {
        return type;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is type, then drawable, then itemName. The constructor reads two ints before
        // the String to match; reversing the ints on one side would swap the values silently.
        dest.writeInt(this.type);
        dest.writeInt(this.drawable);
        dest.writeString(this.itemName);
    }

    protected StatisticsInfo(Parcel in) {
        this.type = in.readInt();
        this.drawable = in.readInt();
        this.itemName = in.readString();
    }

    public static final Parcelable.Creator<StatisticsInfo> CREATOR = new Parcelable.Creator<StatisticsInfo>() {
        @Override
        public StatisticsInfo createFromParcel(Parcel source) {
            return new StatisticsInfo(source);
        }

        @Override
        public StatisticsInfo[] newArray(int size) {
            return new StatisticsInfo[size];
        }
    };
}
