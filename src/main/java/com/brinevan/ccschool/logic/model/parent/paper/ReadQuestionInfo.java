/*
 * Holds one reading question and moves it across Android Parcels: its position, text, image and
 * audio links, answer analysis, and attached ChoiceQuestionInfo and FillQuestionInfo lists.
 * writeToParcel first lets BaseInfo write its own fields and then appends this class's fields in a
 * fixed order. The Parcel constructor reads them back in exactly that order, so the two must be
 * edited together. The nested lists travel as typed lists, which needs the CREATOR of each item
 * class.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReadQuestionInfo extends BaseInfo implements Parcelable {

	private int index;
	private String qId;
	private String qTitle;
	private String qContent;
	private String qImgUrl;
	private String qAudioUrl;
	private String answerAnalysis;
	/**
	 * Both lists start empty, so a newly built question returns non-null lists. The setters can
	 * replace them with null, and so can the Parcel constructor when a null list was written.
	 */
	private List<ChoiceQuestionInfo> XZ = new ArrayList<>();
	private List<FillQuestionInfo> TK = new ArrayList<>();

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

	public void setTK(List<FillQuestionInfo> tK) {
		TK = tK;
	}

	public void setXZ(List<ChoiceQuestionInfo> xZ) {
		XZ = xZ;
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

	public ReadQuestionInfo() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first, and the matching super(in) call in the Parcel constructor reads
		// them first. Moving either call shifts every field read after it.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.index);
		dest.writeString(this.qId);
		dest.writeString(this.qTitle);
		dest.writeString(this.qContent);
		dest.writeString(this.qImgUrl);
		dest.writeString(this.qAudioUrl);
		dest.writeString(this.answerAnalysis);
		dest.writeTypedList(this.XZ);
		dest.writeTypedList(this.TK);
	}

	protected ReadQuestionInfo(Parcel in) {
		super(in);
		this.index = in.readInt();
		this.qId = in.readString();
		this.qTitle = in.readString();
		this.qContent = in.readString();
		this.qImgUrl = in.readString();
		this.qAudioUrl = in.readString();
		this.answerAnalysis = in.readString();
		// createTypedArrayList returns null when the writer saw a null list, so XZ and TK can come
		// back null even though they start empty.
		this.XZ = in.createTypedArrayList(ChoiceQuestionInfo.CREATOR);
		this.TK = in.createTypedArrayList(FillQuestionInfo.CREATOR);
	}

	public static final Parcelable.Creator<ReadQuestionInfo> CREATOR = new Parcelable.Creator<ReadQuestionInfo>() {
		@Override
		public ReadQuestionInfo createFromParcel(Parcel source) {
			return new ReadQuestionInfo(source);
		}

		@Override
		public ReadQuestionInfo[] newArray(int size) {
			return new ReadQuestionInfo[size];
		}
	};
}
