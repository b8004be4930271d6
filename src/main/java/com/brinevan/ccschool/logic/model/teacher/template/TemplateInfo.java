/*
 * Holds two lists of TemplateTypeInfo, system templates and personal templates, and makes them
 * Parcelable as a unit. writeToParcel writes the personal list first and the system list second.
 * The constructor rebuilds them in the same order with TemplateTypeInfo.CREATOR. Because both
 * lists share one element type, an order mismatch would swap them without any error.
 */
package com.brinevan.ccschool.logic.model.teacher.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板信息
 */
public class TemplateInfo implements Parcelable {

    // 系统模板
    private List<TemplateTypeInfo> systemTempleteType = new ArrayList<>();
    // 个人模板
    private List<TemplateTypeInfo> personTempleteType = new ArrayList<>();

    /**
     * Both lists start empty, so the getters return a list on a fresh object. A setter may replace
     * either list with null, which is then parceled and read back as null.
     */
    public TemplateInfo() {

    }

    public List<TemplateTypeInfo> getPersonTempleteType() {
        return personTempleteType;
    }

    public List<TemplateTypeInfo> getSystemTempleteType() {
        return systemTempleteType;
    }

    public void setPersonTempleteType(List<TemplateTypeInfo> personTempleteType) {
        this.personTempleteType = personTempleteType;
    }

    public void setSystemTempleteType(List<TemplateTypeInfo> systemTempleteType) {
        this.systemTempleteType = systemTempleteType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Personal comes before system here, the reverse of the declaration order; the constructor
        // follows this written order.
        dest.writeTypedList(this.personTempleteType);
        dest.writeTypedList(this.systemTempleteType);
    }

    protected TemplateInfo(Parcel in) {
        this.personTempleteType = in.createTypedArrayList(TemplateTypeInfo.CREATOR);
        this.systemTempleteType = in.createTypedArrayList(TemplateTypeInfo.CREATOR);
    }

    public static final Parcelable.Creator<TemplateInfo> CREATOR = new Parcelable.Creator<TemplateInfo>() {
        @Override
        public TemplateInfo createFromParcel(Parcel source) {
            return new TemplateInfo(source);
        }

        @Override
        public TemplateInfo[] newArray(int size) {
            return new TemplateInfo[size];
        }
    };
}
