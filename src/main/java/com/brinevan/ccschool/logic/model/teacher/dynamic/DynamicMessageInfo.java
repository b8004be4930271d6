/*
 * Holds one comment notice on a post: the commenter with avatar and time, the post ID, the comment
 * text, a text-only flag, the commented content and a cover image path. It is flat, with seven
 * strings and one int. writeToParcel and the Parcel constructor use the same order, with isonlyTxt
 * as the only int, sitting between dmsgTxt and dcontentTxt.
 */
package com.brinevan.ccschool.logic.model.teacher.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态-消息
 */

public class DynamicMessageInfo implements Parcelable {

	public static final Creator<DynamicMessageInfo> CREATOR = new Creator<DynamicMessageInfo>() {
		@Override
		public DynamicMessageInfo createFromParcel(Parcel in) {
			return new DynamicMessageInfo(in);
		}

		@Override
		public DynamicMessageInfo[] newArray(int size) {
			return new DynamicMessageInfo[size];
		}
	};
	// 评论人
	private String dusrName;
	// 头像
	private String dusrHeadicon;
	// 评论时间
	private String dtimeTxt;
	// 动态id
	private String dynamicId;
	// 评论内容
	private String dmsgTxt;
	// 是否只有文本消息 (动态消息用到该字段。因为显示规则不同)
	private int isonlyTxt;
	// 被评论内容
	private String dcontentTxt;
	// 封面 图片路径
	private String dfCover;

	public DynamicMessageInfo() {
	}

	/**
	 * Strings read here may be null, since writeString accepts null and readString returns it as
	 * null.
	 */
	protected DynamicMessageInfo(Parcel in) {
		dusrName = in.readString();
		dusrHeadicon = in.readString();
		dtimeTxt = in.readString();
		dynamicId = in.readString();
		dmsgTxt = in.readString();
		isonlyTxt = in.readInt();
		dcontentTxt = in.readString();
		dfCover = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dusrName);
		dest.writeString(dusrHeadicon);
		dest.writeString(dtimeTxt);
		dest.writeString(dynamicId);
		dest.writeString(dmsgTxt);
		dest.writeInt(isonlyTxt);
		dest.writeString(dcontentTxt);
		dest.writeString(dfCover);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDcontentTxt() {
		return dcontentTxt;
	}

	public void setDcontentTxt(String dcontentTxt) {
		this.dcontentTxt = dcontentTxt;
	}

	/**
	 * A single cover path, unlike the file list kept by DynamicListInfo.
	 */
	public String getDfCover() {
		return dfCover;
	}

	public void setDfCover(String dfCover) {
		this.dfCover = dfCover;
	}

	public String getDmsgTxt() {
		return dmsgTxt;
	}

	public void setDmsgTxt(String dmsgTxt) {
		this.dmsgTxt = dmsgTxt;
	}

	public String getDtimeTxt() {
		return dtimeTxt;
	}

	public void setDtimeTxt(String dtimeTxt) {
		this.dtimeTxt = dtimeTxt;
	}

	public String getDusrHeadicon() {
		return dusrHeadicon;
	}

	public void setDusrHeadicon(String dusrHeadicon) {
		this.dusrHeadicon = dusrHeadicon;
	}

	public String getDusrName() {
		return dusrName;
	}

	public void setDusrName(String dusrName) {
		this.dusrName = dusrName;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	/**
	 * Kept as an int code rather than a boolean, so any value that is set is parcelled and
	 * returned unchanged.
	 */
	public int getIsonlyTxt() {
		return isonlyTxt;
	}

	public void setIsonlyTxt(int isonlyTxt) {
		this.isonlyTxt = isonlyTxt;
	}
}
