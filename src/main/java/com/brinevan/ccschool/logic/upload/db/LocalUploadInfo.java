/*
 * Plain record stored by LocalUploadDao, which writes the whole object as Gson JSON. Every field,
 * including the SDK's VideoInfo, is therefore saved and restored, not only the fields with
 * getters. apiKey has no setter and gets a value only from stored JSON. tel, status and
 * progressText have setters but no getters, so they are seen only in that JSON.
 */
package com.brinevan.ccschool.logic.upload.db;

import com.bokecc.sdk.mobile.upload.VideoInfo;

/**
 * A video upload kept on the phone so that an interrupted upload can be shown and resumed: the
 * video cloud's description of the video and its key, what the upload is for, its cover, the
 * user it belongs to and how far it got. status is the last status the video SDK reported;
 * uploadStatus is what the upload list shows (0 failed, 1 uploading, 2 waiting).
 */
public class LocalUploadInfo {

    private String uploadId;
    private String apiKey;
    /**
     * LocalUploadDao does not filter on this copy of the mobile; the table's own tel column, taken
     * at flush time, decides which user a row belongs to.
     */
    private String tel;
    private int videoType;
    private String videoCoverPath;
    private VideoInfo videoInfo;
    private int status;
    private int uploadStatus;
    private int progress;
    private String progressText;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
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
