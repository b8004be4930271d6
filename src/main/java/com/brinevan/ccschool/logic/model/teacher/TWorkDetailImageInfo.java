/*
 * Holds one image from a homework detail as a file id and a URL string, and copies the two strings
 * to and from an Android Parcel.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体:作业详情图集结构
 */

@SuppressWarnings("unused")
public class TWorkDetailImageInfo implements Parcelable {

    private String uf_imageFileid;
    private String uf_imageUrl;

    public TWorkDetailImageInfo() {

    }

    public String getUf_imageFileid() {
        return uf_imageFileid;
    }

    public void setUf_imageFileid(String uf_imageFileid) {
        this.uf_imageFileid = uf_imageFileid;
    }

    public String getUf_imageUrl() {
        return uf_imageUrl;
    }

    public void setUf_imageUrl(String uf_imageUrl) {
        this.uf_imageUrl = uf_imageUrl;
    }

    /**
     * Reads the file id before the URL, matching writeToParcel. Both are strings, so reversing one
     * side would swap them silently.
     */
    protected TWorkDetailImageInfo(Parcel in) {
        uf_imageFileid = in.readString();
        uf_imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uf_imageFileid);
        dest.writeString(uf_imageUrl);
    }

    /**
     * Parcel locates this public static field by name to rebuild instances. newArray supplies
     * arrays of the requested size.
     */
    public static final Creator<TWorkDetailImageInfo> CREATOR = new Creator<TWorkDetailImageInfo>() {
        @Override
        public TWorkDetailImageInfo createFromParcel(Parcel in) {
            return new TWorkDetailImageInfo(in);
        }

        @Override
        public TWorkDetailImageInfo[] newArray(int size) {
            return new TWorkDetailImageInfo[size];
        }
    };
}
