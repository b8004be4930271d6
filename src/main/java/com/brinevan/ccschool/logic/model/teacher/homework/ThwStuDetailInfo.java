/*
 * Pairs a student with the current answer and a list of earlier ones. stuInfo and jobRecord start
 * as null, while the history list starts empty and is returned live.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's answer to a homework, with the earlier versions.
 */
public class ThwStuDetailInfo {

    private ThwStuInfo stuInfo;
    private ThwStuRecordInfo jobRecord;
    private List<ThwStuRecordInfo> historyJobRecordList = new ArrayList<>();

    public ThwStuInfo getStuInfo() {
        return stuInfo;
    }

    public ThwStuRecordInfo getJobRecord() {
        return jobRecord;
    }

    public List<ThwStuRecordInfo> getHistoryJobRecordList() {
        return historyJobRecordList;
    }
}
