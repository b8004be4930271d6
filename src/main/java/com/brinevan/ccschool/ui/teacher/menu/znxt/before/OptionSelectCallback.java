/*
 * Applies an option picked in the pop-up to the row held by its OptionClickListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.before;

import android.view.View;

import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionSelectCallback implements BottomOptionPopWindow.OptionSelectListener {

    final OptionClickListener optionClickListener;

    OptionSelectCallback(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public void onSelected(int position) {
        // Picking 自定义 opens the editor and stores the position in selectedIndex, so the row's
        // confirm button writes the description onto that option. Any other pick hides the custom
        // area and shows the option's text.
        if (optionClickListener.info.getOptList().get(position).getOpt().equals("自定义")) {
            optionClickListener.customLay.setVisibility(View.VISIBLE);
            optionClickListener.editLay.setVisibility(View.VISIBLE);
            optionClickListener.customDetailTxt.setVisibility(View.GONE);
            optionClickListener.optionTxt.setText("自定义");
            optionClickListener.selectedIndex[0] = position;
        } else {
            optionClickListener.customLay.setVisibility(View.GONE);
            optionClickListener.optionTxt.setText(optionClickListener.info.getOptList().get(position).getOpt());
        }
    }
}
