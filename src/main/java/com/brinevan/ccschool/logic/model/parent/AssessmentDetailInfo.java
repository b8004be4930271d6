/*
 * Carries the detailed score breakdown of one class assessment, including two lists of
 * AssessmentDescInfo lines, and makes it a Parcelable so it can travel in Intents or Bundles.
 * Every score is kept as an unparsed String, and only the medal type and course type are ints.
 * writeToParcel and the protected Parcel constructor form one contract: fifteen values in a fixed
 * sequence, each read back with the matching method. A field added to one side must be added to
 * the other at the same position.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssessmentDetailInfo implements Parcelable
{
    // 减分
    private String minusScore;
    // 加分
    private String addScore;
    // 总体课堂氛围
    private String interactScore;
    // 答题的准确性与流利性
    private String answerScore;
    // 专注，学习积极性，听教拍照互动
    private String listenScore;
    // 课后作业提交准时
    private String returnScore;
    // 总得分
    private String totalScore;
    // 学生总数
    private String totalStunum;
    // 期望
    private String medalExpect;
    // 理由
    private String medalReason;
    // 勋章类型
    private int stuMedaltype;
    // 加分描述列表
    private List<AssessmentDescInfo> addDesc;
    // 减分描述列表
    private List<AssessmentDescInfo> minusDesc;
    // 课堂评价详情 URL
    private String classevaldetail_Url;
    // 课程类型
    private int courseType;


    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getMinusScore()
    {
        return minusScore;
    }

    public void setMinusScore(String minusScore)
    {
        this.minusScore = minusScore;
    }

    public String getAddScore()
    {
        return addScore;
    }

    public void setAddScore(String addScore)
    {
        this.addScore = addScore;
    }

    public String getInteractScore()
    {
        return interactScore;
    }

    public void setInteractScore(String interactScore)
    {
        this.interactScore = interactScore;
    }

    public String getAnswerScore()
    {
        return answerScore;
    }

    public void setAnswerScore(String answerScore)
    {
        this.answerScore = answerScore;
    }

    public String getListenScore()
    {
        return listenScore;
    }

    public void setListenScore(String listenScore)
    {
        this.listenScore = listenScore;
    }

    public String getReturnScore()
    {
        return returnScore;
    }

    public void setReturnScore(String returnScore)
    {
        this.returnScore = returnScore;
    }

    public String getTotalScore()
    {
        return totalScore;
    }

    public void setTotalScore(String totalScore)
    {
        this.totalScore = totalScore;
    }

    public String getTotalStunum()
    {
        return totalStunum;
    }

    public void setTotalStunum(String totalStunum)
    {
        this.totalStunum = totalStunum;
    }

    public String getMedalExpect()
    {
        return medalExpect;
    }

    public void setMedalExpect(String medalExpect)
    {
        this.medalExpect = medalExpect;
    }

    public String getMedalReason()
    {
        return medalReason;
    }

    public void setMedalReason(String medalReason)
    {
        this.medalReason = medalReason;
    }

    public int getStuMedaltype()
    {
        return stuMedaltype;
    }

    public void setStuMedaltype(int stuMedaltype)
    {
        this.stuMedaltype = stuMedaltype;
    }

    public List<AssessmentDescInfo> getAddDesc()
    {
        return addDesc;
    }

    public void setAddDesc(List<AssessmentDescInfo> addDesc)
    {
        this.addDesc = addDesc;
    }

    public List<AssessmentDescInfo> getMinusDesc()
    {
        return minusDesc;
    }

    public void setMinusDesc(List<AssessmentDescInfo> minusDesc)
    {
        this.minusDesc = minusDesc;
    }

    public String getClassevaldetail_Url()
    {
        return classevaldetail_Url;
    }

    public void setClassevaldetail_Url(String classevaldetail_Url)
    {
        this.classevaldetail_Url = classevaldetail_Url;
    }

    /**
     * createFromParcel delegates to the protected constructor below. newArray only allocates an
     * empty array of the requested size for typed-array reads.
     */
    public static final Creator<AssessmentDetailInfo> CREATOR = new Creator<AssessmentDetailInfo>() {
        @Override
        public AssessmentDetailInfo createFromParcel(Parcel in)
        {
            return new AssessmentDetailInfo(in);
        }

        @Override
        public AssessmentDetailInfo[] newArray(int size)
        {
            return new AssessmentDetailInfo[size];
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
        // This sequence differs from the field declaration order. The URL comes right after the
        // medal type, the two description lists follow it, and courseType is written last. Keep
        // the reader in step with this sequence, not with the declarations.
        dest.writeString(this.minusScore);
        dest.writeString(this.addScore);
        dest.writeString(this.interactScore);
        dest.writeString(this.answerScore);
        dest.writeString(this.listenScore);
        dest.writeString(this.returnScore);
        dest.writeString(this.totalScore);
        dest.writeString(this.totalStunum);
        dest.writeString(this.medalExpect);
        dest.writeString(this.medalReason);
        dest.writeInt(this.stuMedaltype);
        dest.writeString(this.classevaldetail_Url);
        // Each list is written as an element count followed by the elements, each through its own
        // writeToParcel. A null list is written as count -1, so null and empty stay distinct.
        dest.writeTypedList(this.addDesc);
        dest.writeTypedList(this.minusDesc);
        // courseType goes last, after both variable-length lists. The reader must therefore
        // consume both lists completely before its final readInt.
        dest.writeInt(this.courseType);

    }

    public AssessmentDetailInfo()
    {
    }

    protected AssessmentDetailInfo(Parcel in)
    {
        // Reads must mirror writeToParcel exactly. For example, reading courseType before the
        // lists would consume the first list's count as the course type and misalign every value
        // after it.
        this.minusScore = in.readString();
        this.addScore = in.readString();
        this.interactScore = in.readString();
        this.answerScore = in.readString();
        this.listenScore = in.readString();
        this.returnScore = in.readString();
        this.totalScore = in.readString();
        this.totalStunum = in.readString();
        this.medalExpect = in.readString();
        this.medalReason = in.readString();
        this.stuMedaltype = in.readInt();
        this.classevaldetail_Url = in.readString();
        // createTypedArrayList rebuilds each element with AssessmentDescInfo.CREATOR. It returns
        // null when the writer recorded a null list, so callers of getAddDesc and getMinusDesc
        // must handle null as well as empty.
        this.addDesc = in.createTypedArrayList(AssessmentDescInfo.CREATOR);
        this.minusDesc = in.createTypedArrayList(AssessmentDescInfo.CREATOR);
        this.courseType = in.readInt();

    }
}
