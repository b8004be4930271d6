/*
 * Holds one date's photos. photoCount is stored apart from photoList, and nothing here keeps it
 * equal to photoList.size(), so the two can differ.
 */
package com.brinevan.ccschool.logic.model.teacher.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The learning map photos of one date.
 */
public class LearningMapTimeInfo {

    private String photoAlbumDate;
    private int photoCount;
    private List<LearningMapFileInfo> photoList = new ArrayList<>();

    public String getPhotoAlbumDate() {
        return photoAlbumDate;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public List<LearningMapFileInfo> getPhotoList() {
        return photoList;
    }
}
