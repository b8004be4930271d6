/*
 * Holds three lists of EndTimeInfo, one for each part of the day, and an int index. Nothing here
 * links the index to a list, so callers map it themselves. The lists start empty and are returned
 * live.
 */
package com.brinevan.ccschool.logic.model.teacher.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The deadlines the teacher may choose for a learning map: morning (sw), afternoon (xw) and
 * evening (ws), and which part of the day is now.
 */
public class DayTimeInfo {

    private int selectedIndex;
    private List<EndTimeInfo> sw = new ArrayList<>();
    private List<EndTimeInfo> xw = new ArrayList<>();
    private List<EndTimeInfo> ws = new ArrayList<>();

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<EndTimeInfo> getSw() {
        return sw;
    }

    public List<EndTimeInfo> getXw() {
        return xw;
    }

    public List<EndTimeInfo> getWs() {
        return ws;
    }
}
