/*
 * Parcelable textbook entry. writeToParcel writes the id, the name and the image URL as three
 * strings, and the protected constructor, through CREATOR, reads them back in that order.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A textbook return-lesson tasks are taken from.
 */
public class HkBookInfo implements Parcelable {

    private String bookId;
    private String bookName;
    private String imgUrl;

    public HkBookInfo() {
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three fields are strings, so a wrong order here would not fail on reading. It would
        // silently swap values, for example giving the name where the id is expected.
        dest.writeString(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.imgUrl);
    }

    protected HkBookInfo(Parcel in) {
        this.bookId = in.readString();
        this.bookName = in.readString();
        this.imgUrl = in.readString();
    }

    public static final Creator<HkBookInfo> CREATOR = new Creator<HkBookInfo>() {
        @Override
        public HkBookInfo createFromParcel(Parcel source) {
            return new HkBookInfo(source);
        }

        @Override
        public HkBookInfo[] newArray(int size) {
            return new HkBookInfo[size];
        }
    };
}
