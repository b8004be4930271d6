/*
 * Collects one comment record before it is sent: ids of the teacher, class, package, task,
 * student, student task and exam, plus comment text, mark, file id and times, all set through
 * setters. With no getters, the values are read only through reflection, such as a JSON
 * serializer. Text fields that are never set stay null and times stays 0, so they go out that way.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

/**
 * The teacher's comment on one or more students' online results (sent as JSON).
 */
public class ThwOnlineSubmitInfo {

    private String id;
    private String teacherId;
    private String classId;
    private String classPackageId;
    private String classTaskId;
    private String studentId;
    private String studentTaskId;
    private String examId;
    private String comment;
    private String mark;
    private String fileId;
    private int times;

    public void setId(String id) {
        this.id = id;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassPackageId(String classPackageId) {
        this.classPackageId = classPackageId;
    }

    public void setClassTaskId(String classTaskId) {
        this.classTaskId = classTaskId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentTaskId(String studentTaskId) {
        this.studentTaskId = studentTaskId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
