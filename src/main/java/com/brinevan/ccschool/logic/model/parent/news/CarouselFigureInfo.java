/*
 * Holds one carousel entry (an image reference, a news id and title, and an integer report flag)
 * so that Android can copy it between components through a Parcel. writeToParcel writes the four
 * fields in a fixed order, and the Parcel constructor, called by CREATOR, reads them back in that
 * same order.
 */
package com.brinevan.ccschool.logic.model.parent.news;

import android.os.Parcel;
import android.os.Parcelable;

public class CarouselFigureInfo implements Parcelable {

    private String img;
    private String newsId;
    private String newsTitle;
    /**
     * Stored as an int rather than a boolean; a default-constructed instance holds 0 until
     * setIsReport is called.
     */
    private int isReport;

    public CarouselFigureInfo() {
    }

    public String getImg() {
        return img;
    }

    public int getIsReport() {
        return isReport;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.newsId);
        dest.writeString(this.newsTitle);
        dest.writeInt(this.isReport);
    }

    /**
     * Reads must mirror writeToParcel exactly, three strings then one int; adding a field to only
     * one of the two methods shifts every later read.
     */
    protected CarouselFigureInfo(Parcel in) {
        this.img = in.readString();
        this.newsId = in.readString();
        this.newsTitle = in.readString();
        this.isReport = in.readInt();
    }

    public static final Parcelable.Creator<CarouselFigureInfo> CREATOR = new Parcelable.Creator<CarouselFigureInfo>() {
        @Override
        public CarouselFigureInfo createFromParcel(Parcel source) {
            return new CarouselFigureInfo(source);
        }

        @Override
        public CarouselFigureInfo[] newArray(int size) {
            return new CarouselFigureInfo[size];
        }
    };
}
