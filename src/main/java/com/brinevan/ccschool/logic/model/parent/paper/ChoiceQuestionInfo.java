/*
 * Holds one multiple-choice item: its text and media links, the option list, the answer data and
 * per-item result figures. It travels between Android components as a Parcel. writeToParcel lets
 * BaseInfo write its part first, then appends this class's fields in a fixed order. The Parcel
 * constructor reads BaseInfo's part through super(in), then the same fields in the same order, so
 * the two lists must always change together. CREATOR is how Android rebuilds instances, including
 * inside the XZ lists of ListenerQuestionInfo and QuestionDetailInfo.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题目
 *
 */
public class ChoiceQuestionInfo extends BaseInfo implements Parcelable {

    /**
     * The user's chosen option is kept as two strings, an index and an ID; nothing in this class
     * links them to an entry of options, so matching them up is left to the caller.
     */
    private String                 userOptIndex;
    private String                 userOptID;
    /**
     * Stored as an int here, while OptionInfo keeps its own isRight as a String; this class never
     * compares or converts the two.
     */
    private int                    isRight;
    /**
     * Count-like values such as wrongNum, totalNum and WorryPercent are plain strings, so any
     * arithmetic on them needs parsing by the caller first.
     */
    private String                 wrongNum;
    // 题目
    private int                    index;
    private String                 qId;
    private String                 qTitle;
    private String                 qContent;
    private String                 qImgUrl;
    private String                 qAudioUrl;
    private String                 answerAnalysis;// 答案分析
    private String                 successOption;// 答案选项
    private String                 WorryDetail;
    private String                 WorryPercent;
    private String                 totalNum;

    /**
     * Starts as an empty list so a default-built object returns a list, not null, from getOptions;
     * setOptions can still replace it with any list, including null.
     */
    private List<OptionInfo>       options = new ArrayList<OptionInfo>();

    public ChoiceQuestionInfo() {
        super();
    }

    public String getAnswerAnalysis() {
        return answerAnalysis;
    }

    public int getIndex() {
        return index;
    }

    public int getIsRight() {
        return isRight;
    }

    /**
     * Returns the stored list itself, not a copy, so edits a caller makes change this object and
     * what it later writes to a Parcel.
     */
    public List<OptionInfo> getOptions() {
        return options;
    }

    public String getSuccessOption() {
        return successOption;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getUserOptID() {
        return userOptID;
    }

    public String getUserOptIndex() {
        return userOptIndex;
    }

    public String getWorryDetail() {
        return WorryDetail;
    }

    public String getWorryPercent() {
        return WorryPercent;
    }

    public String getWrongNum() {
        return wrongNum;
    }

    public String getqAudioUrl() {
        return qAudioUrl;
    }

    public String getqContent() {
        return qContent;
    }

    public String getqId() {
        return qId;
    }

    public String getqImgUrl() {
        return qImgUrl;
    }

    public String getqTitle() {
        return qTitle;
    }

    public void setAnswerAnalysis(String answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setOptions(List<OptionInfo> options) {
        this.options = options;
    }

    public void setSuccessOption(String successOption) {
        this.successOption = successOption;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setUserOptID(String userOptID) {
        this.userOptID = userOptID;
    }

    public void setUserOptIndex(String userOptIndex) {
        this.userOptIndex = userOptIndex;
    }

    public void setWorryDetail(String worryDetail) {
        WorryDetail = worryDetail;
    }

    public void setWorryPercent(String worryPercent) {
        WorryPercent = worryPercent;
    }

    public void setWrongNum(String wrongNum) {
        this.wrongNum = wrongNum;
    }

    public void setqAudioUrl(String qAudioUrl) {
        this.qAudioUrl = qAudioUrl;
    }

    public void setqContent(String qContent) {
        this.qContent = qContent;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public void setqImgUrl(String qImgUrl) {
        this.qImgUrl = qImgUrl;
    }

    public void setqTitle(String qTitle) {
        this.qTitle = qTitle;
    }

    /**
     * 0 tells Parcel that no field is a file descriptor or other special object needing a flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel comes first because the Parcel constructor calls super(in) first. Writes
     * and reads must keep the same order and types, or every later field is read from the wrong
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.userOptIndex);
        dest.writeString(this.userOptID);
        // isRight and index are the only ints among these values, and the constructor reads them
        // with readInt at exactly the same positions.
        dest.writeInt(this.isRight);
        dest.writeString(this.wrongNum);
        dest.writeInt(this.index);
        dest.writeString(this.qId);
        dest.writeString(this.qTitle);
        dest.writeString(this.qContent);
        dest.writeString(this.qImgUrl);
        dest.writeString(this.qAudioUrl);
        dest.writeString(this.answerAnalysis);
        dest.writeString(this.successOption);
        dest.writeString(this.WorryDetail);
        dest.writeString(this.WorryPercent);
        dest.writeString(this.totalNum);
        // writeList stores each option together with its type information, unlike the typed lists
        // used elsewhere in this package; it is paired with readList in the constructor.
        dest.writeList(this.options);
    }

    protected ChoiceQuestionInfo(Parcel in) {
        super(in);
        this.userOptIndex = in.readString();
        this.userOptID = in.readString();
        this.isRight = in.readInt();
        this.wrongNum = in.readString();
        this.index = in.readInt();
        this.qId = in.readString();
        this.qTitle = in.readString();
        this.qContent = in.readString();
        this.qImgUrl = in.readString();
        this.qAudioUrl = in.readString();
        this.answerAnalysis = in.readString();
        this.successOption = in.readString();
        this.WorryDetail = in.readString();
        this.WorryPercent = in.readString();
        this.totalNum = in.readString();
        // readList adds into the list it is given rather than returning one, so the field must
        // point at a list before the call.
        this.options = new ArrayList<OptionInfo>();
        // Passing OptionInfo's class loader lets the Parcel find OptionInfo's CREATOR when it
        // rebuilds each element.
        in.readList(this.options, OptionInfo.class.getClassLoader());
    }

    /**
     * Android requires a public static field named CREATOR to rebuild the object; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ChoiceQuestionInfo> CREATOR = new Parcelable.Creator<ChoiceQuestionInfo>() {
                                                                           @Override
                                                                           public ChoiceQuestionInfo createFromParcel(Parcel source) {
                                                                               return new ChoiceQuestionInfo(source);
                                                                           }

                                                                           // Used when the framework needs a typed array of
                                                                           // this class; every slot of the new array starts as
                                                                           // null.
                                                                           @Override
                                                                           public ChoiceQuestionInfo[] newArray(int size) {
                                                                               return new ChoiceQuestionInfo[size];
                                                                           }
                                                                       };
}
