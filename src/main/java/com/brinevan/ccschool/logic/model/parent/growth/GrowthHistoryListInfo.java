/*
 * Groups the collected scores under one date string. The list starts empty, but
 * setStudentExcitationList stores whatever it is given, null included. The getter hands out that
 * same list, so changes made through it show up here.
 */
package com.brinevan.ccschool.logic.model.parent.growth;

import java.util.ArrayList;
import java.util.List;

/**
 * The growth scores collected on one date.
 */
public class GrowthHistoryListInfo {

    private String date;
    private List<GrowthHistoryInfo> studentExcitationList = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<GrowthHistoryInfo> getStudentExcitationList() {
        return studentExcitationList;
    }

    public void setStudentExcitationList(List<GrowthHistoryInfo> studentExcitationList) {
        this.studentExcitationList = studentExcitationList;
    }
}
