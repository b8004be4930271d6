/*
 * Describes one image or video attached to a post: IDs, file, cover and thumbnail URLs, width and
 * height as floats, a video check status and a video key, parcelled as part of DynamicListInfo's
 * file list. writeToParcel puts the five strings first, with ccvideoKey moved ahead of the floats,
 * then width, height and the status int. The constructor reads in that exact order, so a new field
 * has to be added at the same spot in both.
 */
package com.brinevan.ccschool.logic.model.teacher.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态-文件信息
 */

public class DynamicFileInfo implements Parcelable {

	public static final Creator<DynamicFileInfo> CREATOR = new Creator<DynamicFileInfo>() {
		@Override
		public DynamicFileInfo createFromParcel(Parcel in) {
			return new DynamicFileInfo(in);
		}

		@Override
		public DynamicFileInfo[] newArray(int size) {
			return new DynamicFileInfo[size];
		}
	};
	// 文件ID
	private String dfId;
	// 文件URL
	private String dfUrl;
	// 封面URL（视频类型动态有效）
	private String dfCover;
	// 缩略图URL
	private String dfThumbUrl;
	// 宽
	private float dfWidth;
	// 高
	private float dfHeight;
	// 动态仅限视频使用（保利威） 0未检测1检测已通过2检测未通过
	private int videoCheckStatus;
	// saas视频唯一标识
	private String ccvideoKey;

	public DynamicFileInfo() {
	}

	protected DynamicFileInfo(Parcel in) {
		dfId = in.readString();
		dfUrl = in.readString();
		dfCover = in.readString();
		dfThumbUrl = in.readString();
		ccvideoKey = in.readString();
		// Width and height stay floats, so a ratio such as 1080 / 720 = 1.5 can be taken without
		// casting.
		dfWidth = in.readFloat();
		dfHeight = in.readFloat();
		videoCheckStatus = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dfId);
		dest.writeString(dfUrl);
		dest.writeString(dfCover);
		dest.writeString(dfThumbUrl);
		dest.writeString(ccvideoKey);
		dest.writeFloat(dfWidth);
		dest.writeFloat(dfHeight);
		dest.writeInt(videoCheckStatus);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCcvideoKey() {
		return ccvideoKey;
	}

	public void setCcvideoKey(String ccvideoKey) {
		this.ccvideoKey = ccvideoKey;
	}

	public String getDfCover() {
		return dfCover;
	}

	public void setDfCover(String dfCover) {
		this.dfCover = dfCover;
	}

	public float getDfHeight() {
		return dfHeight;
	}

	public void setDfHeight(float dfHeight) {
		this.dfHeight = dfHeight;
	}

	public String getDfId() {
		return dfId;
	}

	public void setDfId(String dfId) {
		this.dfId = dfId;
	}

	public String getDfThumbUrl() {
		return dfThumbUrl;
	}

	public void setDfThumbUrl(String dfThumbUrl) {
		this.dfThumbUrl = dfThumbUrl;
	}

	public String getDfUrl() {
		return dfUrl;
	}

	public void setDfUrl(String dfUrl) {
		this.dfUrl = dfUrl;
	}

	public float getDfWidth() {
		return dfWidth;
	}

	public void setDfWidth(float dfWidth) {
		this.dfWidth = dfWidth;
	}

	/**
	 * Not validated: any int that was set or parcelled is returned as is, not only 0, 1 or 2.
	 */
	public int getVideoCheckStatus() {
		return videoCheckStatus;
	}

	public void setVideoCheckStatus(int videoCheckStatus) {
		this.videoCheckStatus = videoCheckStatus;
	}
}
