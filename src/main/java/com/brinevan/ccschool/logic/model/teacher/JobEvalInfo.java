/*
 * Holds one homework evaluation, with an id, a level string, a text description and a list of
 * JobEvalaudioInfo voice comments, and copies them through an Android Parcel. The three strings go
 * first and the audio list last. writeToParcel and the Parcel constructor must keep that same
 * order.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体:作业评价内容
 */

@SuppressWarnings("unused")
public class JobEvalInfo implements Parcelable {

    private String jobEvalId;
    private String jobLevel;
    private String jobevaldescInfo;

    /**
     * getUf_audioInfoList returns this same list, so callers that add to it change what
     * writeToParcel later writes.
     */
    private List<JobEvalaudioInfo> uf_audioInfoList = new ArrayList<>();

    public JobEvalInfo() {

    }

    public String getJobEvalId() {
        return jobEvalId;
    }

    public void setJobEvalId(String jobEvalId) {
        this.jobEvalId = jobEvalId;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public String getJobevaldescInfo() {
        return jobevaldescInfo;
    }

    public void setJobevaldescInfo(String jobevaldescInfo) {
        this.jobevaldescInfo = jobevaldescInfo;
    }

    public List<JobEvalaudioInfo> getUf_audioInfoList() {
        return uf_audioInfoList;
    }

    public void setUf_audioInfoList(List<JobEvalaudioInfo> uf_audioInfoList) {
        this.uf_audioInfoList = uf_audioInfoList;
    }

    protected JobEvalInfo(Parcel in) {
        jobEvalId = in.readString();
        jobLevel = in.readString();
        jobevaldescInfo = in.readString();
        // createTypedArrayList rebuilds each element with JobEvalaudioInfo.CREATOR. If the list
        // was null when written, this returns null, so after unparcelling the field is not always
        // an empty list.
        uf_audioInfoList = in.createTypedArrayList(JobEvalaudioInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobEvalId);
        dest.writeString(jobLevel);
        dest.writeString(jobevaldescInfo);
        dest.writeTypedList(uf_audioInfoList);
    }

    public static final Creator<JobEvalInfo> CREATOR = new Creator<JobEvalInfo>() {
        @Override
        public JobEvalInfo createFromParcel(Parcel in) {
            return new JobEvalInfo(in);
        }

        @Override
        public JobEvalInfo[] newArray(int size) {
            return new JobEvalInfo[size];
        }
    };
}
