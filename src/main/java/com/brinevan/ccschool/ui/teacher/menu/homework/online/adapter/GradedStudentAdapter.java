/*
 * Binds a student row for graded work: head image, name, commit time, score, and a grade badge
 * picked from the comment level. The right area and the grade area are shown and the comment entry
 * is hidden. In BaseViewHolder, setGone(id, true) makes a view visible and setGone(id, false)
 * makes it gone.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;

import java.util.List;

public class GradedStudentAdapter extends BaseQuickAdapter<ThwOnlineStuInfo, BaseViewHolder> {
    public GradedStudentAdapter(int layoutResId, @NonNull List<ThwOnlineStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineStuInfo item) {
        ImageView headImg = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getHeadKey(), headImg);
        // Every field is set on each bind, because views are recycled and would otherwise keep
        // another student's values. The score is shown in its String.valueOf form.
        helper.setText(R.id.stu_name_txt, item.getStudentName())
                .setText(R.id.publish_time_txt, item.getCommitTime())
                .setVisible(R.id.right_lay, true)
                .setText(R.id.score_txt, String.valueOf(item.getScore()))
                .setGone(R.id.to_comment_txt, false)
                .setGone(R.id.grade_lay, true);
        // getCommentInfo() must be non-null for every item. An empty or null level skips the icon,
        // and only exact upper-case "A" to "D" match, so "a" or "E" shows no icon.
        helper.setBackgroundRes(R.id.grade_txt, 0);
        // The background was cleared just above. So a level that matches none of the four leaves
        // grade_txt with no icon, instead of one left over from a recycled row.
        if (!TextUtils.isEmpty(item.getCommentInfo().getCommentLevel())) {
            if (item.getCommentInfo().getCommentLevel().equals("A")) {
                helper.setBackgroundRes(R.id.grade_txt, R.drawable.hw_a_icon);
            } else if (item.getCommentInfo().getCommentLevel().equals("B")) {
                helper.setBackgroundRes(R.id.grade_txt, R.drawable.hw_b_icon);
            } else if (item.getCommentInfo().getCommentLevel().equals("C")) {
                helper.setBackgroundRes(R.id.grade_txt, R.drawable.hw_c_icon);
            } else if (item.getCommentInfo().getCommentLevel().equals("D")) {
                helper.setBackgroundRes(R.id.grade_txt, R.drawable.hw_d_icon);
            }
        }
    }
}
