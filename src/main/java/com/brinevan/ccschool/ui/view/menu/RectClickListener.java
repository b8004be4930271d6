/*
 * Callback receiving a RectClickInfo object when a rectangle click is reported.
 */
package com.brinevan.ccschool.ui.view.menu;

import com.brinevan.ccschool.logic.model.comment.timetable.RectClickInfo;

public interface RectClickListener {

    public void onRectClick(RectClickInfo rectClickInfo);
}
