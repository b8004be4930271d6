/*
 * Listens to a book sheet's add and subtract events and applies each change to the owning
 * PayBookActivity, refreshing its book adapter afterwards.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookListInfo;
import com.brinevan.ccschool.ui.view.dialog.BottomBookFragment;
import com.brinevan.ccschool.util.AppUtils;

class PayBookSelectHandler implements BottomBookFragment.OnBookChangeListener {
    final PayBookActivity activity;

    PayBookSelectHandler(PayBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdd(PayBookListInfo book) {
        activity.addBook(book);
        // On add, both labels are rebuilt from the activity's selectedCount and totalPrice after
        // addBook has run; for example, 3 books reads 已选3本，合计：.
        activity.selectTotalNumTxt.setText(String.format("已选%d本，合计：", activity.selectedCount));
        activity.totalMoneyTxt.setText(String.format("%s元", AppUtils.formatDecimal(activity.totalPrice)));
        activity.bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubtract(PayBookListInfo book) {
        activity.removeBook(book);
        activity.bookAdapter.notifyDataSetChanged();
    }
}
