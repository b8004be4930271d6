/*
 * Holds one homework row: the nested task, which is null until filled, and three counts that
 * default to 0. A share such as evaluatedStudentCnt over submitStudentCnt therefore needs a zero
 * check.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

/**
 * A homework in the teacher's list with its counts.
 */
public class ThwListInfo {

    private ThwDetailInfo jobData;
    private int totalStudentCnt;
    private int submitStudentCnt;
    private int evaluatedStudentCnt;

    public ThwDetailInfo getJobData() {
        return jobData;
    }

    public int getTotalStudentCnt() {
        return totalStudentCnt;
    }

    public int getSubmitStudentCnt() {
        return submitStudentCnt;
    }

    public int getEvaluatedStudentCnt() {
        return evaluatedStudentCnt;
    }
}
