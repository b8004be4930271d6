/*
 * Renders each published task as a card with a course-type icon, dates, book, and a progress bar
 * of submitted students out of the total. rateMode switches the rate label and decides whether a
 * second comment-progress block for paper submissions can appear. Taps on delete reach the
 * adapter's item-child click listener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkTaskListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskListAdapter extends BaseQuickAdapter<HkTaskListInfo, BaseViewHolder> {

    /**
     * 0 labels the rate 提交率 and allows the comment block. Any other value labels it 还课率 and hides
     * that block on every row.
     */
    private int rateMode = 0;

    public TaskListAdapter(int layoutResId, @NonNull List<HkTaskListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkTaskListInfo item) {
        // Computed once and shared by the percent label and the progress bar, so both show the
        // same value.
        int submitRate = AppUtils.getPercent(item.getSubmitStuNum(), item.getTotalStuNum());
        // the first leading space is replaced by the course type icon
        SpannableString icon = new SpannableString("   " + item.getTaskDesc());
        // Course type 教材 gets jc_img, and any other course type gets ky_img.
        icon.setSpan(new ImageSpan(mContext, item.getCourseType().equals("教材") ? R.drawable.jc_img : R.drawable.ky_img, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.publis_txt, item.getPublishDate() + " 发布")
                .setText(R.id.task_name_txt, icon)
                .setText(R.id.roat_name_txt, rateMode == 0 ? "提交率" : "还课率")
                .setText(R.id.book_name_txt, "教材：" + item.getBookInfo())
                .setText(R.id.end_time_txt, "截止时间：" + item.getEndDate())
                .setText(R.id.submit_rate_txt, submitRate + "%")
                .setProgress(R.id.progress_bar_submit, submitRate)
                .setText(R.id.submit_total_stu_txt, String.valueOf(item.getSubmitStuNum()))
                .setText(R.id.total_stu_txt, "/" + item.getTotalStuNum())
                .setVisible(R.id.delect_txt, item.getSubmitStuNum() == 0)
                .setVisible(R.id.end_img, item.isEnd() == 0)
                .addOnClickListener(R.id.delect_txt);
        // The block needs at least one finished paper, which also keeps a zero denominator out of
        // getPercent. With 3 of 6 papers commented, the labels read 3 and /6.
        if (rateMode == 0 && item.getPaperFinishNum() > 0) {
            int commentRate = AppUtils.getPercent(item.getPaperCommentNum(), item.getPaperFinishNum());
            helper.setGone(R.id.comment_lay, true)
                    .setText(R.id.comment_rate_txt, commentRate + "%")
                    .setText(R.id.comment_stu_txt, String.valueOf(item.getPaperCommentNum()))
                    .setText(R.id.submit_stu_num_txt, "/" + item.getPaperFinishNum())
                    .setProgress(R.id.progress_bar_comment, commentRate);
        } else {
            helper.setGone(R.id.comment_lay, false);
        }
    }

    public void setRateMode(int rateMode) {
        this.rateMode = rateMode;
    }
}
