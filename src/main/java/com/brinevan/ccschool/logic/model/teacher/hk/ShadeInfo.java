/*
 * Describes one guide step with three ints, all with setters, so the steps can be built in code
 * one at a time.
 */
package com.brinevan.ccschool.logic.model.teacher.hk;

/**
 * One step of a guide laid over a page: the picture shown, where (0 top, 1 middle, 2 bottom) and
 * its distance from that edge.
 */
public class ShadeInfo {

    /**
     * Every field defaults to 0, so a new object sits at location 0 with a margin of 0 and picture
     * value 0 until its setters are called.
     */
    private int shadeDrawable;
    private int location;
    private int margin;

    public int getShadeDrawable() {
        return shadeDrawable;
    }

    public void setShadeDrawable(int shadeDrawable) {
        this.shadeDrawable = shadeDrawable;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
