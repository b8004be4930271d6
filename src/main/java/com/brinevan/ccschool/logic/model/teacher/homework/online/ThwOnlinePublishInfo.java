/*
 * Collects one task to publish through setters only. With no getters, the values leave the object
 * only through reflection, such as a JSON serializer, and an int that was never set goes out as 0.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

/**
 * One task the teacher publishes online (sent as JSON).
 */
public class ThwOnlinePublishInfo {

    private String unitId;
    private int weekIndex;
    private String stepId;
    private int stepSeq;
    private int category;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public void setStepSeq(int stepSeq) {
        this.stepSeq = stepSeq;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
