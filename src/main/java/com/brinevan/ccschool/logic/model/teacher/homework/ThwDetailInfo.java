/*
 * Describes one homework, including its picture and video list and its audio list, and can be
 * passed between Android components as a Parcelable. The strings are read-only through getters,
 * while the two lists start empty and are returned live for in-place edits. A parcel round trip
 * rebuilds both lists as new ArrayList objects through their element CREATORs.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.comment.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework: course, date, textbook unit, text, pictures, videos and audio.
 */
public class ThwDetailInfo implements Parcelable {

    private String jobId;
    private String courseName;
    private String courseDate;
    private String jobCreateDate;
    private String jobContent;
    private String textBookId;
    private String textBookName;
    private String unitId;
    private String unitName;
    /**
     * Both lists start empty, but the parcel constructor replaces them, and a list that was null
     * when written comes back null, not empty.
     */
    private List<MultimediaFileInfo> fileList = new ArrayList<>();
    private List<AudioInfo> audioList = new ArrayList<>();

    public ThwDetailInfo() {
    }

    public String getJobId() {
        return jobId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getJobCreateDate() {
        return jobCreateDate;
    }

    public String getJobContent() {
        return jobContent;
    }

    public String getTextBookId() {
        return textBookId;
    }

    public String getTextBookName() {
        return textBookName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public List<MultimediaFileInfo> getFileList() {
        return fileList;
    }

    public List<AudioInfo> getAudioList() {
        return audioList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine strings and two lists are written in the same order the parcel constructor
        // reads them. Inserting a field in only one of the two places shifts every later read.
        dest.writeString(this.jobId);
        dest.writeString(this.courseName);
        dest.writeString(this.courseDate);
        dest.writeString(this.jobCreateDate);
        dest.writeString(this.jobContent);
        dest.writeString(this.textBookId);
        dest.writeString(this.textBookName);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeTypedList(this.fileList);
        dest.writeTypedList(this.audioList);
    }

    protected ThwDetailInfo(Parcel in) {
        this.jobId = in.readString();
        this.courseName = in.readString();
        this.courseDate = in.readString();
        this.jobCreateDate = in.readString();
        this.jobContent = in.readString();
        this.textBookId = in.readString();
        this.textBookName = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();
        // createTypedArrayList needs the element CREATOR that matches what writeTypedList wrote,
        // so MultimediaFileInfo pairs with fileList and AudioInfo with audioList, in this order.
        this.fileList = in.createTypedArrayList(MultimediaFileInfo.CREATOR);
        this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
    }

    public static final Creator<ThwDetailInfo> CREATOR = new Creator<ThwDetailInfo>() {
        @Override
        public ThwDetailInfo createFromParcel(Parcel source) {
            return new ThwDetailInfo(source);
        }

        @Override
        public ThwDetailInfo[] newArray(int size) {
            return new ThwDetailInfo[size];
        }
    };
}
