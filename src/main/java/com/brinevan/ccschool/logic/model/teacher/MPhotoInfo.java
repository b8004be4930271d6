/*
 * Read-only row of one student's album. photoType is an int code as received. coverThumbPhoto and
 * videoCover are separate fields, and nothing here ties either one to photoType. photoCount and
 * videoCount are kept separately, with no total stored.
 */
package com.brinevan.ccschool.logic.model.teacher;

/**
 * A student's personal album in the teacher's class album list: cover (photo or video), head, and
 * how many photos and videos it holds.
 */
public class MPhotoInfo {

    private String studentId;
    private String stuName;
    private String headIcon;
    private int photoType;
    private String coverThumbPhoto;
    private String videoCover;
    private int photoCount;
    private int videoCount;

    public String getStudentId() {
        return studentId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public int getPhotoType() {
        return photoType;
    }

    public String getCoverThumbPhoto() {
        return coverThumbPhoto;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
