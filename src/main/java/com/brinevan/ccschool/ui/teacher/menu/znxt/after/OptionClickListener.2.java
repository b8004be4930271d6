package com.brinevan.ccschool.ui.teacher.menu.znxt.after;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

/**
 * Opens the option popup for one routine row. It holds that row's views and shares its
 * selectedIndex array with the row's confirm button, so a choice made here is what the confirm
 * button later writes to.
 */
class OptionClickListener implements View.OnClickListener {
    final EditAfterClassActivity activity;
    final RoutineInfo info;
    final View customLay;
    final View editLay;
    final TextView customDetailTxt;
    final TextView optionTxt;
    final int[] selectedIndex;

    OptionClickListener(EditAfterClassActivity activity, RoutineInfo info, View customLay, View editLay, TextView customDetailTxt, TextView optionTxt, int[] selectedIndex) {
        this.activity = activity;
        this.info = info;
        this.customLay = customLay;
        this.editLay = editLay;
        this.customDetailTxt = customDetailTxt;
        this.optionTxt = optionTxt;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        BottomOptionPopWindow optionPopWindow = new BottomOptionPopWindow(activity);
        // Selection handling lives in RoutineOptionSelectListener, which updates the views held
        // here.
        optionPopWindow.bind(info, new RoutineOptionSelectListener(this));
        optionPopWindow.setPopupGravity(Gravity.BOTTOM);
        optionPopWindow.setOutsideTouchable(true);
        optionPopWindow.setOffset(80);
        optionPopWindow.setEnterAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_appear));
        optionPopWindow.setExitAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        optionPopWindow.show();
    }
}
