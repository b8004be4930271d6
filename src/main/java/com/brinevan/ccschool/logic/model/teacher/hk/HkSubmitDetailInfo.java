/*
 * Holds one student's handed-in work and its marking as read-only values. The image list starts
 * empty, so getImgs gives a list rather than null unless direct filling replaces the field.
 * Callers change the returned list in place.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import java.util.ArrayList;
import java.util.List;

/**
 * What a student handed in for a return-lesson task, and the teacher's grade, score and comment.
 */
public class HkSubmitDetailInfo {

    private String finishDate;
    private String comment;
    private String level;
    private String score;
    private List<HkStuImgInfo> imgs = new ArrayList<>();

    public String getFinishDate() {
        return finishDate;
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

    public List<HkStuImgInfo> getImgs() {
        return imgs;
    }
}
