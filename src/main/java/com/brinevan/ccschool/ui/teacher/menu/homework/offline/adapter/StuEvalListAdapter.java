package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuListInfo;

import java.util.List;

public class StuEvalListAdapter extends c_2<ThwStuListInfo, f_2> {
    private boolean commentDone;

    public void setCommentDone(boolean commentDone) {
        this.commentDone = commentDone;
    }

    public StuEvalListAdapter(int layoutResId, @NonNull List<ThwStuListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helperRight, ThwStuListInfo item) {
        ImageView imageView = (ImageView) helperRight.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(x, item.getStuInfo().getStudentIcon(), imageView);
        // isGoodJobRecord is an int compared to 1. correct_txt is flagged only once the student
        // has more than one record.
        helperRight.I(R.id.stu_name_txt, item.getStuInfo().getStudentName()).I(R.id.time_txt, item.getJobRecordDate()).M(R.id.excellent_img, item.isGoodJobRecord() == 1).M(R.id.tag_img, true).o(R.id.correct_txt, item.getJobRecordCount() > 1).o(R.id.arrow_img, !commentDone);
        // getEvalLevel must not be null, or equals throws. A level other than A to D leaves
        // tag_img with whatever drawable it already had.
        if (item.getEvalLevel().equals("A")) {
            helperRight.l(R.id.tag_img, R.drawable.hw_a_icon);
        } else if (item.getEvalLevel().equals("B")) {
            helperRight.l(R.id.tag_img, R.drawable.hw_b_icon);
        } else if (item.getEvalLevel().equals("C")) {
            helperRight.l(R.id.tag_img, R.drawable.hw_c_icon);
        } else if (item.getEvalLevel().equals("D")) {
            helperRight.l(R.id.tag_img, R.drawable.hw_d_icon);
        }
    }
}
