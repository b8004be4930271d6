/*
 * Carries an update offer as two ints, three strings and a float, read through getters only. It is
 * Parcelable so it can be put into an Intent or Bundle, and its constructor rebuilds the fields in
 * exactly the order writeToParcel sends them.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest app version the server offers: its code, whether the update is forced, the download
 * URL and the pictures describing it.
 */
public class UpdateInfo implements Parcelable {

    private int versionCode;
    /**
     * An int rather than a boolean, so callers compare it against a value themselves.
     */
    private int forceUpdate;
    private String downloadUrl;
    private String updateHeaderDesc;
    private String updateDesc;
    private float hwPercent;

    public UpdateInfo() {
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateHeaderDesc() {
        return updateHeaderDesc;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public float getHwPercent() {
        return hwPercent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ints first, then the strings, then the float. A new field has to be added at
     * the same place in the constructor below, or every later read picks up the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeInt(this.forceUpdate);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.updateHeaderDesc);
        dest.writeString(this.updateDesc);
        dest.writeFloat(this.hwPercent);
    }

    protected UpdateInfo(Parcel in) {
        this.versionCode = in.readInt();
        this.forceUpdate = in.readInt();
        this.downloadUrl = in.readString();
        this.updateHeaderDesc = in.readString();
        this.updateDesc = in.readString();
        this.hwPercent = in.readFloat();
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
