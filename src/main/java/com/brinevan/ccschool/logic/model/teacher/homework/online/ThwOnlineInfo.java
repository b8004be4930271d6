/*
 * Holds a class's online task package: its id, title, teacher type and three task lists of
 * ThwOnlineListInfo. The lists are independent: nothing here keeps allTaskList equal to the
 * preview list plus the review list, so that holds only if the filled data says so. The getters
 * return the live lists, which start empty.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

import java.util.ArrayList;
import java.util.List;

/**
 * The online task package of a class: all tasks, the preview ones and the review ones.
 */
public class ThwOnlineInfo {

    private String classPackageId;
    private String title;
    private int teacherType;
    private List<ThwOnlineListInfo> allTaskList = new ArrayList<>();
    private List<ThwOnlineListInfo> preAssignment = new ArrayList<>();
    private List<ThwOnlineListInfo> aftAssignment = new ArrayList<>();

    public String getClassPackageId() {
        return classPackageId;
    }

    public String getTitle() {
        return title;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public List<ThwOnlineListInfo> getAllTaskList() {
        return allTaskList;
    }

    public List<ThwOnlineListInfo> getPreAssignment() {
        return preAssignment;
    }

    public List<ThwOnlineListInfo> getAftAssignment() {
        return aftAssignment;
    }
}
