/*
 * Parcelable pair of an avatar icon string and an integer position, so the two can be handed
 * between components together.
 */
package com.brinevan.ccschool.ui.yx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatHeadInfo implements Parcelable {

    private int position;
    private String headIcon;

    public ChatHeadInfo() {
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public int getPosition() {
        return position;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as icon then position, the reverse of the field order. The Parcel constructor
        // reads in this same order, so both must change together.
        dest.writeString(this.headIcon);
        dest.writeInt(this.position);
    }

    protected ChatHeadInfo(Parcel in) {
        this.headIcon = in.readString();
        this.position = in.readInt();
    }

    public static final Creator<ChatHeadInfo> CREATOR = new Creator<ChatHeadInfo>() {
        @Override
        public ChatHeadInfo createFromParcel(Parcel source) {
            return new ChatHeadInfo(source);
        }

        @Override
        public ChatHeadInfo[] newArray(int size) {
            return new ChatHeadInfo[size];
        }
    };
}
