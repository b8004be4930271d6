/*
 * Read-only task row. stepId and title are Strings, and taskType is an int code as received, with
 * no check on its value.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

/**
 * A task of a textbook unit the teacher can set as return-lesson homework.
 */
public class HkAddTaskListInfo {

    private String stepId;
    private String title;
    private int taskType;

    public String getStepId() {
        return stepId;
    }

    public String getTitle() {
        return title;
    }

    public int getTaskType() {
        return taskType;
    }
}
