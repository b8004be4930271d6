/*
 * Applies a choice from the bottom option popup to one routine row, using the views and the index
 * held by the OptionPopupClickListener that opened the popup.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.handover;

import android.view.View;

import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionPickedListener implements BottomOptionPopWindow.OptionSelectListener {
    final OptionPopupClickListener clickListener;

    OptionPickedListener(OptionPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(int pos) {
        // Picking "自定义" opens the edit box and stores the position in the shared index for the OK
        // button. Any other pick hides the custom area.
        if (clickListener.item.getOptList().get(pos).getOpt().equals("自定义")) {
            clickListener.customLay.setVisibility(View.VISIBLE);
            clickListener.editLay.setVisibility(View.VISIBLE);
            clickListener.detailTxt.setVisibility(View.GONE);
            clickListener.optionTxt.setText("自定义");
            clickListener.index[0] = pos;
        } else {
            clickListener.customLay.setVisibility(View.GONE);
            clickListener.optionTxt.setText(clickListener.item.getOptList().get(pos).getOpt());
        }
    }
}
