package com.brinevan.ccschool.logic.model.teacher.znxt;

/**
 * The key of an uploaded video and its place in the list (sent as JSON).
 */
public class VideoIdInfo {

    private String key;
    private int sort;

    public void setKey(String key) {
        this.key = key;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }
}
