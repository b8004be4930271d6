/*
 * Pairs a student id with a score string. The score has a setter but no getter, so the shown code
 * never reads it back.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

/**
 * The grade given to one student of a spoken return-lesson task (sent as JSON).
 */
public class StudentScoreInfo {

    private String studentId;
    private String score;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
