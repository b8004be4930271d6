/*
 * Renders one homework entry per row: a title prefixed with a type icon, the publish date,
 * textbook, deadline and publishing teacher, plus a grade badge. convert fills the fixed text
 * first, then picks the badge state from the task type and its finish and comment flags. It hands
 * over to renderGrade only once a grade exists, and renderGrade maps the score letter to a
 * matching colour and background.
 */
package com.brinevan.ccschool.ui.parent.menu.hk.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.hk.PhkListInfo;

import java.util.List;

public class PhkListAdapter extends BaseQuickAdapter<PhkListInfo, BaseViewHolder> {

    public PhkListAdapter(int layoutResId, @NonNull List<PhkListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhkListInfo item) {
        // The three leading spaces reserve room for the icon: the span below replaces only the
        // first character, leaving two spaces between the icon and the description.
        SpannableString spanString = new SpannableString("   " + item.getTaskDesc());
        // Type 2 gets bt_icon and every other type gets kt_icon; ALIGN_BOTTOM lines the drawable
        // up with the bottom of the text line.
        ImageSpan span2 = new ImageSpan(mContext, item.getTaskType() == 2 ? R.drawable.bt_icon : R.drawable.kt_icon, ImageSpan.ALIGN_BOTTOM);
        spanString.setSpan(span2, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The literal labels are prepended to raw getter values, so a null field shows as the text
        // null after its label.
        helper.setText(R.id.publis_time_txt, item.getPublishDate() + " 发布")
                .setText(R.id.task_name_txt, spanString)
                .setText(R.id.book_name_txt, "教材：" + item.getBookInfo())
                .setText(R.id.end_time_txt, "截止时间：" + item.getEndDate())
                .setText(R.id.publis_people_txt, "发布人：" + item.getTeacherName())
                .setGone(R.id.end_img, item.isEnd() == 0);
        // For type 2 the finish state is checked first, so a zero finish state wins over any
        // comment state, and only a finished, commented item reaches renderGrade.
        if (item.getTaskType() == 2) {
            if (item.getFinishState() == 0) {
                // With the flag false, setGone hides the grade tip; renderGrade passes true, so
                // the tip appears only next to a letter grade.
                helper.setGone(R.id.grade_tip_txt, false)
                        .setText(R.id.grade_txt, "未提交")
                        .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.hint_txt))
                        .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_gray_60);
            } else {
                if (item.getCommentState() == 0) {
                    helper.setGone(R.id.grade_tip_txt, false)
                            .setText(R.id.grade_txt, "未评分")
                            .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.hint_txt))
                            .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_gray_60);
                } else {
                    renderGrade(helper, item);
                }
            }
        } else if (item.getTaskType() == 1) {
            if (item.getCommentState() == 0) {
                helper.setGone(R.id.grade_tip_txt, false)
                        .setText(R.id.grade_txt, "未还课")
                        .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.hint_txt))
                        .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_gray_60);
            } else {
                renderGrade(helper, item);
            }
        }
    }

    /**
     * Expects a non-null score, since a switch on a null String throws NullPointerException, and a
     * value outside A to E matches no case and leaves the badge as it was. Each case shows the
     * tip, writes the letter, and applies that grade's colour to both texts and its own rounded
     * background.
     */
    public void renderGrade(BaseViewHolder helper, PhkListInfo item) {
        switch (item.getScore()) {
            case "A":
                helper.setGone(R.id.grade_tip_txt, true)
                        .setTextColor(R.id.grade_tip_txt, ContextCompat.getColor(mContext, R.color.grade_a_color))
                        .setText(R.id.grade_txt, item.getScore())
                        .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.grade_a_color))
                        .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_a_60);
                break;
            case "B":
                helper.setGone(R.id.grade_tip_txt, true)
                        .setTextColor(R.id.grade_tip_txt, ContextCompat.getColor(mContext, R.color.grade_b_color))
                        .setText(R.id.grade_txt, item.getScore())
                        .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.grade_b_color))
                        .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_b_60);
                break;
            case "C":
                helper.setGone(R.id.grade_tip_txt, true)
                        .setTextColor(R.id.grade_tip_txt, ContextCompat.getColor(mContext, R.color.grade_c_color))
                        .setText(R.id.grade_txt, item.getScore())
                        .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.grade_c_color))
                        .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_c_60);
                break;
            case "D":
                helper.setGone(R.id.grade_tip_txt, true)
                        .setTextColor(R.id.grade_tip_txt, ContextCompat.getColor(mContext, R.color.grade_d_color))
                        .setText(R.id.grade_txt, item.getScore())
                        .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.grade_d_color))
                        .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_d_60);
                break;
            case "E":
                helper.setGone(R.id.grade_tip_txt, true)
                        .setTextColor(R.id.grade_tip_txt, ContextCompat.getColor(mContext, R.color.grade_e_color))
                        .setText(R.id.grade_txt, item.getScore())
                        .setTextColor(R.id.grade_txt, ContextCompat.getColor(mContext, R.color.grade_e_color))
                        .setBackgroundRes(R.id.grade_lay, R.drawable.shape_corner_hk_grade_e_60);
                break;
        }
    }
}
