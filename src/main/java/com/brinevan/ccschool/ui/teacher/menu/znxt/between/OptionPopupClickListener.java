/*
 * Opens a bottom option popup for one routine check item row when its option text is tapped. It
 * holds that row's views and the one-element selectedIndex array shared with the row's confirm
 * button in initRoutineItems. It passes itself to a RoutineOptionSelectListener so the popup's
 * choice updates those same views and that index.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.between;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionPopupClickListener implements View.OnClickListener {
    final EditBetweenClassActivity activity;
    final RoutineInfo routineInfo;
    final View customLay;
    final View editLay;
    final TextView customDetailTxt;
    final TextView optionTxt;
    final int[] selectedIndex;

    OptionPopupClickListener(EditBetweenClassActivity activity, RoutineInfo routineInfo, View customLay, View editLay, TextView customDetailTxt, TextView optionTxt, int[] selectedIndex) {
        this.activity = activity;
        this.routineInfo = routineInfo;
        this.customLay = customLay;
        this.editLay = editLay;
        this.customDetailTxt = customDetailTxt;
        this.optionTxt = optionTxt;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        // A new popup is built on each tap, bound to this row's RoutineInfo, and shown at the
        // bottom with the menu appear and disappear animations.
        BottomOptionPopWindow optionWindow = new BottomOptionPopWindow(activity);
        optionWindow.bind(routineInfo, new RoutineOptionSelectListener(this));
        optionWindow.setPopupGravity(Gravity.BOTTOM);
        optionWindow.setAlignBackground(true);
        optionWindow.setAlignBackgroundGravity(Gravity.BOTTOM);
        optionWindow.setShowAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_appear));
        optionWindow.setDismissAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        optionWindow.showPopupWindow();
    }
}
