/*
 * Describes one online task inside a class package: its ids, name, type, category, a date already
 * formatted as text, and three counts. The fields have no setters, so they are filled through
 * reflection, such as a JSON parser. isEnd returns the stored int as is; it is not turned into a
 * boolean.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

/**
 * An online task of a class package with its counts.
 */
public class ThwOnlineListInfo {

    private String taskId;
    private String classTaskId;
    private String taskName;
    private int taskType;
    private int category;
    private String formatDate;
    private int allNum;
    private int completedNum;
    private int reviewsNum;
    private int isEnd;

    public String getTaskId() {
        return taskId;
    }

    public String getClassTaskId() {
        return classTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getCategory() {
        return category;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public int getAllNum() {
        return allNum;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public int getReviewsNum() {
        return reviewsNum;
    }

    public int isEnd() {
        return isEnd;
    }
}
