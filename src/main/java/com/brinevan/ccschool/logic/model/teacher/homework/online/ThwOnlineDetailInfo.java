/*
 * Holds one online task's detail for the teacher's view: ids, name, type, category, title, two
 * date strings and three student lists of ThwOnlineStuInfo. Nothing in the class assigns the
 * scalar fields, so they are filled from outside through reflection, such as a JSON parser, and
 * stay null or 0 until then. The three lists start empty, so a caller can iterate them before
 * anything fills them. Their getters return the stored lists themselves, so a caller that adds or
 * removes items changes this object.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

import java.util.ArrayList;
import java.util.List;

/**
 * An online task as the teacher sees it: who handed in (commented on or not) and who did not.
 */
public class ThwOnlineDetailInfo {

    private String classTaskId;
    private String clueStepId;
    private String taskName;
    private int taskType;
    private int category;
    private String title;
    private String createDate;
    private String endTime;
    private List<ThwOnlineStuInfo> studentResultList = new ArrayList<>();
    private List<ThwOnlineStuInfo> rankingList = new ArrayList<>();
    private List<ThwOnlineStuInfo> unSubmitStuList = new ArrayList<>();

    public String getClassTaskId() {
        return classTaskId;
    }

    public String getClueStepId() {
        return clueStepId;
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

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<ThwOnlineStuInfo> getStudentResultList() {
        return studentResultList;
    }

    public List<ThwOnlineStuInfo> getRankingList() {
        return rankingList;
    }

    public List<ThwOnlineStuInfo> getUnSubmitStuList() {
        return unSubmitStuList;
    }
}
