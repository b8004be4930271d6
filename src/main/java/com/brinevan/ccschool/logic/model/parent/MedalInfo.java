/*
 * Read-only holder of uncollected rewards. The medal list starts empty, so a fresh instance gives
 * an empty list rather than null.
 */
package com.brinevan.ccschool.logic.model.parent;

import java.util.ArrayList;
import java.util.List;

/**
 * Growth rewards not yet collected by the current student: new medal pictures and whether bubbles
 * of score wait.
 */
public class MedalInfo {

    private List<String> unReceivedMedal = new ArrayList<>();
    private int unReceivedScore;

    public List<String> getUnReceivedMedal() {
        return unReceivedMedal;
    }

    public int getUnReceivedScore() {
        return unReceivedScore;
    }
}
