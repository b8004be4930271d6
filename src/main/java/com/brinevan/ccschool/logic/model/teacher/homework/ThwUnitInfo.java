/*
 * Holds a unit's id and name as read-only strings, both null until filled.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

/**
 * A unit of a textbook.
 */
public class ThwUnitInfo {

    private String unitId;
    private String unitName;

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }
}
