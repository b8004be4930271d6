/*
 * Carries one earlier package of online tasks: its id, title, teacher type, creation and end date
 * strings, and a book name with a task count for each of preview and review. Only getters exist,
 * so the values come in through reflection, such as a JSON parser. An absent number reads as 0 and
 * an absent text as null.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

/**
 * An earlier package of online tasks (preview and review) of a class.
 */
public class ThwOnlineHistoryInfo {

    private String packageId;
    private String title;
    private int teacherType;
    /**
     * Both dates are kept as ready text; nothing here parses or checks them.
     */
    private String createDateStr;
    private String endTimeStr;
    private String preBookName;
    private int previewTaskNum;
    private String reviewBookName;
    private int reviewTaskNum;

    public String getPackageId() {
        return packageId;
    }

    public String getTitle() {
        return title;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getPreBookName() {
        return preBookName;
    }

    public int getPreviewTaskNum() {
        return previewTaskNum;
    }

    public String getReviewBookName() {
        return reviewBookName;
    }

    public int getReviewTaskNum() {
        return reviewTaskNum;
    }
}
