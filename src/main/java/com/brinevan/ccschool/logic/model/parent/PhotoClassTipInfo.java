/*
 * Holds a list of PhotoAlbumInfo entries and a list of class id strings, and moves both through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the two lists in the same
 * order, and CREATOR is how the platform reaches that constructor.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhotoClassTipInfo implements Parcelable {
    private List<PhotoAlbumInfo> items;
    private List<String> classId;


    public List<String> getClassId() {
        return classId;
    }

    public List<PhotoAlbumInfo> getItems() {
        return items;
    }

    public void setClassId(List<String> classId) {
        this.classId = classId;
    }

    public void setItems(List<PhotoAlbumInfo> items) {
        this.items = items;
    }

    /**
     * Starts both lists empty rather than null, so the getters return a usable list until a setter
     * replaces it.
     */
    public PhotoClassTipInfo() {
        items = new ArrayList<>();
        classId = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Items go first and ids second. A null list passed in through a setter is written as a
        // marker and comes back as null, not as an empty list.
        dest.writeTypedList(items);
        dest.writeStringList(classId);
    }

    protected PhotoClassTipInfo(Parcel in) {
        items = in.createTypedArrayList(PhotoAlbumInfo.CREATOR);
        classId = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PhotoClassTipInfo> CREATOR = new Parcelable.Creator<PhotoClassTipInfo>() {
        @Override
        public PhotoClassTipInfo createFromParcel(Parcel source) {
            return new PhotoClassTipInfo(source);
        }

        @Override
        public PhotoClassTipInfo[] newArray(int size) {
            return new PhotoClassTipInfo[size];
        }
    };

}
