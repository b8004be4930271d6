/*
 * Binds a selectable student score row: head image, name, commit time, wrong question count, weak
 * point count and score, with the row's look driven by isSelect(). The adapter only reads that
 * flag and has no click handling, so a changed selection shows only after the row is bound again.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;

import java.util.List;

public class StudentScoreAdapter extends BaseQuickAdapter<ThwOnlineStuInfo, BaseViewHolder> {
    public StudentScoreAdapter(int layoutResId, @NonNull List<ThwOnlineStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThwOnlineStuInfo item) {
        // This layout names its head view head_img, not stu_head_img as the other student adapters
        // do.
        ImageView headImg = helper.getView(R.id.head_img);
        AppUtils.loadHeadImage(mContext, item.getHeadKey(), headImg);
        // A selected row gets the yellow corner background and a yellow status badge with black
        // "已选" text. An unselected row gets the white background and a gray badge with white "未选"
        // text.
        helper.setText(R.id.stu_name_txt, item.getStudentName())
                .setText(R.id.time_txt, item.getCommitTime())
                .setBackgroundRes(R.id.root_lay, item.isSelect() ? R.drawable.shape_corner_yellow_white : R.drawable.shape_corner_white)
                .setBackgroundRes(R.id.status_txt, item.isSelect() ? R.drawable.shape_circle_yellow_15_10 : R.drawable.shape_circle_gray_15_10)
                .setText(R.id.status_txt, item.isSelect() ? "已选" : "未选")
                .setTextColor(R.id.status_txt, item.isSelect() ? ContextCompat.getColor(mContext, R.color.black) : ContextCompat.getColor(mContext, R.color.white))
                .setText(R.id.wrong_num_txt, String.valueOf(item.getWrongQuesNums()))
                .setText(R.id.weak_point_txt, String.valueOf(item.getWeekKnowledgePointNums()))
                .setText(R.id.score_txt, String.valueOf(item.getScore()));
    }
}
