package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;

import java.util.List;

/**
 * Shows each student with a coloured grade badge from A to D.
 */
public class StuGradeAdapter extends com.chad.library.b.a.c_2<HkStuInfo, com.chad.library.b.a.f_2> {
    public StuGradeAdapter(int layoutResId, @NonNull List<HkStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(com.chad.library.b.a.f_2 helper, HkStuInfo item) {
        ImageView imageView = helper.getView(R.id.stu_head_img);
        AppUtils.loadHeadImage(x, item.getHeadIcon(), imageView);
        helper.I(R.id.stu_name_txt, item.getStudentName());
        // getGrade() must not be null. Any other grade, including "E", leaves grade_txt untouched
        // by this call.
        switch (item.getGrade()) {
            case "A":
                helper.I(R.id.grade_txt, "A").J(R.id.grade_txt, x.getResources().getColor(R.color.grade_a_color))
                        .l(R.id.grade_txt, R.drawable.shape_corner_hk_grade_a);
                break;
            case "B":
                helper.I(R.id.grade_txt, "B").J(R.id.grade_txt, x.getResources().getColor(R.color.grade_b_color))
                        .l(R.id.grade_txt, R.drawable.shape_corner_hk_grade_b);
                break;
            case "C":
                helper.I(R.id.grade_txt, "C").J(R.id.grade_txt, x.getResources().getColor(R.color.grade_c_color))
                        .l(R.id.grade_txt, R.drawable.shape_corner_hk_grade_c);
                break;
            case "D":
                helper.I(R.id.grade_txt, "D").J(R.id.grade_txt, x.getResources().getColor(R.color.grade_d_color))
                        .l(R.id.grade_txt, R.drawable.shape_corner_hk_grade_d);
                break;
            default:
                break;
        }
    }
}
