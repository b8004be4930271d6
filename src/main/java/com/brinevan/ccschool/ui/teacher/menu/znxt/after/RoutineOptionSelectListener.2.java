package com.brinevan.ccschool.ui.teacher.menu.znxt.after;

import android.view.View;

import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class RoutineOptionSelectListener implements BottomOptionPopWindow.OptionSelectListener {

    final OptionClickListener outer;

    RoutineOptionSelectListener(OptionClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSelected(int position) {
        // "自定义" opens the editor and records its position for the confirm button. Other options
        // hide the custom area and leave selectedIndex unchanged.
        if (outer.info.getOptList().get(position).getOpt().equals("自定义")) {
            outer.customLay.setVisibility(View.VISIBLE);
            outer.editLay.setVisibility(View.VISIBLE);
            outer.customDetailTxt.setVisibility(View.GONE);
            outer.optionTxt.setText("自定义");
            outer.selectedIndex[0] = position;
        } else {
            outer.customLay.setVisibility(View.GONE);
            outer.optionTxt.setText(outer.info.getOptList().get(position).getOpt());
        }
    }
}
