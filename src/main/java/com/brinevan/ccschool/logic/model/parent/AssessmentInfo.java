/*
 * Summarises one assessment record for a list entry: record id, dates, teacher, course segment,
 * total score, medal type and course type. It is Parcelable, writing six strings and then two
 * ints, and the Parcel constructor reads them back in that same sequence. The int fields default
 * to 0 when never set and are parcelled as 0. The strings may travel as null.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class AssessmentInfo implements Parcelable
{
    // 评估记录编号
    private String evalRecordId;
    // 评估日期
    private String evalDatetime;
    // 老师姓名
    private String teacherName;
    // 上课日期
    private String courseDate;
    // 段落课次
    private String courseSedt;
    // 总分
    private String totalScore;
    // 勋章
    private int stuMedaltype;
    // 课程类型
    private int courseType;

    /**
     * courseType is declared last and is also parcelled last, after stuMedaltype, in both
     * writeToParcel and the Parcel constructor.
     */
    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getEvalRecordId()
    {
        return evalRecordId;
    }

    public void setEvalRecordId(String evalRecordId)
    {
        this.evalRecordId = evalRecordId;
    }

    public String getEvalDatetime()
    {
        return evalDatetime;
    }

    public void setEvalDatetime(String evalDatetime)
    {
        this.evalDatetime = evalDatetime;
    }

    public String getTeacherName()
    {
        return teacherName;
    }

    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }

    public String getCourseDate()
    {
        return courseDate;
    }

    public void setCourseDate(String courseDate)
    {
        this.courseDate = courseDate;
    }

    public String getCourseSedt()
    {
        return courseSedt;
    }

    public void setCourseSedt(String courseSedt)
    {
        this.courseSedt = courseSedt;
    }

    public String getTotalScore()
    {
        return totalScore;
    }

    public void setTotalScore(String totalScore)
    {
        this.totalScore = totalScore;
    }

    public int getStuMedaltype()
    {
        return stuMedaltype;
    }

    public void setStuMedaltype(int stuMedaltype)
    {
        this.stuMedaltype = stuMedaltype;
    }

    /**
     * createFromParcel delegates to the protected constructor. newArray only sizes an empty array.
     */
    public static final Creator<AssessmentInfo> CREATOR = new Creator<AssessmentInfo>() {
        @Override
        public AssessmentInfo createFromParcel(Parcel in)
        {
            return new AssessmentInfo(in);
        }

        @Override
        public AssessmentInfo[] newArray(int size)
        {
            return new AssessmentInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The wire format is six strings, evalRecordId through totalScore, followed by two ints.
        // Reordering any string here without the matching read would exchange values silently.
        dest.writeString(this.evalRecordId);
        dest.writeString(this.evalDatetime);
        dest.writeString(this.teacherName);
        dest.writeString(this.courseDate);
        dest.writeString(this.courseSedt);
        dest.writeString(this.totalScore);
        // Both ints follow all six strings. The reader uses readInt at the same two positions, so
        // a new string inserted between them must be read between them too.
        dest.writeInt(this.stuMedaltype);
        dest.writeInt(this.courseType);
    }

    public AssessmentInfo()
    {
    }

    protected AssessmentInfo(Parcel in)
    {
        // Invoked by CREATOR.createFromParcel. It must consume exactly the eight values
        // writeToParcel produced, in the same order. readString returns null wherever null was
        // written.
        this.evalRecordId = in.readString();
        this.evalDatetime = in.readString();
        this.teacherName = in.readString();
        this.courseDate = in.readString();
        this.courseSedt = in.readString();
        this.totalScore = in.readString();
        this.stuMedaltype = in.readInt();
        this.courseType = in.readInt();
    }
}
