/*
 * Carries one audio clip's file id, URL, length and local flag between Android components through
 * its Parcel methods. writeToParcel and the protected Parcel constructor must handle the four
 * fields in the same order, because a Parcel stores values by position only. CREATOR is the entry
 * point Android uses to call that constructor.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recorded audio clip of a homework or its answer: the server's file id and URL (or the local
 * path before upload) and its length in milliseconds.
 */
public class AudioInfo implements Parcelable {

    private String uf_audioFileid;
    private String uf_audioUrl;
    /**
     * The length is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String uf_audioTimespan;
    private boolean local;

    public AudioInfo() {
    }

    public String getUf_audioFileid() {
        return uf_audioFileid;
    }

    public String getUf_audioUrl() {
        return uf_audioUrl;
    }

    public void setUf_audioUrl(String uf_audioUrl) {
        this.uf_audioUrl = uf_audioUrl;
    }

    public String getUf_audioTimespan() {
        return uf_audioTimespan;
    }

    public void setUf_audioTimespan(String uf_audioTimespan) {
        this.uf_audioTimespan = uf_audioTimespan;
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
        dest.writeString(this.uf_audioFileid);
        dest.writeString(this.uf_audioUrl);
        dest.writeString(this.uf_audioTimespan);
        // The boolean goes into the Parcel as one byte, 1 or 0, and the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
    }

    protected AudioInfo(Parcel in) {
        this.uf_audioFileid = in.readString();
        this.uf_audioUrl = in.readString();
        this.uf_audioTimespan = in.readString();
        this.local = in.readByte() != 0;
    }

    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel source) {
            return new AudioInfo(source);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };
}
