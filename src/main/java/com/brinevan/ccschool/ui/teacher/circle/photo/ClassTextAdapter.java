/*
 * Shows each ClassInfo as a clickable text cell, giving the cell at selectedPosition a yellow
 * rounded background and every other cell a gray one. Taps on the text view are passed on through
 * the base adapter's child-click callback. To move the highlight, a caller sets the new index and
 * then asks the list to rebind.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;

import java.util.List;

public class ClassTextAdapter extends BaseQuickAdapter<ClassInfo, BaseViewHolder> {

    /**
     * Index of the highlighted cell, compared with each row's layout position; as an int field it
     * starts at 0, so the first class is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ClassTextAdapter(int layoutResId, @Nullable List<ClassInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfo item) {
        // The background is set in both branches because views are recycled, so a reused cell that
        // was yellow must be turned gray again.
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.class_text_item,R.drawable.shape_corner_yellow);
        } else {
            helper.setBackgroundRes(R.id.class_text_item,R.drawable.shape_corner_gray);
        }

        // Reads the name through getItem at the layout position rather than from the item
        // argument, so the two must refer to the same row.
        helper.setText(R.id.class_text_item,getItem(helper.getLayoutPosition()).getClassName())
                .addOnClickListener(R.id.class_text_item);
    }

    /**
     * Only stores the index; cells already on screen keep their old background until the adapter
     * is told to rebind them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
