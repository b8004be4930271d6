/*
 * Opens the option popup for one routine row. It holds the row's model and views, including the
 * one-element selectedIndex array shared with the row's confirm button. It then passes itself to
 * RoutineOptionSelectListener, which reads these fields to update the row after a choice.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.after;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionClickListener implements View.OnClickListener {

    final TextView optionTxt;
    final RoutineInfo info;
    final AfterClassActivity activity;

    /**
     * Shared with the row's confirm button, which writes the custom text into the option at this
     * index.
     */
    final int[] selectedIndex;

    final View customLay;

    final View editLay;

    final TextView customDetailTxt;

    OptionClickListener(AfterClassActivity activity, RoutineInfo info, View customLay, View editLay, TextView customDetailTxt, TextView optionTxt, int[] selectedIndex) {
        this.activity = activity;
        this.info = info;
        this.customLay = customLay;
        this.editLay = editLay;
        this.customDetailTxt = customDetailTxt;
        this.optionTxt = optionTxt;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Builds a new bottom popup on each tap, bound to this row's options, with appear and
     * disappear animations.
     */
    @Override
    public void onClick(View view) {
        BottomOptionPopWindow popWindow = new BottomOptionPopWindow(activity);
        popWindow.bind(info, new RoutineOptionSelectListener(this));
        popWindow.setPopupGravity(Gravity.BOTTOM);
        popWindow.setAlignBackground(true);
        popWindow.setAlignBackgroundGravity(Gravity.BOTTOM);
        Animation show = AnimationUtils.loadAnimation(activity, R.anim.menu_appear);
        popWindow.setShowAnimation(show);
        Animation hide = AnimationUtils.loadAnimation(activity, R.anim.menu_disappear);
        popWindow.setDismissAnimation(hide);
        popWindow.showPopupWindow();
    }
}
