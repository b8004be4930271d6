/*
 * Describes one voice comment attached to a homework evaluation, made of a file id, a URL and a
 * time-span, all strings. It copies them through an Android Parcel. JobEvalInfo writes a list of
 * these with writeTypedList.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实体:作业语音评价结构
 */

@SuppressWarnings("unused")
public class JobEvalaudioInfo implements Parcelable {

    private String uf_audioFileid;
    private String uf_audioUrl;
    /**
     * The time-span is text, not a number. No unit or format is enforced here.
     */
    private String uf_audioTimespan;

    public JobEvalaudioInfo() {

    }

    public String getUf_audioFileid() {
        return uf_audioFileid;
    }

    public void setUf_audioFileid(String uf_audioFileid) {
        this.uf_audioFileid = uf_audioFileid;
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

    /**
     * Reads the three strings in the order writeToParcel writes them. Because all three are
     * strings, a mismatch would swap values without raising any error.
     */
    protected JobEvalaudioInfo(Parcel in) {
        uf_audioFileid = in.readString();
        uf_audioUrl = in.readString();
        uf_audioTimespan = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uf_audioFileid);
        dest.writeString(uf_audioUrl);
        dest.writeString(uf_audioTimespan);
    }

    public static final Creator<JobEvalaudioInfo> CREATOR = new Creator<JobEvalaudioInfo>() {
        @Override
        public JobEvalaudioInfo createFromParcel(Parcel in) {
            return new JobEvalaudioInfo(in);
        }

        @Override
        public JobEvalaudioInfo[] newArray(int size) {
            return new JobEvalaudioInfo[size];
        }
    };
}
