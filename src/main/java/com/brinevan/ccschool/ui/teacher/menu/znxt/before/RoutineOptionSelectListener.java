/*
 * Updates one check-item row after an option is chosen in the bottom popup, using the views and
 * item held by its RoutineOptionClickListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.before;

import android.view.View;

import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

/**
 * 课程巡检选择监听
 */

class RoutineOptionSelectListener implements BottomOptionPopWindow.OptionSelectListener {
  private final RoutineOptionClickListener clickListener;

  RoutineOptionSelectListener(RoutineOptionClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onSelected(int position) {
    // Choosing 自定义 opens the editor and records its index for the confirm button. Any other option
    // hides the custom area and shows that option's text.
    if (clickListener.routineInfo.getOptList().get(position).getOpt().equals("自定义")) {
      clickListener.customLay.setVisibility(View.VISIBLE);
      clickListener.editLay.setVisibility(View.VISIBLE);
      clickListener.customDetailTxt.setVisibility(View.GONE);
      clickListener.optionTxt.setText("自定义");
      clickListener.selectedIndex[0] = position;
    } else {
      clickListener.customLay.setVisibility(View.GONE);
      clickListener.optionTxt.setText(clickListener.routineInfo.getOptList().get(position).getOpt());
    }
  }
}
