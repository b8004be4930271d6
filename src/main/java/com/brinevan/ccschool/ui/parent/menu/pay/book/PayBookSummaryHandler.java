/*
 * Once the fly animation finishes, rewrites the activity's selected-count and total-money labels
 * from its selectedCount and totalPrice fields, so the figures change only when the animation
 * ends.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import com.brinevan.ccschool.ui.parent.menu.pay.book.anim.FlyAnimHelper;
import com.brinevan.ccschool.util.AppUtils;

class PayBookSummaryHandler implements FlyAnimHelper.FlyEndListener {
    final PayBookActivity activity;

    PayBookSummaryHandler(PayBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlyEnd() {
        activity.selectTotalNumTxt.setText(String.format("已选%d本，合计：", activity.selectedCount));
        activity.totalMoneyTxt.setText(String.format("%s元", AppUtils.formatDecimal(activity.totalPrice)));
    }
}
