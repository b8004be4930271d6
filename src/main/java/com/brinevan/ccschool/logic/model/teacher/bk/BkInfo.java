/*
 * Carries a login flag, two URL strings, a list of tab strings and a message between Android
 * components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, which differs from the declaration order, so the two methods have to
 * change together.
 */
package com.brinevan.ccschool.logic.model.teacher.bk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BkInfo implements Parcelable {

	public static final Creator<BkInfo> CREATOR = new Creator<BkInfo>() {
		@Override
		public BkInfo createFromParcel(Parcel in) {
			return new BkInfo(in);
		}

		@Override
		public BkInfo[] newArray(int size) {
			return new BkInfo[size];
		}
	};
	private String ClassUrl;
	private boolean LoginFlag;
	/**
	 * Empty for objects made with the no-arg constructor, but the Parcel constructor or the setter
	 * can replace it with null.
	 */
	private List<String> ResourceTabs = new ArrayList<>();
	private String ResourceUrl;
	private String msg;


	public BkInfo() {
	}

	protected BkInfo(Parcel in) {
		// Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
		LoginFlag = in.readByte() != 0;
		ClassUrl = in.readString();
		ResourceTabs = in.createStringArrayList();
		ResourceUrl = in.readString();
		msg = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (LoginFlag ? 1 : 0));
		dest.writeString(ClassUrl);
		dest.writeStringList(ResourceTabs);
		dest.writeString(ResourceUrl);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getClassUrl() {
		return ClassUrl;
	}

	public void setClassUrl(String classUrl) {
		ClassUrl = classUrl;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns the live list, so a caller's edits change this object.
	 */
	public List<String> getResourceTabs() {
		return ResourceTabs;
	}

	public void setResourceTabs(List<String> resourceTabs) {
		ResourceTabs = resourceTabs;
	}

	public String getResourceUrl() {
		return ResourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		ResourceUrl = resourceUrl;
	}

	public boolean isLoginFlag() {
		return LoginFlag;
	}

	public void setLoginFlag(boolean loginFlag) {
		LoginFlag = loginFlag;
	}
}
