/*
 * Lists evaluated students with avatar, name, submission time, an excellent badge and a grade tag
 * drawn from the evaluation level. The commentDone flag applies to every row and hides the arrow.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuListInfo;

import java.util.List;

public class StuEvalListAdapter extends BaseQuickAdapter<ThwStuListInfo, BaseViewHolder> {
    private boolean commentDone;

    public void setCommentDone(boolean commentDone) {
        this.commentDone = commentDone;
    }

    public StuEvalListAdapter(int layoutResId, @NonNull List<ThwStuListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helperRight, ThwStuListInfo item) {
        ImageView imageView = helperRight.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getStuInfo().getStudentIcon(), imageView);
        // The excellent badge shows only when isGoodJobRecord is 1. The correction marker and
        // arrow use setGone, so unlike the badge they collapse when hidden. A record count above 1
        // shows the correction marker.
        helperRight.setText(R.id.stu_name_txt, item.getStuInfo().getStudentName()).setText(R.id.time_txt, item.getJobRecordDate()).setVisible(R.id.excellent_img, item.isGoodJobRecord() == 1).setVisible(R.id.tag_img, true).setGone(R.id.correct_txt, item.getJobRecordCount() > 1).setGone(R.id.arrow_img, !commentDone);
        // Levels A to D each pick their own tag drawable; any other level sets no background on
        // the tag.
        if (item.getEvalLevel().equals("A")) {
            helperRight.setBackgroundRes(R.id.tag_img, R.drawable.hw_a_icon);
        } else if (item.getEvalLevel().equals("B")) {
            helperRight.setBackgroundRes(R.id.tag_img, R.drawable.hw_b_icon);
        } else if (item.getEvalLevel().equals("C")) {
            helperRight.setBackgroundRes(R.id.tag_img, R.drawable.hw_c_icon);
        } else if (item.getEvalLevel().equals("D")) {
            helperRight.setBackgroundRes(R.id.tag_img, R.drawable.hw_d_icon);
        }
    }
}
