/*
 * Describes a single evaluation entry: a numeric level, a type code, their display names and a
 * comment. It serialises the entry to an Android Parcel so that lists of entries can be embedded
 * in other parcelable objects such as AssessmentDetailInfo. The write order in writeToParcel and
 * the read order in the Parcel constructor must stay identical.
 */
package com.brinevan.ccschool.logic.model.parent.assessment;

import android.os.Parcel;
import android.os.Parcelable;

public class AssessmentDescInfo implements Parcelable {


    /**
     * classEvalLevel : 2
     * classEvalLevelName : 级别名称
     * classEvalType : 1
     * classEvalTypeName : 类型名称
     * comment : 上课表现描述
     */

    private int classEvalLevel;
    private String classEvalLevelName;
    private String classEvalType;
    private String classEvalTypeName;
    private String comment;

    /**
     * The level is an int while the type is a String, so an unset level reads as 0 rather than
     * null.
     */
    public int getClassEvalLevel() {
        return classEvalLevel;
    }

    public String getClassEvalLevelName() {
        return classEvalLevelName;
    }

    public String getClassEvalType() {
        return classEvalType;
    }

    public String getClassEvalTypeName() {
        return classEvalTypeName;
    }

    public String getComment() {
        return comment;
    }

    public void setClassEvalLevel(int classEvalLevel) {
        this.classEvalLevel = classEvalLevel;
    }

    public void setClassEvalLevelName(String classEvalLevelName) {
        this.classEvalLevelName = classEvalLevelName;
    }

    public void setClassEvalType(String classEvalType) {
        this.classEvalType = classEvalType;
    }

    public void setClassEvalTypeName(String classEvalTypeName) {
        this.classEvalTypeName = classEvalTypeName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the level with writeInt first, then four strings, and the Parcel constructor must
        // read them in exactly this order. For example, a level of 2 is read back by readInt
        // before any string is read.
        dest.writeInt(this.classEvalLevel);
        dest.writeString(this.classEvalLevelName);
        dest.writeString(this.classEvalType);
        dest.writeString(this.classEvalTypeName);
        dest.writeString(this.comment);
    }

    /**
     * Lets callers build an entry field by field through the setters, alongside the Parcel
     * constructor.
     */
    public AssessmentDescInfo() {
    }

    protected AssessmentDescInfo(Parcel in) {
        this.classEvalLevel = in.readInt();
        this.classEvalLevelName = in.readString();
        this.classEvalType = in.readString();
        this.classEvalTypeName = in.readString();
        this.comment = in.readString();
    }

    public static final Parcelable.Creator<AssessmentDescInfo> CREATOR = new Parcelable.Creator<AssessmentDescInfo>() {
        @Override
        public AssessmentDescInfo createFromParcel(Parcel source) {
            return new AssessmentDescInfo(source);
        }

        @Override
        public AssessmentDescInfo[] newArray(int size) {
            return new AssessmentDescInfo[size];
        }
    };
}
