/*
 * Applies an option chosen in the bottom popup to the routine item row held by its
 * OptionPopupClickListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.between;

import android.view.View;

import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class RoutineOptionSelectListener implements BottomOptionPopWindow.OptionSelectListener {
    final OptionPopupClickListener outer;

    RoutineOptionSelectListener(OptionPopupClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSelected(int position) {
        // Picking "自定义" opens the editor and stores the position in the shared selectedIndex, so
        // the row's confirm button writes the description to that option. Any other option hides
        // the custom area and shows the option's text.
        if (outer.routineInfo.getOptList().get(position).getOpt().equals("自定义")) {
            outer.customLay.setVisibility(View.VISIBLE);
            outer.editLay.setVisibility(View.VISIBLE);
            outer.customDetailTxt.setVisibility(View.GONE);
            outer.optionTxt.setText("自定义");
            outer.selectedIndex[0] = position;
        } else {
            outer.customLay.setVisibility(View.GONE);
            outer.optionTxt.setText(outer.routineInfo.getOptList().get(position).getOpt());
        }
    }
}
