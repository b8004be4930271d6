/*
 * Updates one routine row after a popup choice, reaching the row's model and views through the
 * OptionClickListener it wraps.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.after;

import android.view.View;

import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class RoutineOptionSelectListener implements BottomOptionPopWindow.OptionSelectListener {

    final OptionClickListener clickListener;

    RoutineOptionSelectListener(OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(int index) {
        // Choosing 自定义 shows the editor, hides the summary and records the index for the confirm
        // button. Any other choice hides the custom section and shows the option text.
        if (clickListener.info.getOptList().get(index).getOpt().equals("自定义")) {
            clickListener.customLay.setVisibility(View.VISIBLE);
            clickListener.editLay.setVisibility(View.VISIBLE);
            clickListener.customDetailTxt.setVisibility(View.GONE);
            clickListener.optionTxt.setText("自定义");
            clickListener.selectedIndex[0] = index;
        } else {
            clickListener.customLay.setVisibility(View.GONE);
            clickListener.optionTxt.setText(clickListener.info.getOptList().get(index).getOpt());
        }
    }
}
