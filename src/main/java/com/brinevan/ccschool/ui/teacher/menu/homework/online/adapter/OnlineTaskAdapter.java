/*
 * Binds an online task row: a name led by a type icon, the publish time, a category background,
 * submission and review counts, and an end marker. Task type 11 picks xt_img and also gates the
 * comment block; other types get ts_img. Clicks on the delete text go to the adapter's child click
 * listener and are not handled here.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineListInfo;

import java.util.List;

public class OnlineTaskAdapter extends BaseQuickAdapter<ThwOnlineListInfo, BaseViewHolder> {
    public OnlineTaskAdapter(int layoutResId, @NonNull List<ThwOnlineListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineListInfo item) {
        // the first leading space is replaced by the task type icon
        SpannableString text = new SpannableString(
                "   " + item.getTaskName());
        int iconRes;
        if (item.getTaskType() == 11) {
            iconRes = R.drawable.xt_img;
        } else {
            iconRes = R.drawable.ts_img;
        }
        ImageSpan span = new ImageSpan(mContext, iconRes,
                ImageSpan.ALIGN_BOTTOM);
        text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Counts pair up as completed over all, and reviewed over completed. For example,
        // completed 5, all 30 and reviews 2 show "5" "/30" and "2" "/5". Category 0 gets
        // prepare_task_bg; any other value gets review_task_bg. The comment block needs at least
        // one submission and type 11. Delete shows only while nobody has submitted, and the end
        // marker needs isEnd() equal to 1.
        helper.setText(R.id.time_txt, item.getFormatDate() + " 发布")
                .setBackgroundRes(R.id.task_img, item.getCategory() == 0 ? R.drawable.prepare_task_bg : R.drawable.review_task_bg)
                .setText(R.id.task_name_txt, text)
                .setText(R.id.submit_total_stu_txt, String.valueOf(item.getCompletedNum()))
                .setText(R.id.total_stu_txt, "/" + item.getAllNum())
                .setText(R.id.comment_stu_txt, String.valueOf(item.getReviewsNum()))
                .setText(R.id.submit_stu_num_txt, "/" + item.getCompletedNum())
                .setGone(R.id.comment_lay, item.getCompletedNum() > 0 && item.getTaskType() == 11)
                .setGone(R.id.delect_txt, item.getCompletedNum() == 0)
                .setGone(R.id.end_img, item.isEnd() == 1)
                .addOnClickListener(R.id.delect_txt);
    }
}
