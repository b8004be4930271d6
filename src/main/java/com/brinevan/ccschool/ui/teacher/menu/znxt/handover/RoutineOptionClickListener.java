/*
 * Opens a bottom option popup for one routine check row when its option text is tapped. It binds
 * the row's RoutineInfo and passes itself to a RoutineOptionSelectListener, which reads these
 * fields to update that row's views and shared index after a pick.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.handover;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class RoutineOptionClickListener implements View.OnClickListener {
    final HandOverClassActivity activity;
    final RoutineInfo info;
    final View customLay;
    final View editLay;
    final TextView customDetailTxt;
    final TextView optionTxt;
    /**
     * The same one-element array the activity's confirm button reads, so a custom pick made here
     * decides which option receives the typed description.
     */
    final int[] selectedIndex;

    RoutineOptionClickListener(HandOverClassActivity activity, RoutineInfo info, View customLay, View editLay, TextView customDetailTxt, TextView optionTxt, int[] selectedIndex) {
        this.activity = activity;
        this.info = info;
        this.customLay = customLay;
        this.editLay = editLay;
        this.customDetailTxt = customDetailTxt;
        this.optionTxt = optionTxt;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        // A new popup is built on every tap and bound to this row's options.
        BottomOptionPopWindow bottomOptionPopWindow = new BottomOptionPopWindow(activity);
        bottomOptionPopWindow.bind(info,new RoutineOptionSelectListener(this));
        bottomOptionPopWindow.setPopupGravity(Gravity.BOTTOM);
        bottomOptionPopWindow.setAlignBackground(true);
        bottomOptionPopWindow.setAlignBackgroundGravity(Gravity.BOTTOM);
        bottomOptionPopWindow.setShowAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_appear));
        bottomOptionPopWindow.setDismissAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        bottomOptionPopWindow.showPopupWindow();
    }
}
