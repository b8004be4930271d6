/*
 * Holds one student's entry in a work list, four strings and four int flags, and makes it
 * Parcelable so it can travel in an Intent or Bundle. writeToParcel emits the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must always be edited together.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

public class TWorkStuInfo implements Parcelable {

	private String stuId;
	private String stuName;
	private String jobrecordId;
	private String submitDtime;
	/**
	 * The four ishave fields are plain ints that are stored and restored exactly as set; nothing
	 * in this class limits their values.
	 */
	private int ishaveWord;
	private int ishaveImage;
	private int ishaveAudio;
	private int ishaveEval;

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

	public String getJobrecordId() {
		return jobrecordId;
	}

	public void setJobrecordId(String jobrecordId) {
		this.jobrecordId = jobrecordId;
	}

	public String getSubmitDtime() {
		return submitDtime;
	}

	public void setSubmitDtime(String submitDtime) {
		this.submitDtime = submitDtime;
	}

	public int getIshaveWord() {
		return ishaveWord;
	}

	public void setIshaveWord(int ishaveWord) {
		this.ishaveWord = ishaveWord;
	}

	public int getIshaveImage() {
		return ishaveImage;
	}

	public void setIshaveImage(int ishaveImage) {
		this.ishaveImage = ishaveImage;
	}

	public int getIshaveAudio() {
		return ishaveAudio;
	}

	public void setIshaveAudio(int ishaveAudio) {
		this.ishaveAudio = ishaveAudio;
	}

	public int getIshaveEval() {
		return ishaveEval;
	}

	public void setIshaveEval(int ishaveEval) {
		this.ishaveEval = ishaveEval;
	}

	public TWorkStuInfo() {
	}

	/**
	 * Reads the four strings and then the four ints in exactly the order writeToParcel writes
	 * them. Adding, removing or reordering a field in only one of the two methods shifts every
	 * later read onto the wrong value.
	 */
	protected TWorkStuInfo(Parcel in) {
		stuId = in.readString();
		stuName = in.readString();
		jobrecordId = in.readString();
		submitDtime = in.readString();
		ishaveWord = in.readInt();
		ishaveImage = in.readInt();
		ishaveAudio = in.readInt();
		ishaveEval = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(stuId);
		dest.writeString(stuName);
		dest.writeString(jobrecordId);
		dest.writeString(submitDtime);
		dest.writeInt(ishaveWord);
		dest.writeInt(ishaveImage);
		dest.writeInt(ishaveAudio);
		dest.writeInt(ishaveEval);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel, and calls
	 * newArray when it needs a typed array of them.
	 */
	public static final Parcelable.Creator<TWorkStuInfo> CREATOR = new Parcelable.Creator<TWorkStuInfo>() {
		@Override
		public TWorkStuInfo createFromParcel(Parcel in) {
			return new TWorkStuInfo(in);
		}

		@Override
		public TWorkStuInfo[] newArray(int size) {
			return new TWorkStuInfo[size];
		}
	};
}
