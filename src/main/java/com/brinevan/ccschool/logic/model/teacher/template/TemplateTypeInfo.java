/*
 * Groups notice templates under one template type, keeping system presets and personal presets in
 * two separate lists. It serves both as a multi-type list item for the adapter library and as a
 * Parcelable. getItemType lets one adapter draw this type as a different row kind when its ID is
 * missing or "0". The nested lists are flattened through TemplateNoticeInfo.CREATOR, so their
 * element format is set by that class.
 */
package com.brinevan.ccschool.logic.model.teacher.template;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TemplateTypeInfo implements MultiItemEntity,Parcelable {
    @Override
    public int getItemType() {
        // TextUtils.isEmpty is true for null as well as "", so a type with no ID, an empty ID or
        // the ID "0" yields view type 1. Any other ID, such as "12", falls through and yields 0.
        if (TextUtils.isEmpty(TemplateTypeID)
                || TemplateTypeID.equals("0")){
            return 1;
        }
        return 0;
    }

    /**
     * 模板类型ID
     */
    private String TemplateTypeID;
    /**
     * 模板类型
     */
    private String TemlateType;
    /**
     * 系统预设模板
     */
    private List<TemplateNoticeInfo> systemNotice = new ArrayList<>();
    /**
     * 个人预设模板
     */
    private List<TemplateNoticeInfo> personNotice = new ArrayList<>();

    public List<TemplateNoticeInfo> getPersonNotice() {
        return personNotice;
    }

    public List<TemplateNoticeInfo> getSystemNotice() {
        return systemNotice;
    }

    public String getTemlateType() {
        return TemlateType;
    }

    public String getTemplateTypeID() {
        return TemplateTypeID;
    }

    public void setPersonNotice(List<TemplateNoticeInfo> personNotice) {
        this.personNotice = personNotice;
    }

    public void setSystemNotice(List<TemplateNoticeInfo> systemNotice) {
        this.systemNotice = systemNotice;
    }

    public void setTemlateType(String temlateType) {
        TemlateType = temlateType;
    }

    public void setTemplateTypeID(String templateTypeID) {
        TemplateTypeID = templateTypeID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TemplateTypeID);
        dest.writeString(this.TemlateType);
        dest.writeTypedList(this.systemNotice);
        dest.writeTypedList(this.personNotice);
    }

    public TemplateTypeInfo() {
    }

    protected TemplateTypeInfo(Parcel in) {
        this.TemplateTypeID = in.readString();
        this.TemlateType = in.readString();
        // createTypedArrayList builds new lists that replace the empty defaults made by the field
        // initializers. The lists are read in the order they were written, system before personal,
        // so swapping these two lines would exchange them.
        this.systemNotice = in.createTypedArrayList(TemplateNoticeInfo.CREATOR);
        this.personNotice = in.createTypedArrayList(TemplateNoticeInfo.CREATOR);
    }

    public static final Parcelable.Creator<TemplateTypeInfo> CREATOR = new Parcelable.Creator<TemplateTypeInfo>() {
        @Override
        public TemplateTypeInfo createFromParcel(Parcel source) {
            return new TemplateTypeInfo(source);
        }

        @Override
        public TemplateTypeInfo[] newArray(int size) {
            return new TemplateTypeInfo[size];
        }
    };
}
