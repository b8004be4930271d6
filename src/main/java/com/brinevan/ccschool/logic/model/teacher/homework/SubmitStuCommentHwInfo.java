/*
 * Works only one way: every field has a setter and none has a getter, so values go in through
 * setters and the shown code never reads them back. All fields are strings, including the audio
 * duration. Plural names such as jobRecordIds and deleteFileIds still map to a single string
 * field, so any group of ids must be turned into one string before it is set.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

/**
 * The teacher's comment on one or more answers of a homework (sent as JSON).
 */
public class SubmitStuCommentHwInfo {

    private String userId;
    private String userName;
    private String classId;
    private String jobRecordIds;
    private String jobEvalLevel;
    private String jobEvalContent;
    private String goodJobRecord;
    private String audioDuration;
    private String deleteFileIds;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setJobRecordIds(String jobRecordIds) {
        this.jobRecordIds = jobRecordIds;
    }

    public void setJobEvalLevel(String jobEvalLevel) {
        this.jobEvalLevel = jobEvalLevel;
    }

    public void setJobEvalContent(String jobEvalContent) {
        this.jobEvalContent = jobEvalContent;
    }

    public void setGoodJobRecord(String goodJobRecord) {
        this.goodJobRecord = goodJobRecord;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setDeleteFileIds(String deleteFileIds) {
        this.deleteFileIds = deleteFileIds;
    }
}
