/*
 * Holds a named group of templates. The list starts empty, and getItemValueList returns it live
 * for in-place edits.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of homework templates.
 */
public class ThwTempalteInfo {

    private String itemName;
    private List<ThwTempalteDetailInfo> itemValueList = new ArrayList<>();

    public String getItemName() {
        return itemName;
    }

    public List<ThwTempalteDetailInfo> getItemValueList() {
        return itemValueList;
    }
}
