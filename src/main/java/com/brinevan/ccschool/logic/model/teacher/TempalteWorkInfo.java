/*
 * Read-only group of a name and its TempalteWorkDetailInfo items. The item list starts empty, and
 * the getter returns that same list.
 */
package com.brinevan.ccschool.logic.model.teacher;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of homework templates (older version of ThwTempalteInfo).
 */
public class TempalteWorkInfo {

    private String itemName;
    private List<TempalteWorkDetailInfo> itemValueList = new ArrayList<>();

    public String getItemName() {
        return itemName;
    }

    public List<TempalteWorkDetailInfo> getItemValueList() {
        return itemValueList;
    }
}
