/*
 * Holds one answer and the teacher's grading of it as read-only values. The answer side has text,
 * a picture and video list, and an audio list. The grading side has ids, level, text, date,
 * teacher name, an audio clip given by URL, file id and length, and a list of images. Every list
 * starts empty and is returned live.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of a student to a homework, and the teacher's comment on it.
 */
public class ThwStuRecordInfo {

    private String jobRecordId;
    private String jobRecordDate;
    private String answer;
    private List<MultimediaFileInfo> jobRecordFileList = new ArrayList<>();
    private List<AudioInfo> jobRecord_audioList = new ArrayList<>();
    /**
     * isGoodJobrecord and hasJobEval are ints. isGoodJobrecord() returns the raw int rather than a
     * boolean, so callers compare it with a value.
     */
    private int isGoodJobrecord;
    private int hasJobEval;
    private String jobEvalId;
    private String jobEvalLevel;
    private String jobEvalContent;
    private String jobEvalDate;
    private String jobEvalTeacherName;
    private String jobEval_adioUrl;
    private String jobEval_audioFileid;
    /**
     * The audio length is kept as a string, so any arithmetic on it needs parsing first.
     */
    private String jobEval_audioTimespan;
    private List<WorkImageInfo> jobEval_imgList = new ArrayList<>();

    public String getJobRecordId() {
        return jobRecordId;
    }

    public String getJobRecordDate() {
        return jobRecordDate;
    }

    public String getAnswer() {
        return answer;
    }

    public List<MultimediaFileInfo> getJobRecordFileList() {
        return jobRecordFileList;
    }

    public List<AudioInfo> getJobRecord_audioList() {
        return jobRecord_audioList;
    }

    public int isGoodJobrecord() {
        return isGoodJobrecord;
    }

    public int getHasJobEval() {
        return hasJobEval;
    }

    public String getJobEvalId() {
        return jobEvalId;
    }

    public String getJobEvalLevel() {
        return jobEvalLevel;
    }

    public String getJobEvalContent() {
        return jobEvalContent;
    }

    public String getJobEvalDate() {
        return jobEvalDate;
    }

    public String getJobEvalTeacherName() {
        return jobEvalTeacherName;
    }

    public String getJobEval_adioUrl() {
        return jobEval_adioUrl;
    }

    public String getJobEval_audioFileid() {
        return jobEval_audioFileid;
    }

    public String getJobEval_audioTimespan() {
        return jobEval_audioTimespan;
    }

    public List<WorkImageInfo> getJobEval_imgList() {
        return jobEval_imgList;
    }
}
