/*
 * Holds one student's row in a class evaluation: identity strings, an evaluated flag, a total and
 * several category scores, per-category click flags, a commented flag, and two lists of
 * ScoreDescInfo add and deduct items. Every field goes into an Android Parcel and is read back in
 * one fixed order, which differs from the order the fields are declared in. EvaluationInfo carries
 * a list of these.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体:评价列表实体
 */

@SuppressWarnings("unused")
public class StudentEvaInfo implements Parcelable {

    private String stuId;
    private String stuName;
    private String stuHeadicon;
    /**
     * isEvaluated is an int flag kept apart from the boolean isPJ. They are stored and copied
     * independently, and nothing here keeps them in step.
     */
    private int isEvaluated;
    private int totalScore;
    /**
     * Each score is stored as given. Nothing here adds the category scores into totalScore or
     * checks that they agree.
     */
    private int returnScore;
    private int stuMedaltype;

    private int listenScore;
    private int answerScore;
    private int interactScore;
    private int addScore;
    private int minusScore;


    /**
     * There is one boolean per score category. The setters only store the value, and each flag is
     * parcelled as a single byte.
     */
    private boolean returnClick;
    private boolean listenClick;
    private boolean answerClick;
    private boolean interactClick;
    private boolean addClick;
    private boolean minusClick;

    /**
     * isPJ参数表示是否被评论过
     */
    private boolean isPJ;

    /**
     * Both lists start empty. The getters return these same lists, so changes made through them
     * are what writeToParcel writes.
     */
    private List<ScoreDescInfo> addDesc = new ArrayList<>();
    private List<ScoreDescInfo> minusDesc = new ArrayList<>();

    public StudentEvaInfo() {

    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuHeadicon() {
        return stuHeadicon;
    }

    public void setStuHeadicon(String stuHeadicon) {
        this.stuHeadicon = stuHeadicon;
    }

    public int getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(int isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getReturnScore() {
        return returnScore;
    }

    public void setReturnScore(int returnScore) {
        this.returnScore = returnScore;
    }

    public int getListenScore() {
        return listenScore;
    }

    public void setListenScore(int listenScore) {
        this.listenScore = listenScore;
    }

    public int getAnswerScore() {
        return answerScore;
    }

    public void setAnswerScore(int answerScore) {
        this.answerScore = answerScore;
    }

    public int getInteractScore() {
        return interactScore;
    }

    public void setInteractScore(int interactScore) {
        this.interactScore = interactScore;
    }

    public int getAddScore() {
        return addScore;
    }

    public void setAddScore(int addScore) {
        this.addScore = addScore;
    }

    public int getMinusScore() {
        return minusScore;
    }

    public void setMinusScore(int minusScore) {
        this.minusScore = minusScore;
    }

    public int getStuMedaltype() {
        return stuMedaltype;
    }

    public void setStuMedaltype(int stuMedaltype) {
        this.stuMedaltype = stuMedaltype;
    }

    public List<ScoreDescInfo> getAddDesc() {
        return addDesc;
    }

    public void setAddDesc(List<ScoreDescInfo> addDesc) {
        this.addDesc = addDesc;
    }

    public List<ScoreDescInfo> getMinusDesc() {
        return minusDesc;
    }

    public void setMinusDesc(List<ScoreDescInfo> minusDesc) {
        this.minusDesc = minusDesc;
    }

    public boolean isReturnClick() {
        return returnClick;
    }

    public void setReturnClick(boolean returnClick) {
        this.returnClick = returnClick;
    }

    public boolean isListenClick() {
        return listenClick;
    }

    public void setListenClick(boolean listenClick) {
        this.listenClick = listenClick;
    }

    public boolean isAnswerClick() {
        return answerClick;
    }

    public void setAnswerClick(boolean answerClick) {
        this.answerClick = answerClick;
    }

    public boolean isInteractClick() {
        return interactClick;
    }

    public void setInteractClick(boolean interactClick) {
        this.interactClick = interactClick;
    }

    public boolean isAddClick() {
        return addClick;
    }

    public void setAddClick(boolean addClick) {
        this.addClick = addClick;
    }

    public boolean isMinusClick() {
        return minusClick;
    }

    public void setMinusClick(boolean minusClick) {
        this.minusClick = minusClick;
    }

    public boolean isPJ() {
        return isPJ;
    }

    public void setPJ(boolean PJ) {
        isPJ = PJ;
    }

    /**
     * The order here must match writeToParcel exactly: three strings, isEvaluated, totalScore,
     * returnScore, the seven booleans, the five category scores, stuMedaltype, then the two lists.
     * Reading stuMedaltype before listenScore, for example, would shift every later int by one
     * slot.
     */
    protected StudentEvaInfo(Parcel in) {
        stuId = in.readString();
        stuName = in.readString();
        stuHeadicon = in.readString();
        isEvaluated = in.readInt();
        totalScore = in.readInt();
        returnScore = in.readInt();
        // Any non-zero byte reads back as true. writeToParcel writes 1 for true and 0 for false,
        // so true round-trips as 1 != 0.
        returnClick = in.readByte() != 0;
        listenClick = in.readByte() != 0;
        answerClick = in.readByte() != 0;
        interactClick = in.readByte() != 0;
        addClick = in.readByte() != 0;
        minusClick = in.readByte() != 0;
        isPJ = in.readByte() != 0;
        listenScore = in.readInt();
        answerScore = in.readInt();
        interactScore = in.readInt();
        addScore = in.readInt();
        minusScore = in.readInt();
        stuMedaltype = in.readInt();
        // Both lists use ScoreDescInfo.CREATOR. A list that was null when written comes back null,
        // not empty.
        addDesc = in.createTypedArrayList(ScoreDescInfo.CREATOR);
        minusDesc = in.createTypedArrayList(ScoreDescInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same sequence the Parcel constructor reads. When adding a field, put its write
     * here and its read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stuId);
        dest.writeString(stuName);
        dest.writeString(stuHeadicon);
        dest.writeInt(isEvaluated);
        dest.writeInt(totalScore);
        dest.writeInt(returnScore);
        // Each flag is written as byte 1 for true or 0 for false.
        dest.writeByte((byte) (returnClick ? 1 : 0));
        dest.writeByte((byte) (listenClick ? 1 : 0));
        dest.writeByte((byte) (answerClick ? 1 : 0));
        dest.writeByte((byte) (interactClick ? 1 : 0));
        dest.writeByte((byte) (addClick ? 1 : 0));
        dest.writeByte((byte) (minusClick ? 1 : 0));
        dest.writeByte((byte) (isPJ ? 1 : 0));
        dest.writeInt(listenScore);
        dest.writeInt(answerScore);
        dest.writeInt(interactScore);
        dest.writeInt(addScore);
        dest.writeInt(minusScore);
        dest.writeInt(stuMedaltype);
        // writeTypedList stores no class names, so the reader must use ScoreDescInfo.CREATOR for
        // both lists and read addDesc before minusDesc.
        dest.writeTypedList(addDesc);
        dest.writeTypedList(minusDesc);
    }

    /**
     * Parcel finds this field by name when readList in EvaluationInfo rebuilds student entries. It
     * must stay public, static and named CREATOR.
     */
    public static final Creator<StudentEvaInfo> CREATOR = new Creator<StudentEvaInfo>() {
        @Override
        public StudentEvaInfo createFromParcel(Parcel in) {
            return new StudentEvaInfo(in);
        }

        @Override
        public StudentEvaInfo[] newArray(int size) {
            return new StudentEvaInfo[size];
        }
    };
}
