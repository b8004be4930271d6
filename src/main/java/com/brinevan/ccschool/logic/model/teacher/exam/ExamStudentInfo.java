/*
 * Holds a student's id, name, test score and head icon as strings, extends PinyinBaseInfo, and can
 * travel in an Android Parcel. writeToParcel and the Parcel constructor handle the four strings in
 * the same order and make no call to the superclass, so only these four fields cross the Parcel.
 */
package com.brinevan.ccschool.logic.model.teacher.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.teacher.PinyinBaseInfo;

public class ExamStudentInfo extends PinyinBaseInfo implements Parcelable
{

    private String studentId;
    private String studentName;
    /**
     * Stored as a string, so whatever text is set, including null, is carried as is with no
     * numeric checks.
     */
    private String testScore;
    private String headIcon;

    public String getHeadIcon()
    {
        return headIcon;
    }

    public String getStudentId()
    {
        return studentId;
    }

    public String getStudentName()
    {
        return studentName;
    }

    public String getTestScore()
    {
        return testScore;
    }

    public void setHeadIcon(String headIcon)
    {
        this.headIcon = headIcon;
    }

    public void setStudentId(String studentId)
    {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName)
    {
        this.studentName = studentName;
    }

    public void setTestScore(String testScore)
    {
        this.testScore = testScore;
    }

    public ExamStudentInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.testScore);
        dest.writeString(this.headIcon);
    }

    /**
     * Reads values back in write order: studentId, studentName, testScore, headIcon.
     */
    protected ExamStudentInfo(Parcel in)
    {
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.testScore = in.readString();
        this.headIcon = in.readString();
    }

    /**
     * Must keep the name CREATOR for Android to find it.
     */
    public static final Creator<ExamStudentInfo> CREATOR = new Creator<ExamStudentInfo>()
    {
        @Override
        public ExamStudentInfo createFromParcel(Parcel source)
        {
            return new ExamStudentInfo(source);
        }

        @Override
        public ExamStudentInfo[] newArray(int size)
        {
            return new ExamStudentInfo[size];
        }
    };
}
