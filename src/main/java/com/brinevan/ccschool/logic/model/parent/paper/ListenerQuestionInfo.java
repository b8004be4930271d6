/*
 * Holds a listening item and parcels the whole tree. The item has its own text, image and audio
 * links and analysis, plus two lists of sub-items: choice items in XZ and fill items in TK.
 * writeToParcel writes BaseInfo's part, then the scalar fields, then XZ and TK with
 * writeTypedList, which asks each element to write itself. The Parcel constructor reads in the
 * same order and rebuilds each list through its element type's CREATOR. Any change to the field
 * order must be made in both places.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 听力
 *
 */
public class ListenerQuestionInfo extends BaseInfo implements Parcelable {

    // 题目
    private int                       index;
    private String                    qId;
    private String                    qTitle;
    private String                    qContent;
    private String                    qImgUrl;
    private String                    qAudioUrl;
    private String                    answerAnalysis;// 答案分析

    /**
     * Starts empty so a default-built object returns a list, not null, from getXZ; the getter
     * hands out this list itself, so callers edit it in place.
     */
    private List<ChoiceQuestionInfo>  XZ         = new ArrayList<ChoiceQuestionInfo>();
    /**
     * Must be written after XZ and read after it too, since typed lists carry no class name that
     * could tell the two apart.
     */
    private List<FillQuestionInfo>    TK         = new ArrayList<FillQuestionInfo>();

    public ListenerQuestionInfo() {
        super();
    }

    public String getAnswerAnalysis() {
        return answerAnalysis;
    }

    public int getIndex() {
        return index;
    }

    public List<FillQuestionInfo> getTK() {
        return TK;
    }

    public List<ChoiceQuestionInfo> getXZ() {
        return XZ;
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

    /**
     * Keeps the given list by reference. A null list written by writeTypedList comes back as null
     * from createTypedArrayList, not as an empty list.
     */
    public void setTK(List<FillQuestionInfo> TK) {
        this.TK = TK;
    }

    public void setXZ(List<ChoiceQuestionInfo> XZ) {
        this.XZ = XZ;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * BaseInfo's data goes first to match super(in) in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.index);
        dest.writeString(this.qId);
        dest.writeString(this.qTitle);
        dest.writeString(this.qContent);
        dest.writeString(this.qImgUrl);
        dest.writeString(this.qAudioUrl);
        dest.writeString(this.answerAnalysis);
        // writeTypedList writes a length followed by each element's own writeToParcel output, so
        // the choice and fill item formats become part of this one.
        dest.writeTypedList(this.XZ);
        dest.writeTypedList(this.TK);
    }

    protected ListenerQuestionInfo(Parcel in) {
        super(in);
        this.index = in.readInt();
        this.qId = in.readString();
        this.qTitle = in.readString();
        this.qContent = in.readString();
        this.qImgUrl = in.readString();
        this.qAudioUrl = in.readString();
        this.answerAnalysis = in.readString();
        // createTypedArrayList returns a new list, replacing the one from the field initializer,
        // and builds each element with the given CREATOR.
        this.XZ = in.createTypedArrayList(ChoiceQuestionInfo.CREATOR);
        this.TK = in.createTypedArrayList(FillQuestionInfo.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR to rebuild the object, and QuestionDetailInfo
     * uses it for its TL list.
     */
    public static final Parcelable.Creator<ListenerQuestionInfo> CREATOR = new Parcelable.Creator<ListenerQuestionInfo>() {
                                                                             @Override
                                                                             public ListenerQuestionInfo createFromParcel(Parcel source) {
                                                                                 return new ListenerQuestionInfo(source);
                                                                             }

                                                                             @Override
                                                                             public ListenerQuestionInfo[] newArray(int size) {
                                                                                 return new ListenerQuestionInfo[size];
                                                                             }
                                                                         };
}
