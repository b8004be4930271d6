/*
 * Opens a bottom popup listing one check item's options when the option text of its row is tapped.
 * The listener keeps the row's views, the item and the shared selectedIndex array in
 * package-visible fields. A RoutineOptionSelectListener built from it reads those fields to update
 * that row after a choice.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.before;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

/**
 * 课程巡检点击监听
 */

class RoutineOptionClickListener implements View.OnClickListener {
  final BeforeClassActivity activity;
  final RoutineInfo routineInfo;
  final View customLay;
  final View editLay;
  final TextView customDetailTxt;
  final TextView optionTxt;
  /**
   * The same array the activity's confirm button reads to know which option receives the custom
   * text.
   */
  final int[] selectedIndex;

  RoutineOptionClickListener(BeforeClassActivity activity, RoutineInfo itemInfo, View customLay, View editLay, TextView customDetailTxt,
      final TextView optionTxt, int[] selectedIndex) {
    this.activity = activity;
    this.routineInfo = itemInfo;
    this.customLay = customLay;
    this.editLay = editLay;
    this.customDetailTxt = customDetailTxt;
    this.optionTxt = optionTxt;
    this.selectedIndex = selectedIndex;
  }

  @Override
  public void onClick(View v) {
    // A new popup is bound to the item on every tap, shown from the bottom, and closed by an
    // outside touch.
    BottomOptionPopWindow popwindow = new BottomOptionPopWindow(activity);
    popwindow.bind(routineInfo,
        new RoutineOptionSelectListener(this));
    popwindow.setPopupGravity(Gravity.BOTTOM);
    popwindow.setOutSideDismiss(true);
    popwindow.setAlignBackgroundGravity(Gravity.BOTTOM);
    popwindow.setShowAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_appear));
    popwindow.setDismissAnimation(AnimationUtils
        .loadAnimation(activity, R.anim.menu_disappear));
    popwindow.showPopupWindow();
  }
}
