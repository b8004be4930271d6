/*
 * Mutable data holder for seven String values plus two lists of TWorkDetailImageInfo and
 * JobEvalaudioInfo elements, made Parcelable so it can be flattened and rebuilt by Android.
 * Strings are written first and lists last, and the Parcel constructor must read them in that same
 * order.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.teacher.JobEvalaudioInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailInfo implements Parcelable {

    private String courseDate;
    private String courseSedt;
    private String penJob;
    private String previewJob;
    private String returnContent;
    private String userRemark;
    private String wordAnswer;
    /**
     * Both lists start empty, so a freshly built object never returns null from their getters. The
     * setters and the Parcel constructor can still replace them with null.
     */
    private List<TWorkDetailImageInfo> uf_imageInfoList = new ArrayList<>();
    private List<JobEvalaudioInfo> uf_audioInfoList = new ArrayList<>();

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseSedt() {
        return courseSedt;
    }

    public void setCourseSedt(String courseSedt) {
        this.courseSedt = courseSedt;
    }

    public String getPenJob() {
        return penJob;
    }

    public void setPenJob(String penJob) {
        this.penJob = penJob;
    }

    public String getPreviewJob() {
        return previewJob;
    }

    public void setPreviewJob(String previewJob) {
        this.previewJob = previewJob;
    }

    public String getReturnContent() {
        return returnContent;
    }

    public void setReturnContent(String returnContent) {
        this.returnContent = returnContent;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public List<TWorkDetailImageInfo> getUf_imageInfoList() {
        // This returns the field itself rather than a copy, so a caller's add or remove changes
        // this object and what is later written to a Parcel.
        return uf_imageInfoList;
    }

    public void setUf_imageInfoList(List<TWorkDetailImageInfo> uf_imageInfoList) {
        this.uf_imageInfoList = uf_imageInfoList;
    }

    public List<JobEvalaudioInfo> getUf_audioInfoList() {
        return uf_audioInfoList;
    }

    public void setUf_audioInfoList(List<JobEvalaudioInfo> uf_audioInfoList) {
        this.uf_audioInfoList = uf_audioInfoList;
    }

    public String getWordAnswer() {
        return wordAnswer;
    }

    public void setWordAnswer(String wordAnswer) {
        this.wordAnswer = wordAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor one for one,
        // since values are read back by position.
        dest.writeString(this.courseDate);
        dest.writeString(this.courseSedt);
        dest.writeString(this.penJob);
        dest.writeString(this.previewJob);
        dest.writeString(this.returnContent);
        dest.writeString(this.userRemark);
        dest.writeString(this.wordAnswer);
        // writeTypedList writes the element count followed by each element's own writeToParcel
        // output; a null list is written as a marker.
        dest.writeTypedList(this.uf_imageInfoList);
        dest.writeTypedList(this.uf_audioInfoList);
    }

    public WorkDetailInfo() {
    }

    protected WorkDetailInfo(Parcel in) {
        this.courseDate = in.readString();
        this.courseSedt = in.readString();
        this.penJob = in.readString();
        this.previewJob = in.readString();
        this.returnContent = in.readString();
        this.userRemark = in.readString();
        this.wordAnswer = in.readString();
        // createTypedArrayList builds a new ArrayList using each element type's CREATOR and
        // returns null when a null list was written. The empty lists set in the field initialisers
        // are therefore replaced here.
        this.uf_imageInfoList = in.createTypedArrayList(TWorkDetailImageInfo.CREATOR);
        this.uf_audioInfoList = in.createTypedArrayList(JobEvalaudioInfo.CREATOR);
    }

    /**
     * Android looks this field up by the exact name CREATOR when rebuilding the object from a
     * Parcel.
     */
    public static final Creator<WorkDetailInfo> CREATOR = new Creator<WorkDetailInfo>() {
        @Override
        public WorkDetailInfo createFromParcel(Parcel source) {
            return new WorkDetailInfo(source);
        }

        @Override
        public WorkDetailInfo[] newArray(int size) {
            return new WorkDetailInfo[size];
        }
    };
}
