// Stand-in for the video cloud SDK's upload description (com.bokecc.sdk, video cloud, not served):
// the facts of one video upload.
package com.bokecc.sdk.mobile.upload;

public class VideoInfo {
    private int id;
    private String videoId;
    private String title;
    private String tags;
    private String description;
    private String filePath;
    private String userId;
    private String categoryId;
    private String notifyUrl;
    String fileByteSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The id the video cloud gives the video; none is given here, so null. */
    public String getVideoId() {
        return videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /** The file's size in bytes as text, known once an Uploader has started on it. */
    public String getFileByteSize() {
        return fileByteSize;
    }
}
