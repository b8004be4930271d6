/*
 * Groups the students who handed in a task into three lists: all, commented and uncommented. Each
 * list starts empty and its getter returns the live list, so edits made through a getter change
 * this object.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import java.util.ArrayList;
import java.util.List;

/**
 * The students who handed in a return-lesson task, commented on or not.
 */
public class HkSubmitStuInfo {

    private List<HkStuInfo> stuList = new ArrayList<>();
    private List<HkStuInfo> commentStudentList = new ArrayList<>();
    private List<HkStuInfo> unCommentStudentList = new ArrayList<>();

    public List<HkStuInfo> getStuList() {
        return stuList;
    }

    public List<HkStuInfo> getCommentStudentList() {
        return commentStudentList;
    }

    public List<HkStuInfo> getUnCommentStudentList() {
        return unCommentStudentList;
    }
}
