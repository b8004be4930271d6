/*
 * Read-only row of the parent's task list. The state fields isEnd, finishState and commentState,
 * and the taskType and submitType codes, are kept as the raw ints received, and this class gives
 * them no meaning. The score and both dates are Strings returned unchanged, with no parsing.
 */
package com.brinevan.ccschool.logic.model.parent.hk;

/**
 * A return-lesson task as the parent sees it in the list.
 */
public class PhkListInfo {

    private String id;
    private String weekTaskId;
    private String taskDesc;
    private int taskType;
    private int submitType;
    private String publishDate;
    private String endDate;
    private String teacherName;
    private String bookInfo;
    private int isEnd;
    private int finishState;
    private int commentState;
    private String score;

    public String getId() {
        return id;
    }

    public String getWeekTaskId() {
        return weekTaskId;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getSubmitType() {
        return submitType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getBookInfo() {
        return bookInfo;
    }

    /**
     * Despite the is prefix, this returns the stored int flag and not a boolean.
     */
    public int isEnd() {
        return isEnd;
    }

    public int getFinishState() {
        return finishState;
    }

    public int getCommentState() {
        return commentState;
    }

    public String getScore() {
        return score;
    }
}
