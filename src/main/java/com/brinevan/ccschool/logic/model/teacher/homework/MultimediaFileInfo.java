/*
 * Describes one picture or video and can be passed between Android components as a Parcelable. The
 * type int tells which kind it is. The cover, thumbnail and video key setters let code fill in
 * video details after the object exists. fileId, photoUrl and sort have no setters, so only
 * field-level filling or the parcel constructor sets them.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture (type 1) or video (type 2) of a homework or answer: server file id, URLs and video
 * key, or a local file not yet uploaded.
 */
public class MultimediaFileInfo implements Parcelable {

    private String fileId;
    /**
     * type is 0 until set, which matches neither the picture value nor the video value.
     */
    private int type;
    private String photoUrl;
    private String coverUrl;
    private String thumbCoverUrl;
    private String videoKey;
    private int sort;
    private boolean local;

    public MultimediaFileInfo() {
    }

    public String getFileId() {
        return fileId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getThumbCoverUrl() {
        return thumbCoverUrl;
    }

    public void setThumbCoverUrl(String thumbCoverUrl) {
        this.thumbCoverUrl = thumbCoverUrl;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public int getSort() {
        return sort;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor's read order field for field; a
        // mismatch shifts every later value.
        dest.writeString(this.fileId);
        dest.writeInt(this.type);
        dest.writeString(this.photoUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.thumbCoverUrl);
        dest.writeString(this.videoKey);
        dest.writeInt(this.sort);
        // local is stored as one byte, 1 for true and 0 for false, and read back as true for any
        // non-zero byte.
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
    }

    protected MultimediaFileInfo(Parcel in) {
        this.fileId = in.readString();
        this.type = in.readInt();
        this.photoUrl = in.readString();
        this.coverUrl = in.readString();
        this.thumbCoverUrl = in.readString();
        this.videoKey = in.readString();
        this.sort = in.readInt();
        this.local = in.readByte() != 0;
    }

    public static final Creator<MultimediaFileInfo> CREATOR = new Creator<MultimediaFileInfo>() {
        @Override
        public MultimediaFileInfo createFromParcel(Parcel source) {
            return new MultimediaFileInfo(source);
        }

        @Override
        public MultimediaFileInfo[] newArray(int size) {
            // newArray only allocates an array of nulls for the framework to fill.
            return new MultimediaFileInfo[size];
        }
    };
}
