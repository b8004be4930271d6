/*
 * A dated group in the parent's album list: the date, the photo and video counts, a select-all
 * flag and the list of MyPhotoInfo entries. It also implements MultiItemEntity, so a multi-type
 * list adapter can pick a layout for each group from getItemType. It is Parcelable, with the
 * nested photos written through writeTypedList and rebuilt with MyPhotoInfo.CREATOR.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 家长 相册列表
 */

public class PhotoAlbumInfo implements Parcelable, MultiItemEntity {

    private String photoAlbumDate;
    private int photoCount;
    private int videoCount;
    //是否全选
    private boolean isSelectAll;
    private List<MyPhotoInfo> photoList;

    public PhotoAlbumInfo() {
    }

    /**
     * Returns 1 only when the group has exactly zero photos and one video; every other combination
     * gives 0. For example, counts 0 and 1 give 1, counts 0 and 2 give 0, and counts 1 and 1 give
     * 0. The choice uses the stored counts, not the size of photoList, so the two must be set to
     * agree.
     */
    @Override
    public int getItemType() {
        if (photoCount == 0 && videoCount == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getPhotoAlbumDate() {
        return photoAlbumDate;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public List<MyPhotoInfo> getPhotoList() {
        return photoList;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setPhotoAlbumDate(String photoAlbumDate) {
        this.photoAlbumDate = photoAlbumDate;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setPhotoList(List<MyPhotoInfo> photoList) {
        this.photoList = photoList;
    }

    /**
     * Stored on its own. Setting it does not change isCheck on the MyPhotoInfo items, and it is
     * not computed from them.
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public static final Creator<PhotoAlbumInfo> CREATOR = new Creator<PhotoAlbumInfo>() {
        @Override
        public PhotoAlbumInfo createFromParcel(Parcel in) {
            return new PhotoAlbumInfo(in);
        }

        @Override
        public PhotoAlbumInfo[] newArray(int size) {
            return new PhotoAlbumInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoAlbumDate);
        dest.writeInt(this.photoCount);
        dest.writeInt(this.videoCount);
        dest.writeByte(this.isSelectAll ? (byte) 1 : (byte) 0);
        // Each photo is written through its own writeToParcel. A null photoList is written as a
        // null-list marker and comes back null from createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.photoList);
    }

    protected PhotoAlbumInfo(Parcel in) {
        this.photoAlbumDate = in.readString();
        this.photoCount = in.readInt();
        this.videoCount = in.readInt();
        this.isSelectAll = in.readByte() != 0;
        // Must come last, after the byte flag, to match the write order above.
        this.photoList = in.createTypedArrayList(MyPhotoInfo.CREATOR);
    }
}
