/*
 * Binds a homework history row: title, a type label, publish and end times, and preview and review
 * blocks that each show a task count and a book name. Each block appears only when its count is
 * above 0.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineHistoryInfo;

import java.util.List;

public class HomeworkHistoryAdapter extends BaseQuickAdapter<ThwOnlineHistoryInfo, BaseViewHolder> {
    public HomeworkHistoryAdapter(int layoutResId, @NonNull List<ThwOnlineHistoryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineHistoryInfo item) {
        // getTeacherType() equal to 0 shows "教材"; any other value shows "口语". Counts are still
        // written into hidden blocks, so a preview count of 3 always yields the text "预习（共3条）".
        helper.setText(R.id.homework_name_txt, item.getTitle())
                .setText(R.id.type_txt, item.getTeacherType() == 0 ? "教材" : "口语")
                .setText(R.id.publis_time_txt, item.getCreateDateStr() + " 发布")
                .setGone(R.id.prepare_lay, item.getPreviewTaskNum() > 0)
                .setText(R.id.prepare_num_txt, "预习（共" + item.getPreviewTaskNum() + "条）")
                .setText(R.id.prepare_book_txt, item.getPreBookName())
                .setGone(R.id.review_lay, item.getReviewTaskNum() > 0)
                .setText(R.id.review_num_txt, "复习（共" + item.getReviewTaskNum() + "条）")
                .setText(R.id.review_book_txt, item.getReviewBookName())
                .setText(R.id.end_time_txt, "截止时间：" + item.getEndTimeStr());
    }
}
