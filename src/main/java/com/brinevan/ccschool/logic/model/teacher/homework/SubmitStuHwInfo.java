/*
 * Works only one way for a homework being set or edited: values enter through setters and the
 * class has no getters. Every field is a string except videoCount, an int that is 0 when never
 * set. Like the other fields, deleteFileIds and deleteVideoKeys each hold one string despite their
 * plural names, so any group of values must be joined into that string by the caller first.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

/**
 * A homework the teacher sets or edits (sent as JSON).
 */
public class SubmitStuHwInfo {

    private String userId;
    private String classId;
    private String jobId;
    private String courseDate;
    private String textBookId;
    private String unitId;
    private String penJob;
    private String audioDuration;
    private int videoCount;
    private String deleteFileIds;
    private String deleteVideoKeys;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setTextBookId(String textBookId) {
        this.textBookId = textBookId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setPenJob(String penJob) {
        this.penJob = penJob;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setDeleteFileIds(String deleteFileIds) {
        this.deleteFileIds = deleteFileIds;
    }

    public void setDeleteVideoKeys(String deleteVideoKeys) {
        this.deleteVideoKeys = deleteVideoKeys;
    }
}
