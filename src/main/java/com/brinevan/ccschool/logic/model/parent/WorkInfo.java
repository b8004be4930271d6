/*
 * Mutable data holder for nine String values and two int values, made Parcelable so Android can
 * flatten it and rebuild it. The setters only store values, and parceling depends only on the
 * matching order of writes in writeToParcel and reads in the Parcel constructor.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkInfo implements Parcelable {

    /**
     * Counts such as doneStunum and stuTotalnum are kept as Strings like the rest, so no
     * arithmetic happens here and callers must parse them.
     */
    private String stujobId;
    private String stujobDate;
    private String stujobTspantxt;
    private String publishJobtime;
    private String jobstatus;
    private String jobrecordId;
    private String publishTeacherId;
    private String doneStunum;
    private String stuTotalnum;
    /**
     * courseType and hasRead are the only primitive fields; each reads 0 until set and cannot be
     * null.
     */
    private int courseType;
    private int hasRead;

    public String getStujobId() {
        return stujobId;
    }

    public void setStujobId(String stujobId) {
        this.stujobId = stujobId;
    }

    public String getStujobDate() {
        return stujobDate;
    }

    public void setStujobDate(String stujobDate) {
        this.stujobDate = stujobDate;
    }

    public String getStujobTspantxt() {
        return stujobTspantxt;
    }

    public void setStujobTspantxt(String stujobTspantxt) {
        this.stujobTspantxt = stujobTspantxt;
    }

    public String getPublishJobtime() {
        return publishJobtime;
    }

    public void setPublishJobtime(String publishJobtime) {
        this.publishJobtime = publishJobtime;
    }

    public String getJobstatus() {
        return jobstatus;
    }

    public void setJobstatus(String jobstatus) {
        this.jobstatus = jobstatus;
    }

    public String getJobrecordId() {
        return jobrecordId;
    }

    public void setJobrecordId(String jobrecordId) {
        this.jobrecordId = jobrecordId;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * Accessors appear in an arbitrary order here, with setPublishTeacherId further down. Only the
     * statement order in writeToParcel and the Parcel constructor affects the flattened form.
     */
    public String getPublishTeacherId() {
        return publishTeacherId;
    }

    public String getDoneStunum() {
        return doneStunum;
    }

    public void setDoneStunum(String doneStunum) {
        this.doneStunum = doneStunum;
    }

    public String getStuTotalnum() {
        return stuTotalnum;
    }

    public void setStuTotalnum(String stuTotalnum) {
        this.stuTotalnum = stuTotalnum;
    }

    public void setPublishTeacherId(String publishTeacherId) {
        this.publishTeacherId = publishTeacherId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings are written first and the two ints last, and the Parcel constructor reads
        // them in the same positions. Inserting a new field means adding it at the same position
        // in both methods.
        dest.writeString(this.stujobId);
        dest.writeString(this.stujobDate);
        dest.writeString(this.stujobTspantxt);
        dest.writeString(this.publishJobtime);
        dest.writeString(this.jobstatus);
        dest.writeString(this.jobrecordId);
        dest.writeString(this.publishTeacherId);
        dest.writeString(this.doneStunum);
        dest.writeString(this.stuTotalnum);
        // writeInt writes courseType before hasRead, and the reader takes them in that order;
        // swapping either side exchanges the two values.
        dest.writeInt(this.courseType);
        dest.writeInt(this.hasRead);
    }

    public WorkInfo() {
    }

    /**
     * The Parcel constructor is protected and is reached through CREATOR, which supplies the
     * Parcel positioned at the start of this object's data.
     */
    protected WorkInfo(Parcel in) {
        this.stujobId = in.readString();
        this.stujobDate = in.readString();
        this.stujobTspantxt = in.readString();
        this.publishJobtime = in.readString();
        this.jobstatus = in.readString();
        this.jobrecordId = in.readString();
        this.publishTeacherId = in.readString();
        this.doneStunum = in.readString();
        this.stuTotalnum = in.readString();
        this.courseType = in.readInt();
        this.hasRead = in.readInt();
    }

    /**
     * The field must stay public, static and named CREATOR, because Android finds it by that name
     * during unmarshalling.
     */
    public static final Creator<WorkInfo> CREATOR = new Creator<WorkInfo>() {
        @Override
        public WorkInfo createFromParcel(Parcel source) {
            return new WorkInfo(source);
        }

        @Override
        public WorkInfo[] newArray(int size) {
            // The array is created with every slot null, sized as the framework requested.
            return new WorkInfo[size];
        }
    };
}
