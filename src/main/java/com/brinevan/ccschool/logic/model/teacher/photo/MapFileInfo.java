/*
 * Tracks one learning-map photo upload. The server key, local path and deadline are read-only,
 * while progress and success are updated as the upload runs. It is a Parcelable, so the whole
 * state, progress included, can be handed to another component.
 */
package com.brinevan.ccschool.logic.model.teacher.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A learning map photo to upload: its key on the server, local path, deadline and progress.
 */
public class MapFileInfo implements Parcelable {

    private String key;
    private String path;
    private String endTime;
    private int progress;
    private boolean success;

    /**
     * Kept because the Parcel constructor would otherwise leave the class without a no-argument
     * constructor.
     */
    public MapFileInfo() {
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.path);
        dest.writeString(this.endTime);
        dest.writeInt(this.progress);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads key, path, endTime, progress and success in write order; a new field must appear at
     * the same position in writeToParcel and here.
     */
    protected MapFileInfo(Parcel in) {
        this.key = in.readString();
        this.path = in.readString();
        this.endTime = in.readString();
        this.progress = in.readInt();
        this.success = in.readByte() != 0;
    }

    public static final Creator<MapFileInfo> CREATOR = new Creator<MapFileInfo>() {
        @Override
        public MapFileInfo createFromParcel(Parcel source) {
            return new MapFileInfo(source);
        }

        @Override
        public MapFileInfo[] newArray(int size) {
            return new MapFileInfo[size];
        }
    };
}
