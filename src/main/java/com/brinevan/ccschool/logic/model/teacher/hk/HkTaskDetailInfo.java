/*
 * Describes one task and its students. The handed-in students sit in a nested HkSubmitStuInfo,
 * which starts as null until filled. The students who did not hand in are a flat list that starts
 * empty.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

import java.util.ArrayList;
import java.util.List;

/**
 * A return-lesson task as the teacher sees it, with who handed it in and who did not.
 */
public class HkTaskDetailInfo {

    private String stepId;
    private String taskDesc;
    private String bookInfo;
    private String endDate;
    private HkSubmitStuInfo submitStudent;
    private List<HkStuInfo> unSubmitStudentList = new ArrayList<>();

    public String getStepId() {
        return stepId;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getBookInfo() {
        return bookInfo;
    }

    public String getEndDate() {
        return endDate;
    }

    public HkSubmitStuInfo getSubmitStudent() {
        return submitStudent;
    }

    public List<HkStuInfo> getUnSubmitStudentList() {
        return unSubmitStudentList;
    }
}
