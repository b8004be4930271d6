/*
 * Read-only list row that wraps the shared task type. jobData has no default and can be null, the
 * head picture list starts empty, and hasSubmitJobRecord is the int flag as received.
 */
package com.brinevan.ccschool.logic.model.parent.homework;

import com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework in the parent's list, with the heads of the classmates who handed it in.
 */
public class PhwListInfo {

    private ThwDetailInfo jobData;
    private int hasSubmitJobRecord;
    private List<String> submitStudentHeadIcon = new ArrayList<>();

    public ThwDetailInfo getJobData() {
        return jobData;
    }

    public int getHasSubmitJobRecord() {
        return hasSubmitJobRecord;
    }

    public List<String> getSubmitStudentHeadIcon() {
        return submitStudentHeadIcon;
    }
}
