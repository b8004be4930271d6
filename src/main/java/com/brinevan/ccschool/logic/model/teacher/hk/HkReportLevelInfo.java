/*
 * Read-only grade group. stuNum is a separate int with no check against the size of studentList.
 * studentList starts empty and is returned as the same list, not a copy.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of one grade in a task report.
 */
public class HkReportLevelInfo {

    private String levelName;
    private int stuNum;
    private int submitType;
    private List<HkReportStuInfo> studentList = new ArrayList<>();

    public String getLevelName() {
        return levelName;
    }

    public int getStuNum() {
        return stuNum;
    }

    public int getSubmitType() {
        return submitType;
    }

    public List<HkReportStuInfo> getStudentList() {
        return studentList;
    }
}
