/*
 * Groups one unit's id, week name and week index with its ThwOnlineTaskListInfo tasks. The task
 * list starts empty and its getter returns the live list, so selection changes made on its items
 * stay in this object.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit (week) of the online tasks with its tasks.
 */
public class ThwOnlineUnitInfo {

    private String unitId;
    private String weekName;
    private int weekIndex;
    private List<ThwOnlineTaskListInfo> weekTaskList = new ArrayList<>();

    public String getUnitId() {
        return unitId;
    }

    public String getWeekName() {
        return weekName;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public List<ThwOnlineTaskListInfo> getWeekTaskList() {
        return weekTaskList;
    }
}
