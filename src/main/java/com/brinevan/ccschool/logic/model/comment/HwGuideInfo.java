/*
 * A plain mutable holder of a title, a text and an int resource reference, filled through setters.
 * It is not Parcelable, so it can't go into an Intent or Bundle as one.
 */
package com.brinevan.ccschool.logic.model.comment;

/**
 * One page of the homework guide: a picture (drawable resource) with its title and text.
 */
public class HwGuideInfo {

    private String title;
    private String detail;
    /**
     * This stays 0 until setSrc is called, and it is handed on as is to whatever shows the
     * picture.
     */
    private int src;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }
}
