/*
 * Read-only class report. finishRate is kept as a String, not a number. The grade list starts
 * empty, so a fresh report has no grades rather than null.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import java.util.ArrayList;
import java.util.List;

/**
 * The class report of a return-lesson task: how many returned it and how many got each grade.
 */
public class HkReportInfo {

    private String practiceId;
    private String finishRate;
    private List<HkReportLevelInfo> levelList = new ArrayList<>();

    public String getPracticeId() {
        return practiceId;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public List<HkReportLevelInfo> getLevelList() {
        return levelList;
    }
}
