/*
 * Holds one page image: an id, a URL, its position and a local flag. Only the URL and the flag
 * have setters, so those are the only values code can change after the object is filled.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

/**
 * A page of a student's paper return-lesson work, or a local picture of it after the teacher
 * marked it.
 */
public class HkStuImgInfo {

    private String imgId;
    private String imgUrl;
    private int index;
    private boolean local;

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
