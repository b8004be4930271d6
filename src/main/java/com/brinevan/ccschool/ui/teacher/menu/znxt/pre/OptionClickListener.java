/*
 * Opens the bottom option popup for one routine check row when its option text is tapped, handing
 * the popup the row's item and an OptionSelectCallback. The row views and the shared one-element
 * index array sit in package-visible fields so that callback can update them.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.pre;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;

class OptionClickListener implements View.OnClickListener {

    TextView customDetailTxt;
    TextView optionTxt;
    View customLay;
    View editLay;
    RoutineInfo routineInfo;
    EditPreClassActivity activity;
    /**
     * This is the same array the confirm button reads, so a custom pick decides which option
     * receives the typed description.
     */
    int[] index;

    public OptionClickListener(EditPreClassActivity activity, RoutineInfo routineInfo, View customLay, View editLay, TextView detailTxt, TextView optionTxt, int[] index) {
        this.activity = activity;
        this.routineInfo = routineInfo;
        this.customLay = customLay;
        this.editLay = editLay;
        this.customDetailTxt = detailTxt;
        this.optionTxt = optionTxt;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        BottomOptionPopWindow popWindow = new BottomOptionPopWindow(activity);
        // bind hands the popup the item's options; the chosen position comes back through the
        // callback.
        popWindow.bind(routineInfo, new OptionSelectCallback(this));
        popWindow.setPopupGravity(Gravity.BOTTOM);
        popWindow.setAlignBackground(true);
        popWindow.setAlignBackgroundGravity(Gravity.BOTTOM);
        popWindow.setShowAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_appear));
        popWindow.setDismissAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        popWindow.showPopupWindow();
    }
}
