package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuListInfo;

import java.util.List;

public class StuCorrectListAdapter extends c_2<ThwStuListInfo, f_2> {
    private boolean commentDone;

    public void setCommentDone(boolean commentDone) {
        this.commentDone = commentDone;
    }

    public StuCorrectListAdapter(int layoutResId, @NonNull List<ThwStuListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helperRight, ThwStuListInfo item) {
        ImageView imageView = (ImageView) helperRight.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(x, item.getStuInfo().getStudentIcon(), imageView);
        // correct_txt and to_comment_txt go through M here, where StuEvalListAdapter uses o.
        // correct_txt is flagged only after more than one record.
        helperRight.I(R.id.stu_name_txt, item.getStuInfo().getStudentName()).I(R.id.time_txt, item.getJobRecordDate())
                .M(R.id.correct_txt, item.getJobRecordCount() > 1).M(R.id.to_comment_txt, !commentDone);
    }
}
