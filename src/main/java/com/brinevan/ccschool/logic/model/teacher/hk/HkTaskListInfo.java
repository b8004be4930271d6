/*
 * Holds one row of the teacher's task list as read-only values: ids, text, dates, state flags, and
 * counts of students and of paper work.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

/**
 * A return-lesson task in the teacher's list with its counts.
 */
public class HkTaskListInfo {

    private String id;
    private String taskId;
    private String taskDesc;
    private String courseType;
    private String bookInfo;
    private String publishDate;
    private String endDate;
    /**
     * isEnd, finishState and commentState are plain ints. The getter isEnd returns the int itself,
     * so callers compare it with a value rather than test it as a boolean.
     */
    private int isEnd;
    private int finishState;
    private int commentState;
    /**
     * Counts default to 0 when absent, so a ratio such as submitStuNum over totalStuNum needs a
     * zero check on totalStuNum.
     */
    private int submitStuNum;
    private int totalStuNum;
    private int paperFinishNum;
    private int paperCommentNum;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getBookInfo() {
        return bookInfo;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int isEnd() {
        return isEnd;
    }

    public int getFinishState() {
        return finishState;
    }

    public int getCommentState() {
        return commentState;
    }

    public int getSubmitStuNum() {
        return submitStuNum;
    }

    public int getTotalStuNum() {
        return totalStuNum;
    }

    public int getPaperFinishNum() {
        return paperFinishNum;
    }

    public int getPaperCommentNum() {
        return paperCommentNum;
    }
}
