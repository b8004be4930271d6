/*
 * Splits the handed-in answers into graded and ungraded lists, each with its own count. The counts
 * are separate ints that are not derived from the list sizes, so they can differ from them if only
 * one side is filled.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers handed in for a homework, commented on or not.
 */
public class ThwSubmitInfo {

    private int evaluatedStudentCnt;
    private int unEvaluatedStudentCnt;
    private List<ThwStuListInfo> evaluatedStudentList = new ArrayList<>();
    private List<ThwStuListInfo> unEvaluatedStudentList = new ArrayList<>();

    public int getEvaluatedStudentCnt() {
        return evaluatedStudentCnt;
    }

    public int getUnEvaluatedStudentCnt() {
        return unEvaluatedStudentCnt;
    }

    public List<ThwStuListInfo> getEvaluatedStudentList() {
        return evaluatedStudentList;
    }

    public List<ThwStuListInfo> getUnEvaluatedStudentList() {
        return unEvaluatedStudentList;
    }
}
