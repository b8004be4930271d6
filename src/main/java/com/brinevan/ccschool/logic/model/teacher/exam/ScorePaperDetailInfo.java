/*
 * Holds one student's entry on a score paper: a rank as an int, plus head icon, name, spoken
 * score, paper score, total score, school and grade as strings, filled through setters. It can be
 * written to an Android Parcel and rebuilt from one. The rank is written first as an int, the
 * seven strings follow in declaration order, and the Parcel constructor reads them back in that
 * same order.
 */
package com.brinevan.ccschool.logic.model.teacher.exam;

import android.os.Parcel;
import android.os.Parcelable;

public class ScorePaperDetailInfo implements Parcelable
{

    private int stuRank;
    private String stuHead;
    private String stuName;
    /**
     * All three scores are strings, so no sum or range is checked here, and totalScore is stored
     * as given, not computed from the other two.
     */
    private String spokenScore;
    private String paperScore;
    private String totalScore;
    private String school;
    private String grade;

    public String getGrade()
    {
        return grade;
    }

    public String getPaperScore()
    {
        return paperScore;
    }

    public String getSchool()
    {
        return school;
    }

    public String getSpokenScore()
    {
        return spokenScore;
    }

    public String getStuHead()
    {
        return stuHead;
    }

    public String getStuName()
    {
        return stuName;
    }

    public int getStuRank()
    {
        return stuRank;
    }

    public String getTotalScore()
    {
        return totalScore;
    }

    public void setGrade(String grade)
    {
        this.grade = grade;
    }

    public void setPaperScore(String paperScore)
    {
        this.paperScore = paperScore;
    }

    public void setSchool(String school)
    {
        this.school = school;
    }

    public void setSpokenScore(String spokenScore)
    {
        this.spokenScore = spokenScore;
    }

    public void setStuHead(String stuHead)
    {
        this.stuHead = stuHead;
    }

    public void setStuName(String stuName)
    {
        this.stuName = stuName;
    }

    public void setStuRank(int stuRank)
    {
        this.stuRank = stuRank;
    }

    public void setTotalScore(String totalScore)
    {
        this.totalScore = totalScore;
    }

    /**
     * Leaves stuRank at 0 and all strings null until set.
     */
    public ScorePaperDetailInfo()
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
        // If stuRank were moved after stuHead, the reader would take the bytes of a string as an
        // int and every later field would come out wrong.
        dest.writeInt(this.stuRank);
        dest.writeString(this.stuHead);
        dest.writeString(this.stuName);
        dest.writeString(this.spokenScore);
        dest.writeString(this.paperScore);
        dest.writeString(this.totalScore);
        dest.writeString(this.school);
        dest.writeString(this.grade);
    }

    protected ScorePaperDetailInfo(Parcel in)
    {
        this.stuRank = in.readInt();
        this.stuHead = in.readString();
        this.stuName = in.readString();
        this.spokenScore = in.readString();
        this.paperScore = in.readString();
        this.totalScore = in.readString();
        this.school = in.readString();
        this.grade = in.readString();
    }

    /**
     * Found by Android under the name CREATOR.
     */
    public static final Creator<ScorePaperDetailInfo> CREATOR = new Creator<ScorePaperDetailInfo>()
    {
        @Override
        public ScorePaperDetailInfo createFromParcel(Parcel source)
        {
            return new ScorePaperDetailInfo(source);
        }

        @Override
        public ScorePaperDetailInfo[] newArray(int size)
        {
            return new ScorePaperDetailInfo[size];
        }
    };
}
