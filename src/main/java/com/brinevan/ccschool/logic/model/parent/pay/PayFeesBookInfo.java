/*
 * Holds one entry of a name and a price, both as text, and moves the pair across Android Parcels.
 * PayAmountInfo carries a list of these through writeTypedList and this CREATOR.
 */
package com.brinevan.ccschool.logic.model.parent.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayFeesBookInfo implements Parcelable {

	private String MatName;
	private String MatPrice;
	
	public PayFeesBookInfo() {
	}

	public String getMatName() {
		return MatName;
	}

	public String getMatPrice() {
		return MatPrice;
	}

	public void setMatName(String matName) {
		MatName = matName;
	}

	public void setMatPrice(String matPrice) {
		MatPrice = matPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Name is written before price, and the Parcel constructor reads them in that same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.MatName);
		dest.writeString(this.MatPrice);
	}

	protected PayFeesBookInfo(Parcel in) {
		this.MatName = in.readString();
		this.MatPrice = in.readString();
	}

	public static final Parcelable.Creator<PayFeesBookInfo> CREATOR = new Parcelable.Creator<PayFeesBookInfo>() {
		@Override
		public PayFeesBookInfo createFromParcel(Parcel source) {
			return new PayFeesBookInfo(source);
		}

		@Override
		public PayFeesBookInfo[] newArray(int size) {
			return new PayFeesBookInfo[size];
		}
	};
}
