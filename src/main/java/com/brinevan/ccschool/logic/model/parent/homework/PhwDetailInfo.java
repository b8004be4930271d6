/*
 * Read-only wrapper that reuses the teacher-side homework types for the parent's view: the task,
 * the current answer record, earlier records and the submitted students. jobData and jobRecord
 * have no default and can be null, while the three lists start empty. hasSubmitJobRecord is an int
 * flag as received. The two counts are plain ints, with no check that they agree with the list
 * sizes.
 */
package com.brinevan.ccschool.logic.model.parent.homework;

import com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework as the parent sees it: the task, the student's answer and its earlier versions, and
 * who of the class has handed in.
 */
public class PhwDetailInfo {

    private ThwDetailInfo jobData;
    private ThwStuRecordInfo jobRecord;
    private List<ThwStuRecordInfo> historyJobRecordList = new ArrayList<>();
    private int hasSubmitJobRecord;
    private int goodJobRecordCnt;
    private int totalStudentCnt;
    private List<ThwStuInfo> submitStudentList = new ArrayList<>();

    public ThwDetailInfo getJobData() {
        return jobData;
    }

    public ThwStuRecordInfo getJobRecord() {
        return jobRecord;
    }

    public List<ThwStuRecordInfo> getHistoryJobRecordList() {
        return historyJobRecordList;
    }

    public int getHasSubmitJobRecord() {
        return hasSubmitJobRecord;
    }

    public int getGoodJobRecordCnt() {
        return goodJobRecordCnt;
    }

    public int getTotalStudentCnt() {
        return totalStudentCnt;
    }

    public List<ThwStuInfo> getSubmitStudentList() {
        return submitStudentList;
    }
}
