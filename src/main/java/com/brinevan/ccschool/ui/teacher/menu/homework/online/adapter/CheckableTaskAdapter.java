/*
 * Binds task rows to an icon-led name and a check box, and forwards check box taps to one listener
 * set from outside. The box only mirrors isSelect(); the adapter never writes that flag itself.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineTaskListInfo;
import com.brinevan.ccschool.ui.view.menu.PositionChangeListener;

import java.util.List;

public class CheckableTaskAdapter extends BaseQuickAdapter<ThwOnlineTaskListInfo, BaseViewHolder> {
    /**
     * Null until setCheckListener runs; taps made before then do nothing.
     */
    private PositionChangeListener checkListener;

    public CheckableTaskAdapter(int layoutResId, @NonNull List<ThwOnlineTaskListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineTaskListInfo item) {
        // the first leading space is replaced by the task type icon
        SpannableString text = new SpannableString(
                "   " + item.getTaskName());
        int iconRes;
        // isHaveQuestion() equal to 0 picks ts_img; any other value, such as 1 or -1, picks
        // xt_img.
        if (item.isHaveQuestion() == 0) {
            iconRes = R.drawable.ts_img;
        } else {
            iconRes = R.drawable.xt_img;
        }
        ImageSpan span = new ImageSpan(mContext, iconRes,
                ImageSpan.ALIGN_BOTTOM);
        text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.task_name_txt, text);
        CheckBox box = helper.getView(R.id.check_bok);
        box.setChecked(item.isSelect());
        // The listener is set again on every bind, so the lambda holds the current item. It sends
        // three values: the item's flag as read at tap time (not the box's new checked state), the
        // holder's position at that moment, and a fixed 0.
        box.setOnClickListener(v -> {
            if (checkListener != null) {
                checkListener.onPositionChanged(item.isSelect(), helper.getAdapterPosition(), 0);
            }
        });
    }

    public void setCheckListener(PositionChangeListener checkListener) {
        this.checkListener = checkListener;
    }
}
