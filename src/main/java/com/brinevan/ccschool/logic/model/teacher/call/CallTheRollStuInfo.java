/*
 * Describes one student row in a roll call: identity, avatar, leave-application state, audition
 * status and a checked flag, parcelled so rows can travel inside CallTheRollInfo lists. Only a
 * Parcel constructor is declared, so outside this package and its subclasses new instances come
 * from CREATOR. Fields are written in a fixed order that the constructor mirrors, with hasAttend
 * placed before isAuditionStudent rather than in declaration order.
 */
package com.brinevan.ccschool.logic.model.teacher.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点名-学生信息
 */

public class CallTheRollStuInfo implements Parcelable {

	public static final Creator<CallTheRollStuInfo> CREATOR = new Creator<CallTheRollStuInfo>() {
		@Override
		public CallTheRollStuInfo createFromParcel(Parcel in) {
			return new CallTheRollStuInfo(in);
		}

		@Override
		public CallTheRollStuInfo[] newArray(int size) {
			return new CallTheRollStuInfo[size];
		}
	};

	// 学生id
	private String studentId;
	// 学生姓名
	private String studentName;
	// 学生头像
	private String studentHeadicon;
	// 是否有请假（0:无请假信息；1:有请假信息）
	private int hasApplication;
	// 点名状态（0 等待确认 1 请假待确认 2 请假已确认 3 补课日待确认 4 补课日已确认 5 未完成试听确认 6 同意继续试听 7 已完成试听确认 8 放弃续费 9 快速通道）
	private int applicationStatus;
	// 调课申请ID（hasApplication等于1时,该值有效）
	private String applicationId;
	// 是否为试听生（0:不是；1：是）
	private int isAuditionStudent;

	private int hasAttend;
	// 试听期结束时间(2018-12-12)
	private String audtionEndDate;

	/**
	 * Stored in the parcel as one byte, so the checked state survives being passed to another
	 * component.
	 */
	private boolean isChecked;

	private String tel;

	/**
	 * Reads must follow writeToParcel's order exactly. Reading a string where an int was written,
	 * or the reverse, misaligns every later field.
	 */
	protected CallTheRollStuInfo(Parcel in) {
		studentId = in.readString();
		studentName = in.readString();
		studentHeadicon = in.readString();
		hasApplication = in.readInt();
		applicationStatus = in.readInt();
		applicationId = in.readString();
		hasAttend = in.readInt();
		isAuditionStudent = in.readInt();
		audtionEndDate = in.readString();
		// Any non-zero byte is read as true.
		isChecked = in.readByte() != 0;
		tel = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(studentId);
		dest.writeString(studentName);
		dest.writeString(studentHeadicon);
		dest.writeInt(hasApplication);
		dest.writeInt(applicationStatus);
		dest.writeString(applicationId);
		dest.writeInt(hasAttend);
		dest.writeInt(isAuditionStudent);
		dest.writeString(audtionEndDate);
		dest.writeByte((byte) (isChecked ? 1 : 0));
		dest.writeString(tel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getHasApplication() {
		return hasApplication;
	}

	public void setHasApplication(int hasApplication) {
		this.hasApplication = hasApplication;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	/**
	 * Holds one of the codes 0 to 9 listed at the field. No range check is made here, so any int
	 * passes through unchanged.
	 */
	public int getApplicationStatus() {
		return applicationStatus;
	}

	public void setApplicationStatus(int applicationStatus) {
		this.applicationStatus = applicationStatus;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public int getHasAttend() {
		return hasAttend;
	}

	public void setHasAttend(int hasAttend) {
		this.hasAttend = hasAttend;
	}

	public int getIsAuditionStudent() {
		return isAuditionStudent;
	}

	public void setIsAuditionStudent(int isAuditionStudent) {
		this.isAuditionStudent = isAuditionStudent;
	}

	/**
	 * Returned as raw text; this class parses no date from it.
	 */
	public String getAudtionEndDate() {
		return audtionEndDate;
	}

	public void setAudtionEndDate(String audtionEndDate) {
		this.audtionEndDate = audtionEndDate;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentHeadicon() {
		return studentHeadicon;
	}

	public void setStudentHeadicon(String studentHeadicon) {
		this.studentHeadicon = studentHeadicon;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
