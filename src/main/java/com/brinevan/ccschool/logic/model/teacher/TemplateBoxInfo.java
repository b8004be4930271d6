/*
 * Models a sent notice with its receivers and a nested list of TemplateBoxStuInfo entries, plus an
 * expand flag, and parcels all of it. writeToParcel writes the scalars first, then the boolean as
 * a single byte, then the two lists, and the Parcel constructor reads them back in the identical
 * sequence. The list fields start as empty ArrayLists, but the setters replace them outright with
 * whatever list the caller passes.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.teacher.template.TemplateBoxStuInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateBoxInfo implements Parcelable {

	private String noticeId;
	private String content;
	private String sendDate;
	/**
	 * receiverListCount is a separate String that is not derived from receiverList, so the two can
	 * disagree unless callers keep them in step.
	 */
	private String receiverListCount;
	private int unReadNum;
	/**
	 * The expand flag is parcelled along with the data, so a rebuilt object keeps its expanded or
	 * collapsed state.
	 */
	private boolean isExpand;
	private int hasSetTemplate;

	private List<String> receiverList = new ArrayList<>();

	private List<TemplateBoxStuInfo> telList = new ArrayList<>();

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getReceiverListCount() {
		return receiverListCount;
	}

	public void setReceiverListCount(String receiverListCount) {
		this.receiverListCount = receiverListCount;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public List<String> getReceiverList() {
		return receiverList;
	}

	public void setReceiverList(List<String> receiverList) {
		this.receiverList = receiverList;
	}

	public List<TemplateBoxStuInfo> getTelList() {
		return telList;
	}

	public void setTelList(List<TemplateBoxStuInfo> telList) {
		this.telList = telList;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean expand) {
		isExpand = expand;
	}

	public int getHasSetTemplate() {
		return hasSetTemplate;
	}

	public void setHasSetTemplate(int hasSetTemplate) {
		this.hasSetTemplate = hasSetTemplate;
	}

	public TemplateBoxInfo() {
	}

	protected TemplateBoxInfo(Parcel in) {
		noticeId = in.readString();
		content = in.readString();
		sendDate = in.readString();
		receiverListCount = in.readString();
		unReadNum = in.readInt();
		// The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
		// nonzero byte reads back as true.
		isExpand = in.readByte() != 0;
		hasSetTemplate = in.readInt();
		receiverList = in.createStringArrayList();
		// readList appends into an existing list, so a fresh ArrayList is created first; the class
		// loader is what allows the elements to be reconstructed as TemplateBoxStuInfo.
		telList = new ArrayList<>();
		in.readList(telList, TemplateBoxStuInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(noticeId);
		dest.writeString(content);
		dest.writeString(sendDate);
		dest.writeString(receiverListCount);
		dest.writeInt(unReadNum);
		dest.writeByte((byte) (isExpand ? 1 : 0));
		dest.writeInt(hasSetTemplate);
		dest.writeStringList(receiverList);
		dest.writeList(telList);
	}

	public static final Parcelable.Creator<TemplateBoxInfo> CREATOR = new Parcelable.Creator<TemplateBoxInfo>() {
		@Override
		public TemplateBoxInfo createFromParcel(Parcel in) {
			return new TemplateBoxInfo(in);
		}

		@Override
		public TemplateBoxInfo[] newArray(int size) {
			return new TemplateBoxInfo[size];
		}
	};
}
