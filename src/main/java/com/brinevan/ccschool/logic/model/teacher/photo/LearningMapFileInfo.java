/*
 * Read-only photo record: full and thumbnail URLs and an int status, all filled from outside and
 * returned unchanged.
 */
package com.brinevan.ccschool.logic.model.teacher.photo;

/**
 * A photo of a learning map with its review status.
 */
public class LearningMapFileInfo {

    private String photoUrl;
    private String photoThumbUrl;
    private int status;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public int getStatus() {
        return status;
    }
}
