/*
 * Opens a bottom pop-up of a routine check item's options when the row's option text is tapped. It
 * holds the item, the row's views and the row's shared selectedIndex array. OptionSelectCallback
 * reads these package-visible fields to update that row after a pick.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.before;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionClickListener implements View.OnClickListener {

    final RoutineInfo info;
    final View customLay;
    final View editLay;
    final TextView customDetailTxt;
    final TextView optionTxt;
    final int[] selectedIndex;
    final EditBeforeClassActivity activity;

    OptionClickListener(EditBeforeClassActivity activity,RoutineInfo info, View customLay, View editLay, TextView customDetailTxt, TextView optionTxt, int[] selectedIndex) {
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
        // Each tap builds a new pop-up bound to the item. The pop-up is aligned to the bottom of
        // the screen and animated in and out.
        BottomOptionPopWindow bottomOptionPopWindow = new BottomOptionPopWindow(activity);
        bottomOptionPopWindow.bind(info, new OptionSelectCallback(this));

        bottomOptionPopWindow.setPopupGravity(Gravity.BOTTOM);
        bottomOptionPopWindow.setAlignBackground(true);
        bottomOptionPopWindow.setAlignBackgroundGravity(Gravity.BOTTOM);
        bottomOptionPopWindow.setShowAnimation(AnimationUtils.loadAnimation(activity,R.anim.menu_appear));
        bottomOptionPopWindow.setDismissAnimation(AnimationUtils.loadAnimation(activity,R.anim.menu_disappear));

        bottomOptionPopWindow.showPopupWindow();
    }
}
