/*
 * Holds one fill-in-the-blank item and carries it across Android components as a Parcel. Its data
 * is the item text and media links, two content strings named optContent and stuContent, the
 * answer analysis and per-item result figures. Serialisation follows the same pattern as
 * ChoiceQuestionInfo: BaseInfo's part first through super, then this class's fields in one fixed
 * order that the Parcel constructor reads back identically. There is no option list, so every
 * field of this class is a single string or int. CREATOR rebuilds instances, including when
 * ListenerQuestionInfo and QuestionDetailInfo read their TK lists.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 填空题目
 *
 */
public class FillQuestionInfo extends BaseInfo implements Parcelable {

    /**
     * optContent and stuContent are the first two strings written after BaseInfo's data; moving
     * either one in writeToParcel without the same move in the constructor shifts every later
     * field.
     */
    private String optContent;
    private String stuContent;
    /**
     * wrongNum and totalNum are kept as strings, so counting or comparing them needs parsing by
     * the caller.
     */
    private String wrongNum;
    // 题目
    private int    index;
    private String qId;
    private String qTitle;
    private String qContent;
    private String qImgUrl;
    private String qAudioUrl;
    private String answerAnalysis;// 答案分析
    private String WorryDetail;
    private String WorryPercent;
    private String totalNum;

    /**
     * Leaves every field of this class null or 0; values arrive through the setters or the Parcel
     * constructor.
     */
    public FillQuestionInfo() {
        super();
    }

    public String getAnswerAnalysis() {
        return answerAnalysis;
    }

    public int getIndex() {
        return index;
    }

    public String getOptContent() {
        return optContent;
    }

    public String getStuContent() {
        return stuContent;
    }

    public String getTotalNum() {
        return totalNum;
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

    public void setOptContent(String optContent) {
        this.optContent = optContent;
    }

    public void setStuContent(String stuContent) {
        this.stuContent = stuContent;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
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
     * 0 means the contents hold no file descriptors for Parcel to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel must run first because the Parcel constructor starts with super(in).
     * After it come twelve strings and one int, in exactly the order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.optContent);
        dest.writeString(this.stuContent);
        dest.writeString(this.wrongNum);
        // index is the only int and the fourth value this class writes; readInt at the same
        // position in the constructor keeps the stream aligned.
        dest.writeInt(this.index);
        dest.writeString(this.qId);
        dest.writeString(this.qTitle);
        dest.writeString(this.qContent);
        dest.writeString(this.qImgUrl);
        dest.writeString(this.qAudioUrl);
        dest.writeString(this.answerAnalysis);
        dest.writeString(this.WorryDetail);
        dest.writeString(this.WorryPercent);
        dest.writeString(this.totalNum);
    }

    /**
     * Reads in exactly the write order; a null written by writeString comes back as null from
     * readString.
     */
    protected FillQuestionInfo(Parcel in) {
        super(in);
        this.optContent = in.readString();
        this.stuContent = in.readString();
        this.wrongNum = in.readString();
        this.index = in.readInt();
        this.qId = in.readString();
        this.qTitle = in.readString();
        this.qContent = in.readString();
        this.qImgUrl = in.readString();
        this.qAudioUrl = in.readString();
        this.answerAnalysis = in.readString();
        this.WorryDetail = in.readString();
        this.WorryPercent = in.readString();
        this.totalNum = in.readString();
    }

    /**
     * Android and createTypedArrayList use this public static CREATOR to rebuild the class; each
     * call returns a new object built by the Parcel constructor.
     */
    public static final Parcelable.Creator<FillQuestionInfo> CREATOR = new Parcelable.Creator<FillQuestionInfo>() {
                                                                         @Override
                                                                         public FillQuestionInfo createFromParcel(Parcel source) {
                                                                             return new FillQuestionInfo(source);
                                                                         }

                                                                         @Override
                                                                         public FillQuestionInfo[] newArray(int size) {
                                                                             return new FillQuestionInfo[size];
                                                                         }
                                                                     };
}
