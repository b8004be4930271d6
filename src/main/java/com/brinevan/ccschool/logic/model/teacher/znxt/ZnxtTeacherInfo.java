/*
 * Holds a teacher's id, name and course type on top of the fields that PinyinBaseInfo keeps, and
 * parcels both layers. The parent's data comes first in the stream: writeToParcel calls super
 * before writing its own three fields, and the Parcel constructor calls super(in) before reading
 * them. The parent thus consumes its part of the stream and leaves the position at teacherId.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.teacher.PinyinBaseInfo;

public class ZnxtTeacherInfo extends PinyinBaseInfo implements Parcelable {
    private String teacherId;
    private String teacherName;
    private int courseType;// 非0表示为课程老师

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public ZnxtTeacherInfo() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call must stay first. If the parent's data went after courseType, the constructor,
        // which calls super(in) first, would read the wrong bytes for both layers.
        super.writeToParcel(dest, flags);
        dest.writeString(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeInt(this.courseType);
    }

    /**
     * Reads in the same sequence the writer used: the parent part, then teacherId, teacherName and
     * courseType.
     */
    protected ZnxtTeacherInfo(Parcel in) {
        super(in);
        this.teacherId = in.readString();
        this.teacherName = in.readString();
        this.courseType = in.readInt();
    }

    /**
     * Unparceling a ZnxtTeacherInfo goes through this CREATOR, so the result carries both the
     * parent fields and this class's fields.
     */
    public static final Parcelable.Creator<ZnxtTeacherInfo> CREATOR = new Parcelable.Creator<ZnxtTeacherInfo>() {
        @Override
        public ZnxtTeacherInfo createFromParcel(Parcel source) {
            return new ZnxtTeacherInfo(source);
        }

        @Override
        public ZnxtTeacherInfo[] newArray(int size) {
            return new ZnxtTeacherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because neither this class nor its own fields hold a file descriptor.
        return 0;
    }
}
