/*
 * Groups the videos waiting to be uploaded for one homework and can be passed as a Parcelable. All
 * three fields have setters. setFileInfos stores the list reference it is given, so later changes
 * to that list show here.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one homework (from 0: the teacher's task, else: a student's answer) waiting to be
 * uploaded.
 */
public class UploadHmInfo implements Parcelable {

    private String jobId;
    /**
     * from is 0 until set, so a new object counts as the teacher's task by default.
     */
    private int from;
    private List<UploadVideoInfo> fileInfos = new ArrayList<>();

    public UploadHmInfo() {
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<UploadVideoInfo> getFileInfos() {
        return fileInfos;
    }

    public void setFileInfos(List<UploadVideoInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jobId);
        dest.writeInt(this.from);
        // A null fileInfos is written as null and read back as null, so getFileInfos can return
        // null after setFileInfos(null) or after a parcel round trip of such an object.
        dest.writeTypedList(this.fileInfos);
    }

    protected UploadHmInfo(Parcel in) {
        this.jobId = in.readString();
        this.from = in.readInt();
        this.fileInfos = in.createTypedArrayList(UploadVideoInfo.CREATOR);
    }

    public static final Creator<UploadHmInfo> CREATOR = new Creator<UploadHmInfo>() {
        @Override
        public UploadHmInfo createFromParcel(Parcel source) {
            return new UploadHmInfo(source);
        }

        @Override
        public UploadHmInfo[] newArray(int size) {
            return new UploadHmInfo[size];
        }
    };
}
