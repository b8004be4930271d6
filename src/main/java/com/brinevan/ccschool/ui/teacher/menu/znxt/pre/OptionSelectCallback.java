/*
 * Applies a popup choice to OptionClickListener's row: the option named "自定义" opens the custom
 * area in edit mode and stores its position in the shared index, and any other option hides the
 * area.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.pre;

import android.view.View;

import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionSelectCallback implements BottomOptionPopWindow.OptionSelectListener {
    OptionClickListener clickListener;

    public OptionSelectCallback(OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(int position) {
        if (clickListener.routineInfo.getOptList().get(position).getOpt().equals("自定义")) {
            clickListener.customLay.setVisibility(View.VISIBLE);
            clickListener.editLay.setVisibility(View.VISIBLE);
            clickListener.customDetailTxt.setVisibility(View.GONE);
            clickListener.optionTxt.setText("自定义");
            // The confirm button later writes the typed description to the option at this
            // position.
            clickListener.index[0] = position;
        } else {
            clickListener.customLay.setVisibility(View.GONE);
            clickListener.optionTxt.setText(clickListener.routineInfo.getOptList().get(position).getOpt());
        }
    }
}
