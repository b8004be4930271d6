/*
 * Read-only row of the ranking. The total score is kept as a String rather than a number.
 * isCurrentStudent returns the int flag as stored rather than a boolean, so callers compare it to
 * a value themselves.
 */
package com.brinevan.ccschool.logic.model.parent.growth;

/**
 * A student's place in the class growth ranking.
 */
public class GrowthRankInfo {

    private String studentName;
    private String studentIcon;
    private String levelName;
    private String totalScore;
    private int isCurrentStudent;

    public String getStudentName() {
        return studentName;
    }

    public String getStudentIcon() {
        return studentIcon;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public int isCurrentStudent() {
        return isCurrentStudent;
    }
}
