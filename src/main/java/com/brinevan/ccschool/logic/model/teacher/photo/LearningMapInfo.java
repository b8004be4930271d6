/*
 * Holds the dated photo groups of a class and the MapFileInfo entries of unfinished uploads, as
 * two independent lists that start empty and are returned live.
 */
package com.brinevan.ccschool.logic.model.teacher.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The learning maps of a class by date, and the files whose upload did not finish.
 */
public class LearningMapInfo {

    private List<LearningMapTimeInfo> classPhotoInfo = new ArrayList<>();
    private List<MapFileInfo> unUploadFileList = new ArrayList<>();

    public List<LearningMapTimeInfo> getClassPhotoInfo() {
        return classPhotoInfo;
    }

    public List<MapFileInfo> getUnUploadFileList() {
        return unUploadFileList;
    }
}
