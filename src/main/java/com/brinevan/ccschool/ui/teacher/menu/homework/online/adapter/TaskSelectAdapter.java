/*
 * Binds a task row to its name, led by a type icon, and registers a delete image for clicks. It
 * draws the same icon as CheckableTaskAdapter but has no check box; delete taps reach the
 * adapter's child click listener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineTaskListInfo;

import java.util.List;

public class TaskSelectAdapter extends BaseQuickAdapter<ThwOnlineTaskListInfo, BaseViewHolder> {
    public TaskSelectAdapter(int layoutResId, @NonNull List<ThwOnlineTaskListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineTaskListInfo item) {
        // the first leading space is replaced by the task type icon
        SpannableString text = new SpannableString(
                "   " + item.getTaskName());
        int iconRes;
        // isHaveQuestion() equal to 0 gives ts_img and any non-zero value gives xt_img;
        // OnlineTaskAdapter instead picks its icon by task type 11.
        if (item.isHaveQuestion() == 0) {
            iconRes = R.drawable.ts_img;
        } else {
            iconRes = R.drawable.xt_img;
        }
        ImageSpan span = new ImageSpan(mContext, iconRes,
                ImageSpan.ALIGN_BOTTOM);
        text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // addOnClickListener only registers the view id; the handler is whatever is attached as
        // the item child click listener.
        helper.setText(R.id.task_name_txt, text).addOnClickListener(R.id.delect_img);
    }
}
