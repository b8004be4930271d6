/*
 * Holds one row of a statistics detail view: a teacher's name and head icon, a class name, and
 * four generic text columns col1 to col4. Every field is a String, so writeToParcel is seven
 * writeString calls and the Parcel constructor is seven readString calls in the same order.
 * CREATOR rebuilds instances for Android.
 */
package com.brinevan.ccschool.logic.model.teacher.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统计详细信息
 */
public class StatisticDetailInfo implements Parcelable {

    // 老师名称
    private String teacherName;
    // 老师头像
    private String teacherHeadicon;
    // 班级名称
    private String className;

    /**
     * One of four untyped String cells. The class gives them no meaning of its own and stores
     * whatever the caller sets, null included.
     */
    private String col1;

    private String col2;

    private String col3;

    private String col4;

    /**
     * Leaves all seven Strings null until set.
     */
    public StatisticDetailInfo() {

    }

    public String getClassName() {
        return className;
    }

    public String getCol1() {
        return col1;
    }

    public String getCol2() {
        return col2;
    }

    public String getCol3() {
        return col3;
    }

    public String getCol4() {
        return col4;
    }

    public String getTeacherHeadicon() {
        return teacherHeadicon;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCol1(String col1) {
        this.col1 = col1;
    }

    public void setCol2(String col2) {
        this.col2 = col2;
    }

    public void setCol3(String col3) {
        this.col3 = col3;
    }

    public void setCol4(String col4) {
        this.col4 = col4;
    }

    public void setTeacherHeadicon(String teacherHeadicon) {
        this.teacherHeadicon = teacherHeadicon;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor expects this layout: teacherName, teacherHeadicon, className, then col1
        // to col4. Since every slot is a String, reordering one side would not fail; it would
        // quietly move values into the wrong fields.
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherHeadicon);
        dest.writeString(this.className);
        dest.writeString(this.col1);
        dest.writeString(this.col2);
        dest.writeString(this.col3);
        dest.writeString(this.col4);
    }

    protected StatisticDetailInfo(Parcel in) {
        this.teacherName = in.readString();
        this.teacherHeadicon = in.readString();
        this.className = in.readString();
        this.col1 = in.readString();
        this.col2 = in.readString();
        this.col3 = in.readString();
        this.col4 = in.readString();
    }

    public static final Parcelable.Creator<StatisticDetailInfo> CREATOR = new Parcelable.Creator<StatisticDetailInfo>() {
        @Override
        public StatisticDetailInfo createFromParcel(Parcel source) {
            return new StatisticDetailInfo(source);
        }

        @Override
        public StatisticDetailInfo[] newArray(int size) {
            return new StatisticDetailInfo[size];
        }
    };
}
