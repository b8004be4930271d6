/*
 * Carries three string values for a template detail item and makes them Parcelable. writeToParcel
 * writes itemValue, itemDetailId and sortCode in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

public class TempalteWorkDetailInfo implements Parcelable {

	private String itemValue;
	private String itemDetailId;
	private String sortCode;

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getItemDetailId() {
		return itemDetailId;
	}

	public void setItemDetailId(String itemDetailId) {
		this.itemDetailId = itemDetailId;
	}

	public String getSortCode() {
		return sortCode;
	}

	public void setSortCode(String sortCode) {
		this.sortCode = sortCode;
	}

	public TempalteWorkDetailInfo() {
	}

	/**
	 * Parcel reads are positional and untagged, so any change to the field order here must be
	 * mirrored in writeToParcel.
	 */
	protected TempalteWorkDetailInfo(Parcel in) {
		itemValue = in.readString();
		itemDetailId = in.readString();
		sortCode = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemValue);
		dest.writeString(itemDetailId);
		dest.writeString(sortCode);
	}

	/**
	 * This is the static hook Android resolves by name to unparcel this type.
	 */
	public static final Parcelable.Creator<TempalteWorkDetailInfo> CREATOR = new Parcelable.Creator<TempalteWorkDetailInfo>() {
		@Override
		public TempalteWorkDetailInfo createFromParcel(Parcel in) {
			return new TempalteWorkDetailInfo(in);
		}

		@Override
		public TempalteWorkDetailInfo[] newArray(int size) {
			return new TempalteWorkDetailInfo[size];
		}
	};
}
