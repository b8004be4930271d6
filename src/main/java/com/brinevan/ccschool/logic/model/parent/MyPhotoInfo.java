/*
 * One photo or video entry in a parent's album. It holds the id, full URL, type, remark, video
 * duration, video cover URL and thumbnail URL as strings, plus a numeric check status. It also
 * holds three pieces of screen state: selected, local and upload progress. All eleven fields go
 * through the Parcel, including the selection flag, local flag and progress, so these survive
 * being passed between screens. PhotoAlbumInfo keeps a list of these entries and restores it with
 * this class's CREATOR.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家长 相册列表—相片及视频详情
 */

public class MyPhotoInfo implements Parcelable {

    private String photoId;
    private String photoUrl;
    private String photoType;
    private String photoRemark;
    private String videoDuration;
    private String videoImageUrl;
    private String photoThumbUrl;
    /**
     * An int kept apart from the boolean isCheck. The two have different setters, and neither
     * updates the other.
     */
    private int checkStatus;
    //是否选中
    private boolean isCheck;
    //是否是本地
    private boolean isLocal;
    //上传进度
    private int progress;

    public MyPhotoInfo() {
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoRemark() {
        return photoRemark;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * No range is enforced. setProgress stores any int given, so -1 or 150 would be kept and
     * parcelled unchanged.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Duration is kept as a string, so its format is whatever the setter received; nothing parses
     * it here.
     */
    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoRemark(String photoRemark) {
        this.photoRemark = photoRemark;
    }

    public void setPhotoThumbUrl(String photoThumbUrl) {
        this.photoThumbUrl = photoThumbUrl;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public static final Creator<MyPhotoInfo> CREATOR = new Creator<MyPhotoInfo>() {
        @Override
        public MyPhotoInfo createFromParcel(Parcel in) {
            return new MyPhotoInfo(in);
        }

        @Override
        public MyPhotoInfo[] newArray(int size) {
            return new MyPhotoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is seven strings, then checkStatus as an int, then isCheck and isLocal as one
     * byte each, then progress as an int. The constructor must read in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoId);
        dest.writeString(this.photoUrl);
        dest.writeString(this.photoType);
        dest.writeString(this.photoRemark);
        dest.writeString(this.videoDuration);
        dest.writeString(this.videoImageUrl);
        dest.writeString(this.photoThumbUrl);
        dest.writeInt(this.checkStatus);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
    }

    protected MyPhotoInfo(Parcel in) {
        this.photoId = in.readString();
        this.photoUrl = in.readString();
        this.photoType = in.readString();
        this.photoRemark = in.readString();
        this.videoDuration = in.readString();
        this.videoImageUrl = in.readString();
        this.photoThumbUrl = in.readString();
        this.checkStatus = in.readInt();
        // The two flags are read in write order, isCheck then isLocal. Swapping them would mark
        // selected items as local and local items as selected.
        this.isCheck = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.progress = in.readInt();
    }
}
