/*
 * Holds the teacher's view of one homework: the task itself, the submit counts, the handed-in
 * answers split in a nested ThwSubmitInfo, the students who did not hand in, and reminder data.
 * jobData and submitStudentInfo start as null until filled, while unSubmitStudentList starts
 * empty.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework as its teacher sees it: the task, who handed in, who was commented on, and the
 * reminder state.
 */
public class ThwInfo {

    private ThwDetailInfo jobData;
    private int submitStudentCnt;
    private int unSubmitStudentCnt;
    private int goodJobCount;
    private ThwSubmitInfo submitStudentInfo;
    private List<ThwStuInfo> unSubmitStudentList = new ArrayList<>();
    /**
     * urgeFlag is a raw int, and urgeMsg and nextUrgeDate are strings; none of them is parsed
     * here.
     */
    private int urgeFlag;
    private String urgeMsg;
    private String nextUrgeDate;

    public ThwDetailInfo getJobData() {
        return jobData;
    }

    public int getSubmitStudentCnt() {
        return submitStudentCnt;
    }

    public int getUnSubmitStudentCnt() {
        return unSubmitStudentCnt;
    }

    public int getGoodJobCount() {
        return goodJobCount;
    }

    public ThwSubmitInfo getSubmitStudentInfo() {
        return submitStudentInfo;
    }

    public List<ThwStuInfo> getUnSubmitStudentList() {
        return unSubmitStudentList;
    }

    public int getUrgeFlag() {
        return urgeFlag;
    }

    public String getUrgeMsg() {
        return urgeMsg;
    }

    public String getNextUrgeDate() {
        return nextUrgeDate;
    }
}
