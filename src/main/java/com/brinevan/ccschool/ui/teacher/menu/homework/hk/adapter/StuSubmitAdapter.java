/*
 * Lists student submissions with head image, name and a submit-type tag. Depending on viewMode,
 * each row shows either a to-comment prompt or a comment area with the score.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StuSubmitAdapter extends BaseQuickAdapter<HkStuInfo, BaseViewHolder> {

    /**
     * 1 shows the scored comment area. The default 0, or any other value, shows the to-comment
     * prompt instead. A change takes effect on the next bind.
     */
    private int viewMode;

    public StuSubmitAdapter(int layoutResId, @NonNull List<HkStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkStuInfo item) {
        ImageView imageView = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getHeadIcon(), imageView);
        // Submit type 0 is tagged 线上 in green, and every other type is tagged 纸质 in orange.
        helper.setText(R.id.stu_name_txt, item.getStudentName())
                .setText(R.id.task_type_txt, item.getSubmitType() == 0 ? "线上" : "纸质")
                .setBackgroundRes(R.id.task_type_txt, item.getSubmitType() == 0 ? R.drawable.shape_corner_green_light_bottom_10 : R.drawable.shape_corner_orange_light_bottom_10)
                .setTextColor(R.id.task_type_txt, item.getSubmitType() == 0 ? mContext.getResources().getColor(R.color.dynamic_green_text_color) : mContext.getResources().getColor(R.color.score_txt_color));
        if (viewMode == 1) {
            // The edit icon appears only for submit type 1. A score of 85 on a type 1 row shows
            // 85分 with the edit icon, while a type 0 row shows the score without it.
            helper.setGone(R.id.to_comment_txt, false)
                    .setGone(R.id.comment_lay, true)
                    .setGone(R.id.edit_img, item.getSubmitType() == 1)
                    .setText(R.id.score_txt, item.getScore() + "分");
        } else {
            helper.setGone(R.id.to_comment_txt, true)
                    .setGone(R.id.comment_lay, false);
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
}
