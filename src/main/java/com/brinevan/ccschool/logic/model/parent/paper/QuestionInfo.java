/*
 * Holds score figures as strings, namely a student total, a test score and the highest, lowest and
 * average scores, together with a QuestionDetailInfo holding the items, and parcels them as one
 * object. writeToParcel writes the five strings and then the nested object with writeParcelable.
 * The Parcel constructor reads the strings in that order and then the nested object with
 * readParcelable. The item tree inside is serialised by QuestionDetailInfo and the classes it
 * holds.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题目
 *
 */
public class QuestionInfo implements Parcelable {

    // 班级总人数
    private String            totalStudent;
    // 测试分数
    private String            testScore;
    /**
     * MaxScore, MinScore and AvgScore are strings, so comparisons or sums need parsing first;
     * nothing here checks them against testScore.
     */
    private String            MaxScore;
    private String            MinScore;
    private String            AvgScore;
    /**
     * Unlike the lists in QuestionDetailInfo, this field has no initializer, so it stays null
     * until setQuestions is called or a Parcel supplies it.
     */
    private QuestionDetailInfo questions;

    public QuestionInfo() {
        super();
    }

    public String getAvgScore() {
        return AvgScore;
    }

    public String getMaxScore() {
        return MaxScore;
    }

    public String getMinScore() {
        return MinScore;
    }

    public QuestionDetailInfo getQuestions() {
        return questions;
    }

    public String getTestScore() {
        return testScore;
    }

    public String getTotalStudent() {
        return totalStudent;
    }

    public void setAvgScore(String avgScore) {
        AvgScore = avgScore;
    }

    public void setMaxScore(String maxScore) {
        MaxScore = maxScore;
    }

    public void setMinScore(String minScore) {
        MinScore = minScore;
    }

    public void setQuestions(QuestionDetailInfo questions) {
        this.questions = questions;
    }

    public void setTestScore(String testScore) {
        this.testScore = testScore;
    }

    public void setTotalStudent(String totalStudent) {
        this.totalStudent = totalStudent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five strings come first and the nested object last; the constructor follows the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalStudent);
        dest.writeString(this.testScore);
        dest.writeString(this.MaxScore);
        dest.writeString(this.MinScore);
        dest.writeString(this.AvgScore);
        // writeParcelable writes the object's class name before its contents so the reader can
        // pick the right CREATOR; a null field is written as a null marker and reads back as null.
        dest.writeParcelable(this.questions, flags);
    }

    protected QuestionInfo(Parcel in) {
        this.totalStudent = in.readString();
        this.testScore = in.readString();
        this.MaxScore = in.readString();
        this.MinScore = in.readString();
        this.AvgScore = in.readString();
        // The QuestionDetailInfo class loader lets readParcelable resolve the class name written
        // above; the result is the object that CREATOR builds.
        this.questions = in.readParcelable(QuestionDetailInfo.class.getClassLoader());
    }

    /**
     * Android requires this public static CREATOR to rebuild QuestionInfo from a Parcel.
     */
    public static final Parcelable.Creator<QuestionInfo> CREATOR = new Parcelable.Creator<QuestionInfo>() {
                                                                     @Override
                                                                     public QuestionInfo createFromParcel(Parcel source) {
                                                                         return new QuestionInfo(source);
                                                                     }

                                                                     @Override
                                                                     public QuestionInfo[] newArray(int size) {
                                                                         return new QuestionInfo[size];
                                                                     }
                                                                 };
}
