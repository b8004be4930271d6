/*
 * Write-only holder for a homework answer. It has setters and no getters, so nothing in the class
 * itself reads the fields back. The deleted file ids and deleted video keys are each held in one
 * String, so any joining of several ids happens before the setter is called. audioDuration is a
 * String too, and hasFiles is an int flag that stays 0 if never set.
 */
package com.brinevan.ccschool.logic.model.parent.homework;

/**
 * The answer a student hands in for a homework (sent as JSON).
 */
public class PsubmitHwInfo {

    private String userId;
    private String studentId;
    private String classId;
    private String stujobId;
    private String jobrecordId;
    private String wordAnswer;
    private String audioDuration;
    private String deleteFileIds;
    private String deleteVideoKeys;
    private int hasFiles;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setStujobId(String stujobId) {
        this.stujobId = stujobId;
    }

    public void setJobrecordId(String jobrecordId) {
        this.jobrecordId = jobrecordId;
    }

    public void setWordAnswer(String wordAnswer) {
        this.wordAnswer = wordAnswer;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setDeleteFileIds(String deleteFileIds) {
        this.deleteFileIds = deleteFileIds;
    }

    public void setDeleteVideoKeys(String deleteVideoKeys) {
        this.deleteVideoKeys = deleteVideoKeys;
    }

    public void setHasFiles(int hasFiles) {
        this.hasFiles = hasFiles;
    }
}
