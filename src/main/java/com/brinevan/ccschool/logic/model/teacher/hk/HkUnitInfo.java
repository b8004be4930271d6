/*
 * Holds a unit's id and display name as read-only strings, both null until filled.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

/**
 * A unit (week) of a textbook.
 */
public class HkUnitInfo {

    private String weekId;
    private String weekName;

    public String getWeekId() {
        return weekId;
    }

    public String getWeekName() {
        return weekName;
    }
}
