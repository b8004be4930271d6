/*
 * Carries one row of a patrol history list, with the server fields plus the local read marker and
 * selection flag, and parcels it field by field. The Parcel constructor reads back in exactly the
 * order writeToParcel writes, and that order differs from the declaration order.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

public class ZnxtHistoryInfo implements Parcelable {
    private String patrolHallId; // 枢纽id
    private int aphType;//: 检查类型，1表示口算检查，其他表示月日检查
    private String classTeacher;//: 班主任名称
    private String className;//: 班级名称
    private String place;//: 地点名称
    private int hasExceptionFlag;//: 是否有异常，0无，1有
    private String exceptionDesc;//: 异常（如果有异常，是异常项的综合描述）
    private String classDuration;//: 课程时间（8:25-9:15）
    private String operateDate;//: 日期
    private String operateUser;//: 创建人
    private int hasRead;// 0未读
    /**
     * isSelect travels through the parcel like the server fields, so a row passed to another
     * component keeps its selected state.
     */
    private boolean isSelect;// 是否被选中

    public int getAphType() {
        return aphType;
    }

    public void setAphType(int aphType) {
        this.aphType = aphType;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getHasExceptionFlag() {
        return hasExceptionFlag;
    }

    public void setHasExceptionFlag(int hasExceptionFlag) {
        this.hasExceptionFlag = hasExceptionFlag;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public String getClassDuration() {
        return classDuration;
    }

    public void setClassDuration(String classDuration) {
        this.classDuration = classDuration;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(String operateUser) {
        this.operateUser = operateUser;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPatrolHallId() {
        return patrolHallId;
    }

    public void setPatrolHallId(String patrolHallId) {
        this.patrolHallId = patrolHallId;
    }

    /**
     * hasRead starts at 0 and isSelect at false until set, and every String starts as null.
     */
    public ZnxtHistoryInfo() {
        super();
    }

    /**
     * classTeacher is written after operateDate, not near the top where it is declared, and the
     * constructor reads it at the same point. Moving either call alone would misalign every later
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patrolHallId);
        dest.writeInt(this.aphType);
        dest.writeString(this.className);
        dest.writeString(this.place);
        dest.writeInt(this.hasExceptionFlag);
        dest.writeString(this.exceptionDesc);
        dest.writeString(this.classDuration);
        dest.writeString(this.operateDate);
        dest.writeString(this.classTeacher);
        dest.writeString(this.operateUser);
        dest.writeInt(this.hasRead);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected ZnxtHistoryInfo(Parcel in) {
        this.patrolHallId = in.readString();
        this.aphType = in.readInt();
        this.className = in.readString();
        this.place = in.readString();
        this.hasExceptionFlag = in.readInt();
        this.exceptionDesc = in.readString();
        this.classDuration = in.readString();
        this.operateDate = in.readString();
        this.classTeacher = in.readString();
        this.operateUser = in.readString();
        this.hasRead = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<ZnxtHistoryInfo> CREATOR = new Parcelable.Creator<ZnxtHistoryInfo>() {
        @Override
        public ZnxtHistoryInfo createFromParcel(Parcel source) {
            return new ZnxtHistoryInfo(source);
        }

        @Override
        public ZnxtHistoryInfo[] newArray(int size) {
            return new ZnxtHistoryInfo[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
