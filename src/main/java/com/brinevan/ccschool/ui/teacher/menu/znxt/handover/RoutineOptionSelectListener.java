/*
 * Applies a pick from the bottom option popup to the row held by the given
 * RoutineOptionClickListener. Picking the custom option shows the editor and records its index for
 * the activity's confirm button. Any other option hides the custom area and shows that option's
 * text.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.handover;

import android.view.View;

import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineOptionInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class RoutineOptionSelectListener implements BottomOptionPopWindow.OptionSelectListener {
    final RoutineOptionClickListener listener;

    RoutineOptionSelectListener(RoutineOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int position) {
        // The position indexes the row's option list, in the order the popup was bound with.
        RoutineOptionInfo info = listener.info.getOptList().get(position);
        // the custom option opens the editor for its description
        if (info.getOpt().equals("自定义")) {
            listener.customLay.setVisibility(View.VISIBLE);
            listener.editLay.setVisibility(View.VISIBLE);
            listener.customDetailTxt.setVisibility(View.GONE);
            listener.optionTxt.setText("自定义");
            // The confirm button in HandOverClassActivity writes the typed description to the
            // option at this index.
            listener.selectedIndex[0] = position;
        } else {
            // This branch leaves selectedIndex unchanged, so it still holds the last custom
            // position picked.
            listener.customLay.setVisibility(View.GONE);
            listener.optionTxt.setText(listener.info.getOptList().get(position).getOpt());
        }
    }
}
