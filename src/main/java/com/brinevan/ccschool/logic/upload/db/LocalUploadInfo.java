package com.brinevan.ccschool.logic.upload.db;

import com.bokecc.sdk.mobile.upload.VideoInfo;

/**
 * One video upload kept on the device, so an upload cut off (app closed, network lost) can be
 * shown and started again. uploadId is the video id the uploader gives.
 */
public class LocalUploadInfo {

	private String uploadId;
	/** The uploader's last status code (200 uploading, 400 finished, 500 error). */
	private int status;
	/** 0 failed, 1 uploading, 2 waiting: what the upload list shows. */
	private int uploadStatus;
	private int videoType;
	/** The mobile of the user who started the upload. */
	private String tel;
	private String videoCoverPath;
	private VideoInfo videoInfo;
	private String apiKey;
	private int progress;
	private String progressText;

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getVideoCoverPath() {
		return videoCoverPath;
	}

	public void setVideoCoverPath(String videoCoverPath) {
		this.videoCoverPath = videoCoverPath;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public String getApiKey() {
		return apiKey;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}
}
