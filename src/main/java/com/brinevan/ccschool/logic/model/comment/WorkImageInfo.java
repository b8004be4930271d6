/*
 * Describes one picture by its file id, full and thumbnail URLs, a job id, a sort position and a
 * local flag. It is Parcelable, so lists of pictures can be passed between components. The six
 * fields go into the Parcel as four strings, an int and a byte, and come back in that order
 * through the protected constructor that CREATOR calls.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a homework, comment or report: the server's file id, URL and thumbnail URL, or a
 * local file not yet uploaded.
 */
public class WorkImageInfo implements Parcelable {

    private String uf_imageFileid;
    private String uf_imageUrl;
    private String uf_imagethumbUrl;
    private String jobId;
    /**
     * An int position set by the caller; this class sorts nothing itself.
     */
    private int sort;
    private boolean local;

    public WorkImageInfo() {
    }

    public String getUf_imageFileid() {
        return uf_imageFileid;
    }

    public String getUf_imageUrl() {
        return uf_imageUrl;
    }

    /**
     * This is the only URL with a setter, so code can point a picture at a new address while the
     * file id and thumbnail URL stay as they were.
     */
    public void setUf_imageUrl(String uf_imageUrl) {
        this.uf_imageUrl = uf_imageUrl;
    }

    public String getUf_imagethumbUrl() {
        return uf_imagethumbUrl;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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
        dest.writeString(this.uf_imageFileid);
        dest.writeString(this.uf_imageUrl);
        dest.writeString(this.uf_imagethumbUrl);
        dest.writeString(this.jobId);
        dest.writeInt(this.sort);
        // The flag is a single 1 or 0 byte, and any non-zero byte reads back as true.
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
    }

    protected WorkImageInfo(Parcel in) {
        this.uf_imageFileid = in.readString();
        this.uf_imageUrl = in.readString();
        this.uf_imagethumbUrl = in.readString();
        this.jobId = in.readString();
        this.sort = in.readInt();
        this.local = in.readByte() != 0;
    }

    public static final Creator<WorkImageInfo> CREATOR = new Creator<WorkImageInfo>() {
        @Override
        public WorkImageInfo createFromParcel(Parcel source) {
            return new WorkImageInfo(source);
        }

        @Override
        public WorkImageInfo[] newArray(int size) {
            return new WorkImageInfo[size];
        }
    };
}
