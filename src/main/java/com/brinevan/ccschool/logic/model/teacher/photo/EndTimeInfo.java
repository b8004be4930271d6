/*
 * Read-only pair of a deadline text and a selection flag, which is returned as an int rather than
 * a boolean.
 */
package com.brinevan.ccschool.logic.model.teacher.photo;

/**
 * A deadline for a learning map, selected (1) or not.
 */
public class EndTimeInfo {

    private String endTime;
    private int isSelected;

    public String getEndTime() {
        return endTime;
    }

    public int isSelected() {
        return isSelected;
    }
}
