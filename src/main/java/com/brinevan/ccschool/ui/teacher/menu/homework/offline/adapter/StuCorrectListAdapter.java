/*
 * Lists students awaiting correction with avatar, name and submission time, marking those who have
 * submitted more than once. The commentDone flag applies to the whole list and hides every row's
 * to-comment label.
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

public class StuCorrectListAdapter extends BaseQuickAdapter<ThwStuListInfo, BaseViewHolder> {
    private boolean commentDone;

    public void setCommentDone(boolean commentDone) {
        this.commentDone = commentDone;
    }

    public StuCorrectListAdapter(int layoutResId, @NonNull List<ThwStuListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helperRight, ThwStuListInfo item) {
        ImageView imageView = helperRight.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(mContext, item.getStuInfo().getStudentIcon(), imageView);
        // setVisible makes hidden views invisible rather than gone, so they keep their space. A
        // record count of 2 or more shows the correction marker.
        helperRight.setText(R.id.stu_name_txt, item.getStuInfo().getStudentName()).setText(R.id.time_txt, item.getJobRecordDate())
                .setVisible(R.id.correct_txt, item.getJobRecordCount() > 1).setVisible(R.id.to_comment_txt, !commentDone);
    }
}
