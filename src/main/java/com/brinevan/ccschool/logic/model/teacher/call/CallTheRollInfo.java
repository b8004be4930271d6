/*
 * Bundles roll-call state: flags for the fixed and the changed (speaking) roll call, and a
 * separate student list for each, parcelled so it can move between Android components. Five ints
 * are written first, then the two typed lists, and the Parcel constructor reads them back in that
 * same order. Swapping any two reads would shift every later value.
 */
package com.brinevan.ccschool.logic.model.teacher.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 点名信息
 */

public class CallTheRollInfo implements Parcelable {

	public static final Creator<CallTheRollInfo> CREATOR = new Creator<CallTheRollInfo>() {
		@Override
		public CallTheRollInfo createFromParcel(Parcel in) {
			return new CallTheRollInfo(in);
		}

		@Override
		public CallTheRollInfo[] newArray(int size) {
			return new CallTheRollInfo[size];
		}
	};

	// 是否为变动点名信息（例：周末）。0:固定点名；1：变动点名。
	private int isTabData;
	// 变动点名状态（0:未打开过点名，或当天未点过名；1:近期打开过点名，当天已点过名）
	private int speakingCallRollFlag;
	// 点名状态（0:未打开过点名，或当天未点过名；1:近期打开过点名，当天已点过名）
	private int callRollFlag;
	// 点名数据更新状态(0 未更新 1 已更新)
	private int updateFlag;
	// 变动点名数据更新状态(0 未更新 1 已更新)
	private int speakingUpdateFlag;
	// 学生信息
	private List<CallTheRollStuInfo> speakingStudentList;
	// 学生信息
	private List<CallTheRollStuInfo> studentList;

	public CallTheRollInfo() {
	}

	/**
	 * Each student is rebuilt through CallTheRollStuInfo.CREATOR. A list that was null when
	 * written comes back null rather than empty, because writeTypedList records null and
	 * createTypedArrayList returns null for it.
	 */
	protected CallTheRollInfo(Parcel in) {
		isTabData = in.readInt();
		speakingCallRollFlag = in.readInt();
		callRollFlag = in.readInt();
		updateFlag = in.readInt();
		speakingUpdateFlag = in.readInt();
		speakingStudentList = in.createTypedArrayList(CallTheRollStuInfo.CREATOR);
		studentList = in.createTypedArrayList(CallTheRollStuInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isTabData);
		dest.writeInt(speakingCallRollFlag);
		dest.writeInt(callRollFlag);
		dest.writeInt(updateFlag);
		dest.writeInt(speakingUpdateFlag);
		// The speaking list goes before the regular list, matching the read order in the
		// constructor.
		dest.writeTypedList(speakingStudentList);
		dest.writeTypedList(studentList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCallRollFlag() {
		return callRollFlag;
	}

	public void setCallRollFlag(int callRollFlag) {
		this.callRollFlag = callRollFlag;
	}

	public int getIsTabData() {
		return isTabData;
	}

	public void setIsTabData(int isTabData) {
		this.isTabData = isTabData;
	}

	public int getSpeakingCallRollFlag() {
		return speakingCallRollFlag;
	}

	public void setSpeakingCallRollFlag(int speakingCallRollFlag) {
		this.speakingCallRollFlag = speakingCallRollFlag;
	}

	/**
	 * Returns the stored list itself, which may be null if none was set or a null list was
	 * parcelled.
	 */
	public List<CallTheRollStuInfo> getSpeakingStudentList() {
		return speakingStudentList;
	}

	public void setSpeakingStudentList(List<CallTheRollStuInfo> speakingStudentList) {
		this.speakingStudentList = speakingStudentList;
	}

	public int getSpeakingUpdateFlag() {
		return speakingUpdateFlag;
	}

	public void setSpeakingUpdateFlag(int speakingUpdateFlag) {
		this.speakingUpdateFlag = speakingUpdateFlag;
	}

	public List<CallTheRollStuInfo> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<CallTheRollStuInfo> studentList) {
		this.studentList = studentList;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}
}
