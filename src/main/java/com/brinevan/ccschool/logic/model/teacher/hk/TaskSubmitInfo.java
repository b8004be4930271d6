/*
 * Is filled through setters and has no getters, except for the score list. That list starts empty
 * and is filled in place through getStudentScores. Nothing here stops both the single-student
 * fields and the list from being set at once; the class does not check which form is used.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import java.util.ArrayList;
import java.util.List;

/**
 * The grades a teacher gives for a return-lesson task (sent as JSON): one student's score, or the
 * list for a spoken task.
 */
public class TaskSubmitInfo {

    private String backWorkTaskId;
    private String teacherId;
    private String studentId;
    private String score;
    private List<StudentScoreInfo> studentScores = new ArrayList<>();

    public void setBackWorkTaskId(String backWorkTaskId) {
        this.backWorkTaskId = backWorkTaskId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<StudentScoreInfo> getStudentScores() {
        return studentScores;
    }
}
