/*
 * Read-only pair of a grade name and its student count, one entry of PhkReportInfo's grade list.
 */
package com.brinevan.ccschool.logic.model.parent.hk;

/**
 * How many students of the class got one grade.
 */
public class PhkReportLevelInfo {

    private String levelName;
    private int stuNum;

    public String getLevelName() {
        return levelName;
    }

    public int getStuNum() {
        return stuNum;
    }
}
