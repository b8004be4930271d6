/*
 * Holds one notice template (its type ID, its own ID and its text) as a Parcelable value, so it
 * can be sent between Android components and nested in TemplateTypeInfo's lists. writeToParcel and
 * the Parcel constructor are a matched pair: the three strings go out and come back in the same
 * order, so a new field must sit at the same position in both.
 */
package com.brinevan.ccschool.logic.model.teacher.template;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplateNoticeInfo implements Parcelable {
    /**
     * 模板类型ID
     */
    private String TemplateTypeID;
    /**
     * 模板ID
     */
    private String TemplateID;
    /**
     * 模板内容
     */
    private String Content;

    public String getContent() {
        return Content;
    }

    public String getTemplateID() {
        return TemplateID;
    }

    public String getTemplateTypeID() {
        return TemplateTypeID;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setTemplateID(String templateID) {
        TemplateID = templateID;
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
        dest.writeString(this.TemplateID);
        dest.writeString(this.Content);
    }

    public TemplateNoticeInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them: type ID, template ID,
     * content. Since all three are strings, a mismatch would not fail but would quietly put values
     * into the wrong fields.
     */
    protected TemplateNoticeInfo(Parcel in) {
        this.TemplateTypeID = in.readString();
        this.TemplateID = in.readString();
        this.Content = in.readString();
    }

    public static final Parcelable.Creator<TemplateNoticeInfo> CREATOR = new Parcelable.Creator<TemplateNoticeInfo>() {
        @Override
        public TemplateNoticeInfo createFromParcel(Parcel source) {
            return new TemplateNoticeInfo(source);
        }

        @Override
        public TemplateNoticeInfo[] newArray(int size) {
            return new TemplateNoticeInfo[size];
        }
    };
}
