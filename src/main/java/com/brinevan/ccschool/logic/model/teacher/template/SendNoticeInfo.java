/*
 * Groups the notices a teacher sent under one month string, each notice being a TemplateBoxInfo.
 * writeToParcel writes the month and then the list, delegating each element to TemplateBoxInfo's
 * own writeToParcel. The constructor reads the month and rebuilds the list with
 * TemplateBoxInfo.CREATOR.
 */
package com.brinevan.ccschool.logic.model.teacher.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师发送通知
 */
public class SendNoticeInfo implements Parcelable {
    private String month;
    // 列表
    private List<TemplateBoxInfo> noticeList = new ArrayList<>();

    public SendNoticeInfo() {

    }

    public String getMonth() {
        return month;
    }

    /**
     * Returns the live list, not a copy. It starts empty, so a fresh object never returns null
     * here, but a list set to null through setNoticeList is parceled and restored as null.
     */
    public List<TemplateBoxInfo> getNoticeList() {
        return noticeList;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNoticeList(List<TemplateBoxInfo> noticeList) {
        this.noticeList = noticeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.month);
        dest.writeTypedList(this.noticeList);
    }

    protected SendNoticeInfo(Parcel in) {
        this.month = in.readString();
        this.noticeList = in.createTypedArrayList(TemplateBoxInfo.CREATOR);
    }

    public static final Parcelable.Creator<SendNoticeInfo> CREATOR = new Parcelable.Creator<SendNoticeInfo>() {
        @Override
        public SendNoticeInfo createFromParcel(Parcel source) {
            return new SendNoticeInfo(source);
        }

        @Override
        public SendNoticeInfo[] newArray(int size) {
            return new SendNoticeInfo[size];
        }
    };
}
