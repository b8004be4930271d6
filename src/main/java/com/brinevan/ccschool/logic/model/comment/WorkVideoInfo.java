/*
 * Carries one video of a record between screens. The three fields go into a Parcel in the order
 * key, cover, status and come back in that same order through the protected constructor, which
 * CREATOR calls. Only getters are public, so after creation the values change only by
 * unparcelling.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a class record: its key on the video cloud, cover and review status (0 checking, 1
 * passed).
 */
public class WorkVideoInfo implements Parcelable {

    private String uf_ccvideoKey;
    private String uf_videoCover;
    private int uf_checkStatus;

    public WorkVideoInfo() {
    }

    public String getUf_ccvideoKey() {
        return uf_ccvideoKey;
    }

    public String getUf_videoCover() {
        return uf_videoCover;
    }

    public int getUf_checkStatus() {
        return uf_checkStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor. Swapping two
        // of the string writes would not fail, but would put the cover into the key on the other
        // side.
        dest.writeString(this.uf_ccvideoKey);
        dest.writeString(this.uf_videoCover);
        dest.writeInt(this.uf_checkStatus);
    }

    protected WorkVideoInfo(Parcel in) {
        this.uf_ccvideoKey = in.readString();
        this.uf_videoCover = in.readString();
        this.uf_checkStatus = in.readInt();
    }

    public static final Creator<WorkVideoInfo> CREATOR = new Creator<WorkVideoInfo>() {
        @Override
        public WorkVideoInfo createFromParcel(Parcel source) {
            return new WorkVideoInfo(source);
        }

        @Override
        public WorkVideoInfo[] newArray(int size) {
            return new WorkVideoInfo[size];
        }
    };
}
