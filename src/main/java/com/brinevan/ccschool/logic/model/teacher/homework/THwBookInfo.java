/*
 * Holds a textbook's id and name with its units. The unit list starts empty and getUnitList
 * returns it live, so additions made through it change this object.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * A textbook homework can be set from, with its units.
 */
public class THwBookInfo {

    private String textBookId;
    private String textBookName;
    private List<ThwUnitInfo> unitList = new ArrayList<>();

    public String getTextBookId() {
        return textBookId;
    }

    public String getTextBookName() {
        return textBookName;
    }

    public List<ThwUnitInfo> getUnitList() {
        return unitList;
    }
}
