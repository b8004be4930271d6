/*
 * Opens a bottom option popup for one routine row when the row's option text is tapped. The
 * activity hands over the row's check item, its custom area views, its option label and a shared
 * one-slot index. OptionPickedListener reads these fields back when the user picks an option.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.handover;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionPopupClickListener implements View.OnClickListener {
    final EditHandOverClassActivity activity;
    final RoutineInfo item;
    final View customLay;
    final View editLay;
    final TextView detailTxt;
    final TextView optionTxt;
    /**
     * Shared with the activity's OK button, so both write to the same option.
     */
    final int[] index;

    OptionPopupClickListener(EditHandOverClassActivity activity, RoutineInfo item, View customLay, View editLay, TextView detailTxt, TextView optionTxt, int[] index) {
        this.activity = activity;
        this.item = item;
        this.customLay = customLay;
        this.editLay = editLay;
        this.detailTxt = detailTxt;
        this.optionTxt = optionTxt;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        BottomOptionPopWindow popWindow = new BottomOptionPopWindow(activity);
        popWindow.bind(item, new OptionPickedListener(this));
        popWindow.setPopupGravity(Gravity.BOTTOM);//设置窗口位置
        popWindow.setAlignBackground(true);//设置点击窗口外让窗口消失
        // 80 is the value of Gravity.BOTTOM.
        popWindow.setAlignBackgroundGravity(80);
        Animation appearAnimation = AnimationUtils.loadAnimation(activity, R.anim.menu_appear);
        popWindow.setShowAnimation(appearAnimation);
        Animation disappearAnimation = AnimationUtils.loadAnimation(activity, R.anim.menu_disappear);
        popWindow.setDismissAnimation(disappearAnimation);
        popWindow.showPopupWindow();
    }
}
