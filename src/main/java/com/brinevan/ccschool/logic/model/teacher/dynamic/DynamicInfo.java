/*
 * Wraps the parent feed: an unread count, a cover, a total count and the list of posts. Each post
 * is a DynamicListInfo that parcels its own files, likes and comments. The constructor reads the
 * two ints and the string in write order, then rebuilds the list through DynamicListInfo.CREATOR,
 * which in turn nests further typed lists.
 */
package com.brinevan.ccschool.logic.model.teacher.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 动态-家长动态数据
 */

public class DynamicInfo implements Parcelable {

	public static final Creator<DynamicInfo> CREATOR = new Creator<DynamicInfo>() {
		@Override
		public DynamicInfo createFromParcel(Parcel in) {
			return new DynamicInfo(in);
		}

		@Override
		public DynamicInfo[] newArray(int size) {
			return new DynamicInfo[size];
		}
	};
	// 未读动态数量
	private int dynamicNewmsgCnt;
	// 封面
	private String dynamicCover;
	// 动态总数
	private int dynamicCnt;
	// 动态列表
	private List<DynamicListInfo> dynamicInfoList;

	public DynamicInfo() {
	}

	protected DynamicInfo(Parcel in) {
		dynamicNewmsgCnt = in.readInt();
		dynamicCover = in.readString();
		dynamicCnt = in.readInt();
		// A list written as null comes back null, not empty. dynamicCnt can therefore be positive
		// while this list is null, because the two are not kept in step here.
		dynamicInfoList = in.createTypedArrayList(DynamicListInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dynamicNewmsgCnt);
		dest.writeString(dynamicCover);
		dest.writeInt(dynamicCnt);
		dest.writeTypedList(dynamicInfoList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getDynamicCnt() {
		return dynamicCnt;
	}

	public void setDynamicCnt(int dynamicCnt) {
		this.dynamicCnt = dynamicCnt;
	}

	public String getDynamicCover() {
		return dynamicCover;
	}

	public void setDynamicCover(String dynamicCover) {
		this.dynamicCover = dynamicCover;
	}

	public List<DynamicListInfo> getDynamicInfoList() {
		return dynamicInfoList;
	}

	public void setDynamicInfoList(List<DynamicListInfo> dynamicInfoList) {
		this.dynamicInfoList = dynamicInfoList;
	}

	public int getDynamicNewmsgCnt() {
		return dynamicNewmsgCnt;
	}

	public void setDynamicNewmsgCnt(int dynamicNewmsgCnt) {
		this.dynamicNewmsgCnt = dynamicNewmsgCnt;
	}
}
