/*
 * Read-only report for one student's task, made of scalar fields and four lists. The pictures
 * reuse the teacher-side HkStuImgInfo, while the grades, classmates and questions use the
 * parent-side row types. Every list starts empty, so a fresh report iterates as empty rather than
 * failing on null. The getters return the lists themselves, not copies.
 */
package com.brinevan.ccschool.logic.model.parent.hk;

import com.brinevan.ccschool.logic.model.teacher.hk.HkStuImgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The report of a student's return-lesson task: grade, score, teacher's comment, pictures, the
 * class's results and the online questions.
 */
public class PhkReportInfo {

    private String practiceId;
    private String finishDate;
    private String commentDate;
    private String teacherName;
    private String comment;
    private String level;
    private String score;
    /**
     * beyondRate is the only numeric share here and is an int, while score and totalStudentNum are
     * Strings. A caller converting those Strings must handle text that is not a number.
     */
    private int beyondRate;
    private String totalStudentNum;
    private List<HkStuImgInfo> imgs = new ArrayList<>();
    private List<PhkReportLevelInfo> levelReport = new ArrayList<>();
    private List<PhkStudentListInfo> submitStudentList = new ArrayList<>();
    private List<HkQuestionInfo> questionList = new ArrayList<>();

    public String getPracticeId() {
        return practiceId;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getComment() {
        return comment;
    }

    public String getLevel() {
        return level;
    }

    public String getScore() {
        return score;
    }

    public int getBeyondRate() {
        return beyondRate;
    }

    public String getTotalStudentNum() {
        return totalStudentNum;
    }

    public List<HkStuImgInfo> getImgs() {
        return imgs;
    }

    public List<PhkReportLevelInfo> getLevelReport() {
        return levelReport;
    }

    public List<PhkStudentListInfo> getSubmitStudentList() {
        return submitStudentList;
    }

    public List<HkQuestionInfo> getQuestionList() {
        return questionList;
    }
}
