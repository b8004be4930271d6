/*
 * Read-only name and head picture of one classmate, as listed in PhkReportInfo's submitted
 * students.
 */
package com.brinevan.ccschool.logic.model.parent.hk;

/**
 * A classmate who has handed in the task.
 */
public class PhkStudentListInfo {

    private String studentName;
    private String headIcon;

    public String getStudentName() {
        return studentName;
    }

    public String getHeadIcon() {
        return headIcon;
    }
}
