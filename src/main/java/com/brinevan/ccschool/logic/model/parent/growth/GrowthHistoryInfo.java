/*
 * Plain holder for one collected score, with a getter and a setter for each field and no checks. A
 * null name or icon, or a zero or negative score, is stored as given.
 */
package com.brinevan.ccschool.logic.model.parent.growth;

/**
 * One collected growth score in the history.
 */
public class GrowthHistoryInfo {

    private String itemName;
    private String typeName;
    private String icon;
    private int score;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
