/*
 * Read-only row of one question result. isCorrect returns the int as stored, not a boolean.
 */
package com.brinevan.ccschool.logic.model.parent.hk;

/**
 * One question of an online return-lesson task and whether the student got it right (1) or not
 * (0).
 */
public class HkQuestionInfo {

    private int index;
    private int isCorrect;

    public int getIndex() {
        return index;
    }

    public int isCorrect() {
        return isCorrect;
    }
}
