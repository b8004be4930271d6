/*
 * Binds a scored student row: head image, name, commit time and score. It sets the same views as
 * GradedStudentAdapter but flips two of them: the comment entry is visible and the grade area is
 * gone.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;

import java.util.List;

public class ScoredStudentAdapter extends BaseQuickAdapter<ThwOnlineStuInfo, BaseViewHolder> {
    public ScoredStudentAdapter(int layoutResId, @NonNull List<ThwOnlineStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineStuInfo item) {
        ImageView headImg = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getHeadKey(), headImg);
        // setVisible(id, true) makes the comment entry VISIBLE, and setGone(id, false) makes
        // grade_lay GONE, so it takes no layout space.
        helper.setText(R.id.stu_name_txt, item.getStudentName())
                .setText(R.id.publish_time_txt, item.getCommitTime())
                .setVisible(R.id.right_lay, true)
                .setText(R.id.score_txt, String.valueOf(item.getScore()))
                .setVisible(R.id.to_comment_txt, true)
                .setGone(R.id.grade_lay, false);
    }
}
