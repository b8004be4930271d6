/*
 * Tracks one video for upload: its local and cover paths and description, the values that go with
 * the upload, and its progress and outcome. All of this is parcelled, so the state survives being
 * passed between components. Fields go out and come back in declaration order, with the two
 * booleans stored as single bytes.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

public class ZnxtVideoInfo implements Parcelable {
    private String videoPath;
    private String videoCoverPath;
    private String desc;
    /**
     * The field name starts with a capital letter, while getCategoryId and setCategoryId map to
     * it. It is the fourth value in the parcel.
     */
    private String CategoryId;
    private String userID;
    private String apiKey;
    /**
     * uploadId and progress are stored as given with no range check. isError and isSuccess are
     * separate flags that are set independently of each other.
     */
    private int uploadId;
    private int progress;
    private boolean isError;
    private boolean isSuccess;
    private String callBack;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public int getUploadId() {
        return uploadId;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    /**
     * uploadId and progress start at 0, both flags at false, and every String at null.
     */
    public ZnxtVideoInfo() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoPath);
        dest.writeString(this.videoCoverPath);
        dest.writeString(this.desc);
        dest.writeString(this.CategoryId);
        dest.writeString(this.userID);
        dest.writeString(this.apiKey);
        dest.writeInt(this.uploadId);
        dest.writeInt(this.progress);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
        // callBack comes last, after the two flag bytes, and the constructor reads it last.
        dest.writeString(this.callBack);
    }

    protected ZnxtVideoInfo(Parcel in) {
        this.videoPath = in.readString();
        this.videoCoverPath = in.readString();
        this.desc = in.readString();
        this.CategoryId = in.readString();
        this.userID = in.readString();
        this.apiKey = in.readString();
        this.uploadId = in.readInt();
        this.progress = in.readInt();
        this.isError = in.readByte() != 0;
        this.isSuccess = in.readByte() != 0;
        this.callBack = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<ZnxtVideoInfo> CREATOR = new Parcelable.Creator<ZnxtVideoInfo>() {
        @Override
        public ZnxtVideoInfo createFromParcel(Parcel source) {
            return new ZnxtVideoInfo(source);
        }

        @Override
        public ZnxtVideoInfo[] newArray(int size) {
            return new ZnxtVideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
}
