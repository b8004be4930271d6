/*
 * Links a RectF area to a course id and carries the pair through a Parcel.
 */
package com.brinevan.ccschool.logic.model.comment.timetable;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class RectClickInfo implements Parcelable {

    private RectF rectF;
    private String courseId;

    public RectClickInfo() {
    }

    public String getCourseId() {
        return courseId;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the RectF's class name before its data, which is why the reader
        // needs a class loader. A null rectF is written as null and read back as null.
        dest.writeParcelable(this.rectF, flags);
        dest.writeString(this.courseId);
    }

    protected RectClickInfo(Parcel in) {
        // RectF's own loader is passed so the recorded class name resolves. Reads must stay rect
        // first, id second.
        this.rectF = in.readParcelable(RectF.class.getClassLoader());
        this.courseId = in.readString();
    }

    public static final Parcelable.Creator<RectClickInfo> CREATOR = new Parcelable.Creator<RectClickInfo>() {
        @Override
        public RectClickInfo createFromParcel(Parcel source) {
            return new RectClickInfo(source);
        }

        @Override
        public RectClickInfo[] newArray(int size) {
            return new RectClickInfo[size];
        }
    };
}
